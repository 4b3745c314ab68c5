/*
 * Groups integer resource identifiers into nested holder classes, one per kind, each with a
 * private constructor so that only its static constants are used. Every constant's name ends in
 * the hexadecimal form of its value, and within one holder the values share their upper four hex
 * digits, for example 0x7f09 in IdIds and 0x7f06 in ColorIds. StyleableIds ties these together:
 * its int arrays list attribute identifiers, several of which are also AttrIds constants, and its
 * index constants pick positions in those arrays. Nothing is computed at run time; all values are
 * fixed initializers.
 */
package app.resources6;

// Resource identifiers; each attribute array in StyleableIds is named after its last entry,
// and its index constants append the position within that array.
public final class AppResources {

    /**
     * Worked example of the naming rule: id_7f09050d holds 2131297549, and 0x7f09050d = 0x7f000000
     * + 0x090000 + 0x050d = 2130706432 + 589824 + 1293 = 2131297549. Because these are
     * compile-time constant ints, javac copies the values into every class that reads them, so
     * changing one means recompiling its users.
     */
    public static final class IdIds {
        public static final int id_7f09050d = 2131297549;
        public static final int id_7f09050f = 2131297551;
        public static final int id_7f090041 = 2131296321;
        public static final int id_7f090043 = 2131296323;
        public static final int id_7f090044 = 2131296324;
        public static final int id_7f09004a = 2131296330;
        public static final int id_7f09004b = 2131296331;
        public static final int id_7f090071 = 2131296369;
        public static final int id_7f090096 = 2131296406;
        public static final int id_7f090105 = 2131296517;
        public static final int id_7f0901d6 = 2131296726;
        public static final int id_7f09020b = 2131296779;
        public static final int id_7f09020e = 2131296782;
        public static final int id_7f090235 = 2131296821;
        public static final int id_7f090262 = 2131296866;
        public static final int id_7f09028a = 2131296906;
        public static final int id_7f09028b = 2131296907;
        public static final int id_7f090342 = 2131297090;
        public static final int id_7f090351 = 2131297105;
        public static final int id_7f090352 = 2131297106;
        public static final int id_7f090353 = 2131297107;
        public static final int id_7f090414 = 2131297300;
        public static final int id_7f090415 = 2131297301;
        public static final int id_7f09048d = 2131297421;
        public static final int id_7f09048e = 2131297422;
        public static final int id_7f09048f = 2131297423;
        public static final int id_7f09049c = 2131297436;
        public static final int id_7f09049d = 2131297437;

        /**
         * The private constructor blocks instantiation; every holder below and the outer class
         * repeat this pattern.
         */
        private IdIds() {
        }
    }

    /**
     * Several of these values reappear inside StyleableIds arrays, so changing one here without
     * updating the matching array entry leaves the two out of step.
     */
    public static final class AttrIds {
        public static final int attr_7f03002e = 2130903086;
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
        public static final int attr_7f0304ee = 2130904302;

        private AttrIds() {
        }
    }

    public static final class BoolIds {
        public static final int bool_7f050301 = 2131034881;
        public static final int bool_7f050302 = 2131034882;
        public static final int bool_7f05030f = 2131034895;
        public static final int bool_7f050311 = 2131034897;

        private BoolIds() {
        }
    }

    /**
     * Two runs of consecutive values, 0x7f060058 to 0x7f06005e and 0x7f060308 to 0x7f060316; each
     * step adds one, so color_7f060309 is 2131100425, one more than color_7f060308.
     */
    public static final class ColorIds {
        public static final int color_7f060058 = 2131099736;
        public static final int color_7f060059 = 2131099737;
        public static final int color_7f06005a = 2131099738;
        public static final int color_7f06005b = 2131099739;
        public static final int color_7f06005c = 2131099740;
        public static final int color_7f06005d = 2131099741;
        public static final int color_7f06005e = 2131099742;
        public static final int color_7f060308 = 2131100424;
        public static final int color_7f060309 = 2131100425;
        public static final int color_7f06030a = 2131100426;
        public static final int color_7f06030b = 2131100427;
        public static final int color_7f06030c = 2131100428;
        public static final int color_7f06030d = 2131100429;
        public static final int color_7f06030e = 2131100430;
        public static final int color_7f06030f = 2131100431;
        public static final int color_7f060310 = 2131100432;
        public static final int color_7f060311 = 2131100433;
        public static final int color_7f060312 = 2131100434;
        public static final int color_7f060313 = 2131100435;
        public static final int color_7f060314 = 2131100436;
        public static final int color_7f060315 = 2131100437;
        public static final int color_7f060316 = 2131100438;

        private ColorIds() {
        }
    }

    /**
     * Twelve consecutive values, 0x7f070216 to 0x7f070221, so the last, 2131165729, is exactly 11
     * above the first, 2131165718.
     */
    public static final class DimenIds {
        public static final int dimen_7f070216 = 2131165718;
        public static final int dimen_7f070217 = 2131165719;
        public static final int dimen_7f070218 = 2131165720;
        public static final int dimen_7f070219 = 2131165721;
        public static final int dimen_7f07021a = 2131165722;
        public static final int dimen_7f07021b = 2131165723;
        public static final int dimen_7f07021c = 2131165724;
        public static final int dimen_7f07021d = 2131165725;
        public static final int dimen_7f07021e = 2131165726;
        public static final int dimen_7f07021f = 2131165727;
        public static final int dimen_7f070220 = 2131165728;
        public static final int dimen_7f070221 = 2131165729;

        private DimenIds() {
        }
    }

    public static final class IntegerIds {
        public static final int integer_7f0a0044 = 2131361860;

        private IntegerIds() {
        }
    }

    public static final class LayoutIds {
        public static final int layout_7f0c0114 = 2131493140;
        public static final int layout_7f0c0115 = 2131493141;
        public static final int layout_7f0c0116 = 2131493142;
        public static final int layout_7f0c0117 = 2131493143;
        public static final int layout_7f0c0118 = 2131493144;
        public static final int layout_7f0c0119 = 2131493145;

        private LayoutIds() {
        }
    }

    public static final class StringIds {
        public static final int string_7f110157 = 2131820887;

        private StringIds() {
        }
    }

    /**
     * Two runs, 0x7f1201d8 to 0x7f1201dc and 0x7f12034a to 0x7f12034b; the gap between them means
     * adjacent names need not be adjacent values.
     */
    public static final class StyleIds {
        public static final int style_7f1201d8 = 2131886552;
        public static final int style_7f1201d9 = 2131886553;
        public static final int style_7f1201da = 2131886554;
        public static final int style_7f1201db = 2131886555;
        public static final int style_7f1201dc = 2131886556;
        public static final int style_7f12034a = 2131886922;
        public static final int style_7f12034b = 2131886923;

        private StyleIds() {
        }
    }

    /**
     * Index constants are plain positions, valid only for the array their prefix names:
     * attrs_01010513 has 12 entries, so its indexes run 0 to 11, attrs_01010514 has 2,
     * attrs_7f030279 has 5, attrs_7f030216 has 7 and attrs_7f0304ee has 10. The same number serves
     * several arrays, for example attrs_7f030279_1 and attrs_01010514_1 are both 1, so using an
     * index with the wrong array reads a different attribute.
     */
    public static final class StyleableIds {
        public static final int attrs_01010513_0 = 0;
        public static final int attrs_01010513_1 = 1;
        public static final int attrs_01010513_2 = 2;
        public static final int attrs_01010513_3 = 3;
        public static final int attrs_01010513_4 = 4;
        public static final int attrs_01010513_5 = 5;
        public static final int attrs_01010513_6 = 6;
        public static final int attrs_01010513_7 = 7;
        public static final int attrs_01010513_8 = 8;
        public static final int attrs_01010513_9 = 9;
        public static final int attrs_01010513_10 = 10;
        public static final int attrs_01010513_11 = 11;
        public static final int attrs_01010514_0 = 0;
        public static final int attrs_01010514_1 = 1;
        public static final int attrs_7f030279_0 = 0;
        public static final int attrs_7f030279_1 = 1;
        public static final int attrs_7f030279_2 = 2;
        public static final int attrs_7f030279_3 = 3;
        public static final int attrs_7f030279_4 = 4;
        public static final int attrs_7f030216_0 = 0;
        public static final int attrs_7f030216_1 = 1;
        public static final int attrs_7f030216_2 = 2;
        public static final int attrs_7f030216_3 = 3;
        public static final int attrs_7f030216_4 = 4;
        public static final int attrs_7f030216_5 = 5;
        public static final int attrs_7f030216_6 = 6;
        public static final int attrs_7f0304ee_0 = 0;
        public static final int attrs_7f0304ee_1 = 1;
        public static final int attrs_7f0304ee_2 = 2;
        public static final int attrs_7f0304ee_3 = 3;
        public static final int attrs_7f0304ee_4 = 4;
        public static final int attrs_7f0304ee_5 = 5;
        public static final int attrs_7f0304ee_6 = 6;
        public static final int attrs_7f0304ee_7 = 7;
        public static final int attrs_7f0304ee_8 = 8;
        public static final int attrs_7f0304ee_9 = 9;
        /**
         * Entry 0, 16843173, is also entry 0 of attrs_01010514, so the same attribute is reached
         * through attrs_7f030279_0 and attrs_01010514_0; entry 3, 2130903086, equals
         * AttrIds.attr_7f03002e.
         */
        public static final int[] attrs_7f030279 = {16843173, 16843551, 16844359, 2130903086, 2130903673};
        /**
         * Seven consecutive values from 2130903568 to 2130903574; the last is 0x7f030216, which
         * gives the array its name, and the first six equal AttrIds.attr_7f030210 through
         * attr_7f030215.
         */
        public static final int[] attrs_7f030216 = {2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574};
        /**
         * Worked example: attrs_7f0304ee_5 is 5, which selects 2130903566, the value of
         * AttrIds.attr_7f03020e; positions 6 to 8 hold attr_7f030217 to attr_7f030219, and the
         * final entry, 2130904302, is 0x7f0304ee, matching both the array name and
         * AttrIds.attr_7f0304ee.
         */
        public static final int[] attrs_7f0304ee = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903566, 2130903575, 2130903576, 2130903577, 2130904302};
        /**
         * The last of the twelve entries, 16844051, equals 0x01010513 (16842752 + 1299), which is
         * where the array's name comes from.
         */
        public static final int[] attrs_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] attrs_01010514 = {16843173, 16844052};

        private StyleableIds() {
        }
    }

    private AppResources() {
    }
}
