/*
 * Holds Android resource IDs as int constants grouped by resource type, plus attribute arrays with
 * index constants that give positions inside those arrays. Each ID name ends in the hex form of
 * its own value: attr_7f03002e is 2130903086, which is 0x7f03002e. The top byte 0x7f is the usual
 * app package prefix and the next byte differs for each nested class. Styleables repeats many
 * AttrIds values as literals, and it also holds framework attribute IDs that use the 0x01 prefix.
 * An ID edited in one class must therefore also be edited where it recurs. No member holds
 * anything but constants.
 */
package appcheck.interop;

/**
 * Resource IDs, named by resource type and hexadecimal value.
 */
public final class AppResources {
  /**
   * The private constructor stops the holder from being instantiated, so every member is reached
   * statically.
   */
  private AppResources() {}

  /** Resource IDs. */
  public static final class AttrIds {
    /**
     * Attribute IDs use type byte 0x03, whose base is 0x7f030000 = 2130903040; attr_7f030096 is
     * 2130903040 + 150 = 2130903190. These are compile-time constants that javac inlines into
     * callers, so a changed value only reaches code that depends on it after that code is
     * recompiled.
     */
    private AttrIds() {}

    /**
     * The same value appears at index 3 of styleable_7f03002e, and that array takes its name from
     * it.
     */
    public static final int attr_7f03002e = 2130903086;
    public static final int attr_7f030096 = 2130903190;
    public static final int attr_7f0300d4 = 2130903252;
    /**
     * Element 0 of styleable_7f0300d4 and the source of that array's name.
     */
    public static final int attr_7f030122 = 2130903330;
    public static final int attr_7f030152 = 2130903378;
    public static final int attr_7f03020e = 2130903566;
    public static final int attr_7f030210 = 2130903568;
    public static final int attr_7f030211 = 2130903569;
    public static final int attr_7f030212 = 2130903570;
    public static final int attr_7f030213 = 2130903571;
    public static final int attr_7f030214 = 2130903572;
    public static final int attr_7f030215 = 2130903573;
    public static final int attr_7f030217 = 2130903575;
    public static final int attr_7f030218 = 2130903576;
    public static final int attr_7f030219 = 2130903577;
    /**
     * 0x243 is 579, so the value is 2130903040 + 579 = 2130903619. It appears at index 1 of
     * styleable_7f0300d4.
     */
    public static final int attr_7f030243 = 2130903619;
    public static final int attr_7f030244 = 2130903620;
    public static final int attr_7f030278 = 2130903672;
    public static final int attr_7f030284 = 2130903684;
    public static final int attr_7f030285 = 2130903685;
    public static final int attr_7f030286 = 2130903686;
    public static final int attr_7f0302b7 = 2130903735;
    public static final int attr_7f0302c1 = 2130903745;
    public static final int attr_7f0302c2 = 2130903746;
    /**
     * Appears at index 2 of styleable_7f030096.
     */
    public static final int attr_7f0303d5 = 2130904021;
    public static final int attr_7f030424 = 2130904100;
    /**
     * The highest app attribute in Styleables; it is the last entry, index 9, of
     * styleable_7f03020e.
     */
    public static final int attr_7f0304ee = 2130904302;
  }

  /** Resource IDs. */
  public static final class Colors {
    /**
     * Color IDs use type byte 0x05, whose base is 2131034112. color_7f05003a is 2131034112 + 58
     * (0x3a) = 2131034170.
     */
    private Colors() {}

    public static final int color_7f05003a = 2131034170;
    public static final int color_7f05003b = 2131034171;
    public static final int color_7f05003c = 2131034172;
    public static final int color_7f05003d = 2131034173;
    public static final int color_7f05003e = 2131034174;
    public static final int color_7f05003f = 2131034175;
    public static final int color_7f050040 = 2131034176;
    public static final int color_7f050041 = 2131034177;
    public static final int color_7f050042 = 2131034178;
    public static final int color_7f050043 = 2131034179;
    public static final int color_7f050044 = 2131034180;
    /**
     * The entries jump from 0x44 to 0x301 here. IDs are not contiguous, so none can be found by
     * adding an offset to another.
     */
    public static final int color_7f050301 = 2131034881;
    public static final int color_7f050302 = 2131034882;
    public static final int color_7f05030f = 2131034895;
    public static final int color_7f050311 = 2131034897;
  }

  /** Resource IDs. */
  public static final class Dimens {
    /**
     * Dimension IDs use type byte 0x06, whose base is 2131099648. dimen_7f060058 is 2131099648 +
     * 88 = 2131099736.
     */
    private Dimens() {}

    public static final int dimen_7f060058 = 2131099736;
    public static final int dimen_7f060059 = 2131099737;
    public static final int dimen_7f06005a = 2131099738;
    public static final int dimen_7f06005b = 2131099739;
    public static final int dimen_7f06005c = 2131099740;
    public static final int dimen_7f06005d = 2131099741;
    public static final int dimen_7f06005e = 2131099742;
    /**
     * The second run starts at entry 0x308 = 776, which gives 2131099648 + 776 = 2131100424.
     */
    public static final int dimen_7f060308 = 2131100424;
    public static final int dimen_7f060309 = 2131100425;
    public static final int dimen_7f06030a = 2131100426;
    public static final int dimen_7f06030b = 2131100427;
    public static final int dimen_7f06030c = 2131100428;
    public static final int dimen_7f06030d = 2131100429;
    public static final int dimen_7f06030e = 2131100430;
    public static final int dimen_7f06030f = 2131100431;
    public static final int dimen_7f060310 = 2131100432;
    public static final int dimen_7f060311 = 2131100433;
    public static final int dimen_7f060312 = 2131100434;
    public static final int dimen_7f060313 = 2131100435;
    public static final int dimen_7f060314 = 2131100436;
    public static final int dimen_7f060315 = 2131100437;
    public static final int dimen_7f060316 = 2131100438;
  }

  /** Resource IDs. */
  public static final class Drawables {
    /**
     * Drawable IDs use type byte 0x07, whose base is 2131165184. drawable_7f070137 is 2131165184 +
     * 311 = 2131165495.
     */
    private Drawables() {}

    public static final int drawable_7f070137 = 2131165495;
    public static final int drawable_7f070138 = 2131165496;
    public static final int drawable_7f070139 = 2131165497;
    public static final int drawable_7f07013a = 2131165498;
    public static final int drawable_7f07013b = 2131165499;
    public static final int drawable_7f07013c = 2131165500;
    public static final int drawable_7f07013d = 2131165501;
    public static final int drawable_7f07013e = 2131165502;
    public static final int drawable_7f07013f = 2131165503;
    public static final int drawable_7f070140 = 2131165504;
    public static final int drawable_7f070141 = 2131165505;
    public static final int drawable_7f070142 = 2131165506;
    public static final int drawable_7f070143 = 2131165507;
    public static final int drawable_7f070144 = 2131165508;
    public static final int drawable_7f070145 = 2131165509;
    public static final int drawable_7f070146 = 2131165510;
    public static final int drawable_7f070147 = 2131165511;
    public static final int drawable_7f070148 = 2131165512;
    public static final int drawable_7f070149 = 2131165513;
    /**
     * A separate pair of entries: 0x15d = 349 gives 2131165533.
     */
    public static final int drawable_7f07015d = 2131165533;
    public static final int drawable_7f07015e = 2131165534;
    /**
     * The third run begins at entry 0x216 = 534, which gives 2131165718.
     */
    public static final int drawable_7f070216 = 2131165718;
    public static final int drawable_7f070217 = 2131165719;
    public static final int drawable_7f070218 = 2131165720;
    public static final int drawable_7f070219 = 2131165721;
    public static final int drawable_7f07021a = 2131165722;
    public static final int drawable_7f07021b = 2131165723;
    public static final int drawable_7f07021c = 2131165724;
    public static final int drawable_7f07021d = 2131165725;
    public static final int drawable_7f07021e = 2131165726;
    public static final int drawable_7f07021f = 2131165727;
    public static final int drawable_7f070220 = 2131165728;
    public static final int drawable_7f070221 = 2131165729;
  }

  /** Resource IDs. */
  public static final class Ids {
    /**
     * View ID constants use type byte 0x09, whose base is 2131296256. id_7f09000f is 2131296256 +
     * 15 = 2131296271.
     */
    private Ids() {}

    public static final int id_7f09000f = 2131296271;
    public static final int id_7f090010 = 2131296272;
    public static final int id_7f090011 = 2131296273;
    public static final int id_7f090012 = 2131296274;
    public static final int id_7f090013 = 2131296275;
    public static final int id_7f090014 = 2131296276;
    public static final int id_7f090015 = 2131296277;
    public static final int id_7f090016 = 2131296278;
    public static final int id_7f090017 = 2131296279;
    public static final int id_7f090018 = 2131296280;
    public static final int id_7f090019 = 2131296281;
    public static final int id_7f09001a = 2131296282;
    public static final int id_7f09001b = 2131296283;
    public static final int id_7f09001c = 2131296284;
    public static final int id_7f09001d = 2131296285;
    public static final int id_7f09001e = 2131296286;
    public static final int id_7f09001f = 2131296287;
    public static final int id_7f090020 = 2131296288;
    public static final int id_7f090021 = 2131296289;
    public static final int id_7f090022 = 2131296290;
    public static final int id_7f090023 = 2131296291;
    public static final int id_7f090024 = 2131296292;
    public static final int id_7f090025 = 2131296293;
    public static final int id_7f090026 = 2131296294;
    public static final int id_7f090027 = 2131296295;
    public static final int id_7f090028 = 2131296296;
    public static final int id_7f090029 = 2131296297;
    public static final int id_7f09002a = 2131296298;
    public static final int id_7f09002b = 2131296299;
    public static final int id_7f09002c = 2131296300;
    public static final int id_7f09002d = 2131296301;
    public static final int id_7f09002e = 2131296302;
    public static final int id_7f09002f = 2131296303;
    /**
     * After the unbroken run ending at 0x2f, the entries are sparse. 0x41 = 65 gives 2131296321.
     */
    public static final int id_7f090041 = 2131296321;
    public static final int id_7f090043 = 2131296323;
    public static final int id_7f090044 = 2131296324;
    public static final int id_7f09004a = 2131296330;
    public static final int id_7f09004b = 2131296331;
    public static final int id_7f09004e = 2131296334;
    public static final int id_7f09004f = 2131296335;
    public static final int id_7f090071 = 2131296369;
    public static final int id_7f09007e = 2131296382;
    public static final int id_7f090096 = 2131296406;
    public static final int id_7f0900a1 = 2131296417;
    public static final int id_7f090105 = 2131296517;
    public static final int id_7f09014d = 2131296589;
    public static final int id_7f090168 = 2131296616;
    public static final int id_7f0901b2 = 2131296690;
    public static final int id_7f0901d6 = 2131296726;
    public static final int id_7f09020b = 2131296779;
    public static final int id_7f09020e = 2131296782;
    public static final int id_7f090211 = 2131296785;
    public static final int id_7f090235 = 2131296821;
    public static final int id_7f090262 = 2131296866;
    public static final int id_7f090281 = 2131296897;
    public static final int id_7f090289 = 2131296905;
    public static final int id_7f09028a = 2131296906;
    public static final int id_7f09028b = 2131296907;
    public static final int id_7f090341 = 2131297089;
    public static final int id_7f090342 = 2131297090;
    public static final int id_7f090351 = 2131297105;
    public static final int id_7f090352 = 2131297106;
    public static final int id_7f090353 = 2131297107;
    public static final int id_7f09040f = 2131297295;
    public static final int id_7f090414 = 2131297300;
    public static final int id_7f090415 = 2131297301;
    public static final int id_7f09046d = 2131297389;
    public static final int id_7f09046e = 2131297390;
    public static final int id_7f090484 = 2131297412;
    public static final int id_7f090485 = 2131297413;
    public static final int id_7f090486 = 2131297414;
    public static final int id_7f090487 = 2131297415;
    public static final int id_7f09048b = 2131297419;
    public static final int id_7f09048d = 2131297421;
    public static final int id_7f09048e = 2131297422;
    public static final int id_7f09048f = 2131297423;
    public static final int id_7f09049c = 2131297436;
    public static final int id_7f09049d = 2131297437;
    public static final int id_7f09050d = 2131297549;
    public static final int id_7f09050f = 2131297551;
    public static final int id_7f09051a = 2131297562;
    /**
     * The highest ID here: entry 0x57e = 1406 gives 2131297662.
     */
    public static final int id_7f09057e = 2131297662;
  }

  /** Resource IDs. */
  public static final class Integers {
    /**
     * Integer IDs use type byte 0x0a, whose base is 2131361792. integer_7f0a0044 is 2131361792 +
     * 68 = 2131361860.
     */
    private Integers() {}

    public static final int integer_7f0a0008 = 2131361800;
    public static final int integer_7f0a0044 = 2131361860;
  }

  /** Resource IDs. */
  public static final class Layouts {
    /**
     * Layout IDs use type byte 0x0c, whose base is 2131492864. layout_7f0c009c is 2131492864 + 156
     * = 2131493020.
     */
    private Layouts() {}

    public static final int layout_7f0c009c = 2131493020;
    public static final int layout_7f0c0114 = 2131493140;
    public static final int layout_7f0c0115 = 2131493141;
    public static final int layout_7f0c0116 = 2131493142;
    public static final int layout_7f0c0117 = 2131493143;
    public static final int layout_7f0c0118 = 2131493144;
    public static final int layout_7f0c0119 = 2131493145;
  }

  /** Resource IDs. */
  public static final class Strings {
    /**
     * String IDs use type byte 0x11 (17), whose base is 2131820544. string_7f110049 is 2131820544
     * + 73 = 2131820617.
     */
    private Strings() {}

    public static final int string_7f110049 = 2131820617;
    public static final int string_7f11004a = 2131820618;
    public static final int string_7f11004b = 2131820619;
    public static final int string_7f11004c = 2131820620;
    public static final int string_7f11004d = 2131820621;
    public static final int string_7f11004e = 2131820622;
    public static final int string_7f11004f = 2131820623;
    public static final int string_7f110050 = 2131820624;
    public static final int string_7f110051 = 2131820625;
    public static final int string_7f110052 = 2131820626;
    public static final int string_7f110053 = 2131820627;
    public static final int string_7f110054 = 2131820628;
    public static final int string_7f110055 = 2131820629;
    public static final int string_7f110056 = 2131820630;
    public static final int string_7f110057 = 2131820631;
    public static final int string_7f110058 = 2131820632;
    public static final int string_7f110059 = 2131820633;
    public static final int string_7f11005a = 2131820634;
    /**
     * Outside the run above: entry 0x157 = 343 gives 2131820887.
     */
    public static final int string_7f110157 = 2131820887;
  }

  /** Resource IDs. */
  public static final class Styles {
    /**
     * Style IDs use type byte 0x12 (18), whose base is 2131886080. style_7f1201d8 is 2131886080 +
     * 472 = 2131886552.
     */
    private Styles() {}

    public static final int style_7f1201d8 = 2131886552;
    public static final int style_7f1201d9 = 2131886553;
    public static final int style_7f1201da = 2131886554;
    public static final int style_7f1201db = 2131886555;
    public static final int style_7f1201dc = 2131886556;
    public static final int style_7f12034a = 2131886922;
    public static final int style_7f12034b = 2131886923;
    /**
     * Entry 0x479 = 1145 gives 2131887225.
     */
    public static final int style_7f120479 = 2131887225;
  }

  /**
   * Attribute arrays are named after their first app attribute, or their first attribute if they
   * hold none; each index constant adds the attribute found at that index.
   */
  public static final class Styleables {
    /**
     * Each array lists attribute IDs in ascending order, with framework IDs (0x01 prefix) before
     * app IDs (0x7f prefix). A constant named array_attr holds the position of attr within that
     * array, not the attribute ID itself. Inserting, removing or reordering an array element
     * shifts these positions, so every index constant of that array must be renumbered to match.
     */
    private Styleables() {}

    /**
     * Three framework attributes come first, so the first app attribute, 2130903086 (0x7f03002e),
     * sits at index 3. This matches styleable_7f03002e_7f03002e = 3.
     */
    public static final int[] styleable_7f03002e = {
      16843173, 16843551, 16844359, 2130903086, 2130903673,
    };

    /**
     * The suffix is the hex of element 0. 0x01010000 is 16842752 and 0x1a5 is 421, which gives
     * 16843173.
     */
    public static final int styleable_7f03002e_010101a5 = 0;
    public static final int styleable_7f03002e_0101031f = 1;
    public static final int styleable_7f03002e_01010647 = 2;
    public static final int styleable_7f03002e_7f03002e = 3;
    /**
     * Index 4 holds 2130903673, which is 0x7f030279 (2130903040 + 633).
     */
    public static final int styleable_7f03002e_7f030279 = 4;

    /**
     * It contains only app attributes, so it is named after element 0, the value of attr_7f030278.
     */
    public static final int[] styleable_7f030278 = {
      2130903672, 2130904100,
    };

    public static final int styleable_7f030278_7f030278 = 0;
    /**
     * Index 1 is 2130904100, equal to attr_7f030424.
     */
    public static final int styleable_7f030278_7f030424 = 1;

    /**
     * One framework attribute, 16842931 (16842752 + 0xb3 = 179), comes before six app attributes,
     * so the name comes from index 1 rather than index 0.
     */
    public static final int[] styleable_7f030284 = {
      16842931, 2130903684, 2130903685, 2130903686, 2130903735, 2130903745, 2130903746,
    };

    public static final int styleable_7f030284_010100b3 = 0;
    public static final int styleable_7f030284_7f030284 = 1;
    public static final int styleable_7f030284_7f030285 = 2;
    public static final int styleable_7f030284_7f030286 = 3;
    /**
     * The IDs jump from 0x7f030286 to 0x7f0302b7, but the index still steps by one, because
     * positions count elements, not the distance between IDs.
     */
    public static final int styleable_7f030284_7f0302b7 = 4;
    public static final int styleable_7f030284_7f0302c1 = 5;
    public static final int styleable_7f030284_7f0302c2 = 6;

    /**
     * The seven values run from 2130903568 to 2130903574 with no gap, so here the index equals the
     * ID minus 2130903568. For example, 0x7f030215 = 2130903573 sits at index 5.
     */
    public static final int[] styleable_7f030210 = {
      2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574,
    };

    public static final int styleable_7f030210_7f030210 = 0;
    public static final int styleable_7f030210_7f030211 = 1;
    public static final int styleable_7f030210_7f030212 = 2;
    public static final int styleable_7f030210_7f030213 = 3;
    public static final int styleable_7f030210_7f030214 = 4;
    public static final int styleable_7f030210_7f030215 = 5;
    /**
     * Index 6 holds 2130903574, which is 0x7f030216.
     */
    public static final int styleable_7f030210_7f030216 = 6;

    /**
     * Ten entries: five framework attributes at indexes 0 to 4, then five app attributes at
     * indexes 5 to 9.
     */
    public static final int[] styleable_7f03020e = {
      16844082, 16844083, 16844095, 16844143, 16844144,
      2130903566, 2130903575, 2130903576, 2130903577, 2130904302,
    };

    /**
     * 0x532 is 1330, so 16842752 + 1330 = 16844082, which is element 0.
     */
    public static final int styleable_7f03020e_01010532 = 0;
    public static final int styleable_7f03020e_01010533 = 1;
    public static final int styleable_7f03020e_0101053f = 2;
    public static final int styleable_7f03020e_0101056f = 3;
    public static final int styleable_7f03020e_01010570 = 4;
    /**
     * Index 5 is the first app attribute, 2130903566, equal to attr_7f03020e, which names the
     * array.
     */
    public static final int styleable_7f03020e_7f03020e = 5;
    public static final int styleable_7f03020e_7f030217 = 6;
    public static final int styleable_7f03020e_7f030218 = 7;
    public static final int styleable_7f03020e_7f030219 = 8;
    public static final int styleable_7f03020e_7f0304ee = 9;

    /**
     * It holds only framework attributes, so the name comes from index 0, 16843165 (16842752 +
     * 0x19d = 413).
     */
    public static final int[] styleable_0101019d = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
      16843275, 16844048, 16844049, 16844050, 16844051,
    };

    public static final int styleable_0101019d_0101019d = 0;
    public static final int styleable_0101019d_0101019e = 1;
    public static final int styleable_0101019d_010101a1 = 2;
    public static final int styleable_0101019d_010101a2 = 3;
    public static final int styleable_0101019d_010101a3 = 4;
    public static final int styleable_0101019d_010101a4 = 5;
    public static final int styleable_0101019d_01010201 = 6;
    public static final int styleable_0101019d_0101020b = 7;
    /**
     * Index 8 is 16844048, which is 16842752 + 1296 (0x510). The run at indexes 8 to 11 is
     * consecutive.
     */
    public static final int styleable_0101019d_01010510 = 8;
    public static final int styleable_0101019d_01010511 = 9;
    public static final int styleable_0101019d_01010512 = 10;
    public static final int styleable_0101019d_01010513 = 11;

    /**
     * It shares 16843173 with index 0 of styleable_7f03002e, so that ID recurs in both arrays.
     */
    public static final int[] styleable_010101a5 = {
      16843173, 16844052,
    };

    public static final int styleable_010101a5_010101a5 = 0;
    public static final int styleable_010101a5_01010514 = 1;

    /**
     * Three app attributes, each equal to an AttrIds constant: attr_7f0300d4, attr_7f030243 and
     * attr_7f030244, at indexes 0 to 2.
     */
    public static final int[] styleable_7f0300d4 = {
      2130903252, 2130903619, 2130903620,
    };

    public static final int styleable_7f0300d4_7f0300d4 = 0;
    public static final int styleable_7f0300d4_7f030243 = 1;
    public static final int styleable_7f0300d4_7f030244 = 2;

    /**
     * Indexes 0, 1 and 2 hold the values of attr_7f030096, attr_7f030122 and attr_7f0303d5.
     */
    public static final int[] styleable_7f030096 = {
      2130903190, 2130903330, 2130904021,
    };

    public static final int styleable_7f030096_7f030096 = 0;
    public static final int styleable_7f030096_7f030122 = 1;
    public static final int styleable_7f030096_7f0303d5 = 2;
  }
}
