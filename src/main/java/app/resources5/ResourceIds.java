/*
 * Gathers int resource identifiers into one nested holder class per resource type, plus a
 * Styleable class of attribute arrays and index constants into them. Every holder has only static
 * members and a private constructor, so no instance can be made outside the class and the
 * constants are used by direct reference. Identifiers within one holder share their leading hex
 * digits, such as 7f03 for Attrs or 7f09 for ids. The int constants are compile-time constants
 * that javac copies into calling code, so changing one means recompiling its users, while the
 * arrays are read at run time.
 */
package app.resources5;

/**
 * Resource identifiers, grouped by resource type. Each constant is named after
 * its identifier in hexadecimal.
 */
public final class ResourceIds {
  /**
   * Blocks instances; each nested holder repeats this with its own private constructor.
   */
  private ResourceIds() {}

  /**
   * Each value is its name's hex read as a number: attr_7f03002e is 0x7f03002e, that is 0x7f030000
   * (2130903040) plus 0x2e (46), giving 2130903086. Keep the name and the value in step when
   * adding entries.
   */
  public static final class Attrs {
    public static final int attr_7f03002e = 2130903086;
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
    public static final int attr_7f030278 = 2130903672;
    public static final int attr_7f030284 = 2130903684;
    public static final int attr_7f030285 = 2130903685;
    public static final int attr_7f030286 = 2130903686;
    public static final int attr_7f0302b7 = 2130903735;
    public static final int attr_7f0302c1 = 2130903745;
    public static final int attr_7f0302c2 = 2130903746;
    public static final int attr_7f030424 = 2130904100;
    public static final int attr_7f0304ee = 2130904302;

    private Attrs() {}
  }

  /**
   * As in Attrs, values match their names: 0x7f050000 is 2131034112, and adding 0x301 (769) gives
   * color_7f050301 = 2131034881.
   */
  public static final class Colors {
    public static final int color_7f050301 = 2131034881;
    public static final int color_7f050302 = 2131034882;
    public static final int color_7f05030f = 2131034895;
    public static final int color_7f050311 = 2131034897;

    private Colors() {}
  }

  /**
   * Two runs of consecutive values, 7f060058 to 7f06005e and 7f060308 to 7f060316; for example,
   * 0x7f060000 (2131099648) plus 0x58 (88) gives 2131099736.
   */
  public static final class Dimensions {
    public static final int dimen_7f060058 = 2131099736;
    public static final int dimen_7f060059 = 2131099737;
    public static final int dimen_7f06005a = 2131099738;
    public static final int dimen_7f06005b = 2131099739;
    public static final int dimen_7f06005c = 2131099740;
    public static final int dimen_7f06005d = 2131099741;
    public static final int dimen_7f06005e = 2131099742;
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

    private Dimensions() {}
  }

  /**
   * Twelve consecutive identifiers, 7f070216 through 7f070221, each one above the last; 2131165184
   * plus 0x216 (534) gives 2131165718.
   */
  public static final class Drawables {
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

    private Drawables() {}
  }

  /**
   * The constants are listed out of numeric order, with low and high identifiers interleaved;
   * since each value is fixed by its name, the order has no effect. For example, id_7f090029 is
   * 2131296256 plus 0x29 (41), or 2131296297.
   */
  public static final class ids {
    public static final int id_7f090029 = 2131296297;
    public static final int id_7f09002a = 2131296298;
    public static final int id_7f09002b = 2131296299;
    public static final int id_7f09002c = 2131296300;
    public static final int id_7f09002d = 2131296301;
    public static final int id_7f09002e = 2131296302;
    public static final int id_7f09002f = 2131296303;
    public static final int id_7f090041 = 2131296321;
    public static final int id_7f090043 = 2131296323;
    public static final int id_7f090044 = 2131296324;
    public static final int id_7f09004a = 2131296330;
    public static final int id_7f09004b = 2131296331;
    public static final int id_7f090071 = 2131296369;
    public static final int id_7f090096 = 2131296406;
    public static final int id_7f0900a1 = 2131296417;
    public static final int id_7f090105 = 2131296517;
    public static final int id_7f090168 = 2131296616;
    public static final int id_7f0901b2 = 2131296690;
    public static final int id_7f0901d6 = 2131296726;
    public static final int id_7f09020b = 2131296779;
    public static final int id_7f09020e = 2131296782;
    public static final int id_7f090235 = 2131296821;
    public static final int id_7f090262 = 2131296866;
    public static final int id_7f090281 = 2131296897;
    public static final int id_7f09028a = 2131296906;
    public static final int id_7f09028b = 2131296907;
    public static final int id_7f09000f = 2131296271;
    public static final int id_7f090341 = 2131297089;
    public static final int id_7f090010 = 2131296272;
    public static final int id_7f090342 = 2131297090;
    public static final int id_7f090011 = 2131296273;
    public static final int id_7f090351 = 2131297105;
    public static final int id_7f090012 = 2131296274;
    public static final int id_7f090352 = 2131297106;
    public static final int id_7f090013 = 2131296275;
    public static final int id_7f090353 = 2131297107;
    public static final int id_7f090014 = 2131296276;
    public static final int id_7f09040f = 2131297295;
    public static final int id_7f090015 = 2131296277;
    public static final int id_7f090414 = 2131297300;
    public static final int id_7f090016 = 2131296278;
    public static final int id_7f090415 = 2131297301;
    public static final int id_7f090017 = 2131296279;
    public static final int id_7f09046e = 2131297390;
    public static final int id_7f090018 = 2131296280;
    public static final int id_7f090484 = 2131297412;
    public static final int id_7f090019 = 2131296281;
    public static final int id_7f090485 = 2131297413;
    public static final int id_7f09001a = 2131296282;
    public static final int id_7f090486 = 2131297414;
    public static final int id_7f09001b = 2131296283;
    public static final int id_7f090487 = 2131297415;
    public static final int id_7f09001c = 2131296284;
    public static final int id_7f09048b = 2131297419;
    public static final int id_7f09001d = 2131296285;
    public static final int id_7f09048d = 2131297421;
    public static final int id_7f09001e = 2131296286;
    public static final int id_7f09048e = 2131297422;
    public static final int id_7f09001f = 2131296287;
    public static final int id_7f09048f = 2131297423;
    public static final int id_7f090020 = 2131296288;
    public static final int id_7f09049c = 2131297436;
    public static final int id_7f090021 = 2131296289;
    public static final int id_7f09049d = 2131297437;
    public static final int id_7f090022 = 2131296290;
    public static final int id_7f09050d = 2131297549;
    public static final int id_7f090023 = 2131296291;
    public static final int id_7f09050f = 2131297551;
    public static final int id_7f090024 = 2131296292;
    public static final int id_7f09051a = 2131297562;
    public static final int id_7f090025 = 2131296293;
    public static final int id_7f090026 = 2131296294;
    public static final int id_7f090027 = 2131296295;
    public static final int id_7f090028 = 2131296296;

    private ids() {}
  }

  /**
   * integer_7f0a0044 is 0x7f0a0000 (2131361792) plus 0x44 (68), giving 2131361860.
   */
  public static final class integer {
    public static final int integer_7f0a0008 = 2131361800;
    public static final int integer_7f0a0044 = 2131361860;

    private integer() {}
  }

  /**
   * Values start at 7f0c009c, then run 7f0c0114 through 7f0c0119 in steps of one; 2131492864 plus
   * 0x9c (156) gives 2131493020.
   */
  public static final class Layouts {
    public static final int layout_7f0c009c = 2131493020;
    public static final int layout_7f0c0114 = 2131493140;
    public static final int layout_7f0c0115 = 2131493141;
    public static final int layout_7f0c0116 = 2131493142;
    public static final int layout_7f0c0117 = 2131493143;
    public static final int layout_7f0c0118 = 2131493144;
    public static final int layout_7f0c0119 = 2131493145;

    private Layouts() {}
  }

  /**
   * plurals_7f110157 is 0x7f110000 (2131820544) plus 0x157 (343), giving 2131820887.
   */
  public static final class Plurals {
    public static final int plurals_7f110051 = 2131820625;
    public static final int plurals_7f110157 = 2131820887;

    private Plurals() {}
  }

  /**
   * string_7f12034a is 0x7f120000 (2131886080) plus 0x34a (842), giving 2131886922.
   */
  public static final class Strings {
    public static final int string_7f1201d8 = 2131886552;
    public static final int string_7f1201d9 = 2131886553;
    public static final int string_7f1201da = 2131886554;
    public static final int string_7f1201db = 2131886555;
    public static final int string_7f1201dc = 2131886556;
    public static final int string_7f12034a = 2131886922;
    public static final int string_7f12034b = 2131886923;
    public static final int string_7f120479 = 2131887225;

    private Strings() {}
  }

  /**
   * Attribute sets, each named after its last attribute, and the index of each
   * attribute within its set.
   */
  public static final class Styleable {
    /**
     * Each index set_A_B is the position of attribute B inside the array set_A: in set_7f0304ee,
     * 2130903566 (0x7f03020e) sits at index 5, so set_7f0304ee_7f03020e is 5. Inserting or
     * removing an array entry shifts every later index, so these constants must be renumbered
     * along with it.
     */
    public static final int set_7f0304ee_01010532 = 0;
    public static final int set_7f0304ee_01010533 = 1;
    public static final int set_7f0304ee_0101053f = 2;
    public static final int set_7f0304ee_0101056f = 3;
    public static final int set_7f0304ee_01010570 = 4;
    public static final int set_7f0304ee_7f03020e = 5;
    public static final int set_7f0304ee_7f030217 = 6;
    public static final int set_7f0304ee_7f030218 = 7;
    public static final int set_7f0304ee_7f030219 = 8;
    public static final int set_7f0304ee_7f0304ee = 9;
    /**
     * These index into the twelve-entry set_01010513; for example, 16843165 is 0x01010000
     * (16842752) plus 0x19d (413), the 0101019d attribute at index 0.
     */
    public static final int set_01010513_0101019d = 0;
    public static final int set_01010513_0101019e = 1;
    public static final int set_01010513_010101a1 = 2;
    public static final int set_01010513_010101a2 = 3;
    public static final int set_01010513_010101a3 = 4;
    public static final int set_01010513_010101a4 = 5;
    public static final int set_01010513_01010201 = 6;
    public static final int set_01010513_0101020b = 7;
    public static final int set_01010513_01010510 = 8;
    public static final int set_01010513_01010511 = 9;
    public static final int set_01010513_01010512 = 10;
    public static final int set_01010513_01010513 = 11;
    /**
     * 16843173 is 0x010101a5, so it is index 0 here and also index 0 of set_7f030279.
     */
    public static final int set_01010514_010101a5 = 0;
    public static final int set_01010514_01010514 = 1;
    /**
     * This set mixes 0101 and 7f03 identifiers; its 7f03002e entry, 2130903086, matches
     * attr_7f03002e in Attrs and sits at index 3.
     */
    public static final int set_7f030279_010101a5 = 0;
    public static final int set_7f030279_0101031f = 1;
    public static final int set_7f030279_01010647 = 2;
    public static final int set_7f030279_7f03002e = 3;
    public static final int set_7f030279_7f030279 = 4;
    /**
     * Two entries: 2130903672 is 0x7f030278 at index 0 and 2130904100 is 0x7f030424 at index 1,
     * both matching Attrs constants.
     */
    public static final int set_7f030424_7f030278 = 0;
    public static final int set_7f030424_7f030424 = 1;
    /**
     * The one 0101 entry, 16842931 (0x010100b3), has the lowest value and is at index 0.
     */
    public static final int set_7f0302c2_010100b3 = 0;
    public static final int set_7f0302c2_7f030284 = 1;
    public static final int set_7f0302c2_7f030285 = 2;
    public static final int set_7f0302c2_7f030286 = 3;
    public static final int set_7f0302c2_7f0302b7 = 4;
    public static final int set_7f0302c2_7f0302c1 = 5;
    public static final int set_7f0302c2_7f0302c2 = 6;
    /**
     * Seven consecutive identifiers, 7f030210 through 7f030216, map to indices 0 through 6.
     */
    public static final int set_7f030216_7f030210 = 0;
    public static final int set_7f030216_7f030211 = 1;
    public static final int set_7f030216_7f030212 = 2;
    public static final int set_7f030216_7f030213 = 3;
    public static final int set_7f030216_7f030214 = 4;
    public static final int set_7f030216_7f030215 = 5;
    public static final int set_7f030216_7f030216 = 6;
    /**
     * Every array here lists its identifiers in ascending numeric order, with the 0101 values
     * before the 7f03 ones, and its last entry is the identifier the set is named after; here that
     * is 2130903673, which is 0x7f030279.
     */
    public static final int[] set_7f030279 = {16843173, 16843551, 16844359, 2130903086, 2130903673};
    public static final int[] set_7f030424 = {2130903672, 2130904100};
    public static final int[] set_7f0302c2 = {16842931, 2130903684, 2130903685, 2130903686, 2130903735,
      2130903745, 2130903746};
    /**
     * Ends with 2130903574 (0x7f030216), the entry at index 6.
     */
    public static final int[] set_7f030216 = {2130903568, 2130903569, 2130903570, 2130903571, 2130903572,
      2130903573, 2130903574};
    /**
     * Ten entries, matching indices 0 to 9 above: five 0101 identifiers, then four 7f0302 ones,
     * with 7f0304ee last.
     */
    public static final int[] set_7f0304ee = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903566,
      2130903575, 2130903576, 2130903577, 2130904302};
    /**
     * Twelve entries, matching indices 0 to 11; like set_01010514, it holds only 0101 identifiers
     * and none from Attrs.
     */
    public static final int[] set_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
      16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * 16844052 is 0x01010514, so the identifier the set is named after is its second entry, at
     * index 1.
     */
    public static final int[] set_01010514 = {16843173, 16844052};

    private Styleable() {}
  }
}
