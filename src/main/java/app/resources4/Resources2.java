/*
 * Holds integer constants grouped by kind into nested holder classes that cannot be instantiated,
 * with no behavior beyond the fields themselves. Callers read the static fields directly. Every
 * scalar field is a compile-time constant, so the compiler copies its value into each class that
 * reads it, and a changed value only takes effect once those classes are recompiled. Styleable
 * ties the groups together: several elements of its int arrays equal Attr constants, and the plain
 * int fields next to each array are positions into it.
 */
package app.resources4;

public final class Resources2 {
    /**
     * The private constructor blocks instantiation so Resources2 serves only as a namespace, and
     * each nested class repeats the same pattern.
     */
    private Resources2() {
    }

    public static final class Id {
        private Id() {
        }

        /**
         * Every value in Id is distinct, and the values rise in declaration order; id_a through
         * id_G run consecutively from 2131296271 to 2131296303, which is 33 values.
         */
        public static final int id_a=2131296271;
        public static final int id_b=2131296272;
        public static final int id_c=2131296273;
        public static final int id_d=2131296274;
        public static final int id_e=2131296275;
        public static final int id_f=2131296276;
        public static final int id_g=2131296277;
        public static final int id_h=2131296278;
        public static final int id_i=2131296279;
        public static final int id_j=2131296280;
        public static final int id_k=2131296281;
        public static final int id_l=2131296282;
        public static final int id_m=2131296283;
        public static final int id_n=2131296284;
        public static final int id_o=2131296285;
        public static final int id_p=2131296286;
        public static final int id_q=2131296287;
        public static final int id_r=2131296288;
        public static final int id_s=2131296289;
        public static final int id_t=2131296290;
        public static final int id_u=2131296291;
        public static final int id_v=2131296292;
        public static final int id_w=2131296293;
        public static final int id_x=2131296294;
        public static final int id_y=2131296295;
        public static final int id_z=2131296296;
        public static final int id_A=2131296297;
        public static final int id_B=2131296298;
        public static final int id_C=2131296299;
        public static final int id_D=2131296300;
        public static final int id_E=2131296301;
        public static final int id_F=2131296302;
        public static final int id_G=2131296303;
        /**
         * The consecutive run ends here: id_H is 2131296321, 18 above id_G, and later gaps are
         * wider.
         */
        public static final int id_H=2131296321;
        public static final int id_I=2131296323;
        public static final int id_J=2131296324;
        public static final int id_K=2131296330;
        public static final int id_L=2131296331;
        public static final int id_M=2131296369;
        public static final int id_N=2131296406;
        public static final int id_O=2131296417;
        public static final int id_P=2131296517;
        public static final int id_Q=2131296616;
        public static final int id_R=2131296690;
        public static final int id_S=2131296726;
        public static final int id_T=2131296779;
        public static final int id_U=2131296782;
        public static final int id_V=2131296821;
        public static final int id_W=2131296866;
        public static final int id_X=2131296897;
        public static final int id_Y=2131296906;
        public static final int id_Z=2131296907;
        /**
         * The rising sequence continues past id_Z: id_a0 is 2131297089, and the last field, id_v0,
         * is 2131297562.
         */
        public static final int id_a0=2131297089;
        public static final int id_b0=2131297090;
        public static final int id_c0=2131297105;
        public static final int id_d0=2131297106;
        public static final int id_e0=2131297107;
        public static final int id_f0=2131297295;
        public static final int id_g0=2131297300;
        public static final int id_h0=2131297301;
        public static final int id_i0=2131297390;
        public static final int id_j0=2131297412;
        public static final int id_k0=2131297413;
        public static final int id_l0=2131297414;
        public static final int id_m0=2131297415;
        public static final int id_n0=2131297419;
        public static final int id_o0=2131297421;
        public static final int id_p0=2131297422;
        public static final int id_q0=2131297423;
        public static final int id_r0=2131297436;
        public static final int id_s0=2131297437;
        public static final int id_t0=2131297549;
        public static final int id_u0=2131297551;
        public static final int id_v0=2131297562;
    }

    public static final class Layout {
        private Layout() {
        }

        /**
         * layout_a stands apart at 2131493020, while layout_b to layout_g are six consecutive
         * values from 2131493140 to 2131493145.
         */
        public static final int layout_a=2131493020;
        public static final int layout_b=2131493140;
        public static final int layout_c=2131493141;
        public static final int layout_d=2131493142;
        public static final int layout_e=2131493143;
        public static final int layout_f=2131493144;
        public static final int layout_g=2131493145;
    }

    public static final class Anim {
        private Anim() {
        }

        /**
         * Anim has a single constant, inlined like every scalar here into the classes that read
         * it.
         */
        public static final int anim_a = 2131361860;
    }

    public static final class Dimen {
        private Dimen() {
        }

        /**
         * The twelve Dimen values are consecutive, so dimen_a is 2131165718 and dimen_l, eleven
         * steps later, is 2131165729.
         */
        public static final int dimen_a = 2131165718;
        public static final int dimen_b = 2131165719;
        public static final int dimen_c = 2131165720;
        public static final int dimen_d = 2131165721;
        public static final int dimen_e = 2131165722;
        public static final int dimen_f = 2131165723;
        public static final int dimen_g = 2131165724;
        public static final int dimen_h = 2131165725;
        public static final int dimen_i = 2131165726;
        public static final int dimen_j = 2131165727;
        public static final int dimen_k = 2131165728;
        public static final int dimen_l = 2131165729;
    }

    public static final class Color2 {
        private Color2() {
        }

        /**
         * Color2 forms two consecutive runs: color_a to color_g (2131099736 to 2131099742) and
         * color_h to color_v (2131100424 to 2131100438, fifteen values).
         */
        public static final int color_a = 2131099736;
        public static final int color_b = 2131099737;
        public static final int color_c = 2131099738;
        public static final int color_d = 2131099739;
        public static final int color_e = 2131099740;
        public static final int color_f = 2131099741;
        public static final int color_g = 2131099742;
        public static final int color_h = 2131100424;
        public static final int color_i = 2131100425;
        public static final int color_j = 2131100426;
        public static final int color_k = 2131100427;
        public static final int color_l = 2131100428;
        public static final int color_m = 2131100429;
        public static final int color_n = 2131100430;
        public static final int color_o = 2131100431;
        public static final int color_p = 2131100432;
        public static final int color_q = 2131100433;
        public static final int color_r = 2131100434;
        public static final int color_s = 2131100435;
        public static final int color_t = 2131100436;
        public static final int color_u = 2131100437;
        public static final int color_v = 2131100438;
    }

    public static final class Bool {
        private Bool() {
        }

        /**
         * Of the four Bool values, only bool_a and bool_b are adjacent; bool_c is 13 above bool_b,
         * and bool_d is 2 above bool_c.
         */
        public static final int bool_a=2131034881;
        public static final int bool_b=2131034882;
        public static final int bool_c=2131034895;
        public static final int bool_d = 2131034897;
    }

    public static final class StringRes {
        private StringRes() {
        }

        /**
         * string_a to string_e are consecutive, string_f and string_g are a second adjacent pair,
         * and string_h stands alone, so all eight values are distinct.
         */
        public static final int string_a = 2131886552;
        public static final int string_b = 2131886553;
        public static final int string_c = 2131886554;
        public static final int string_d = 2131886555;
        public static final int string_e = 2131886556;
        public static final int string_f = 2131886922;
        public static final int string_g = 2131886923;
        public static final int string_h = 2131887225;
    }

    public static final class Menu {
        private Menu() {
        }

        /**
         * Menu holds one constant, and its value lies outside every other group's range shown
         * here.
         */
        public static final int menu_a = 2131820887;
    }

    public static final class Attr {
        private Attr() {
        }

        /**
         * Several Attr values reappear inside Styleable arrays: attr_a (2130903086) is element 3
         * of styleable_a, and attr_m and attr_t are the two elements of styleable_g, so changing
         * an Attr value here without the matching array element breaks that correspondence.
         */
        public static final int attr_a = 2130903086;
        public static final int attr_b = 2130903378;
        public static final int attr_c = 2130903566;
        public static final int attr_d = 2130903568;
        public static final int attr_e = 2130903569;
        public static final int attr_f = 2130903570;
        public static final int attr_g = 2130903571;
        public static final int attr_h = 2130903572;
        public static final int attr_i = 2130903573;
        public static final int attr_j = 2130903575;
        public static final int attr_k = 2130903576;
        public static final int attr_l = 2130903577;
        public static final int attr_m = 2130903672;
        public static final int attr_n = 2130903684;
        public static final int attr_o = 2130903685;
        public static final int attr_p = 2130903686;
        public static final int attr_q = 2130903735;
        public static final int attr_r = 2130903745;
        public static final int attr_s = 2130903746;
        public static final int attr_t = 2130904100;
        public static final int attr_u=2130904302;
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Each int[] comes with plain int fields giving zero-based positions into it: styleable_b
         * to styleable_f (0 to 4) index the five elements of styleable_a, so styleable_e selects
         * 2130903086, the value of attr_a. Reordering an array requires renumbering its index
         * fields. Unlike the scalars, arrays are not compile-time constants, so readers reach the
         * array object at run time.
         */
        public static final int[] styleable_a = { 16843173, 16843551, 16844359, 2130903086, 2130903673 };
        public static final int styleable_b = 0;
        public static final int styleable_c = 1;
        public static final int styleable_d = 2;
        public static final int styleable_e = 3;
        public static final int styleable_f = 4;
        /**
         * styleable_h (0) and styleable_i (1) index this array, giving attr_m and attr_t
         * respectively.
         */
        public static final int[] styleable_g = { 2130903672, 2130904100 };
        public static final int styleable_h = 0;
        public static final int styleable_i = 1;
        /**
         * Element 0 is a value outside Attr; elements 1 to 6, reached through styleable_l to
         * styleable_q, equal attr_n, attr_o, attr_p, attr_q, attr_r and attr_s in that order.
         */
        public static final int[] styleable_j = { 16842931, 2130903684, 2130903685, 2130903686, 2130903735, 2130903745, 2130903746 };
        public static final int styleable_k = 0;
        public static final int styleable_l = 1;
        public static final int styleable_m = 2;
        public static final int styleable_n = 3;
        public static final int styleable_o = 4;
        public static final int styleable_p = 5;
        public static final int styleable_q = 6;
        /**
         * Elements 0 to 5, indexed by styleable_s to styleable_x, equal attr_d through attr_i, and
         * styleable_y (6) reaches the last element, 2130903574.
         */
        public static final int[] styleable_r = { 2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574 };
        public static final int styleable_s = 0;
        public static final int styleable_t = 1;
        public static final int styleable_u = 2;
        public static final int styleable_v = 3;
        public static final int styleable_w = 4;
        public static final int styleable_x = 5;
        public static final int styleable_y = 6;
        /**
         * The ten elements are indexed by styleable_A to styleable_J (0 to 9); positions 5 to 9
         * hold attr_c, attr_j, attr_k, attr_l and attr_u, so styleable_H (7) yields attr_k.
         */
        public static final int[] styleable_z = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903566, 2130903575, 2130903576, 2130903577, 2130904302 };
        public static final int styleable_A = 0;
        public static final int styleable_B = 1;
        public static final int styleable_C = 2;
        public static final int styleable_D = 3;
        public static final int styleable_E = 4;
        public static final int styleable_F = 5;
        public static final int styleable_G = 6;
        public static final int styleable_H = 7;
        public static final int styleable_I = 8;
        public static final int styleable_J = 9;
        /**
         * styleable_L to styleable_W (0 to 11) index the twelve elements of styleable_K and are
         * declared ahead of it; the order has no effect because neither refers to the other.
         */
        public static final int styleable_L = 0;
        public static final int styleable_M = 1;
        public static final int styleable_N = 2;
        public static final int styleable_O = 3;
        public static final int styleable_P = 4;
        public static final int styleable_Q = 5;
        public static final int styleable_R = 6;
        public static final int styleable_S = 7;
        public static final int styleable_T = 8;
        public static final int styleable_U = 9;
        public static final int styleable_V = 10;
        public static final int styleable_W = 11;
        public static final int[] styleable_K = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        /**
         * styleable_Y and styleable_Z (0 and 1) index styleable_X, whose element 0 is the same
         * value that opens styleable_a.
         */
        public static final int styleable_Y = 0;
        public static final int styleable_Z = 1;
        public static final int[] styleable_X={16843173,16844052};
    }
}
