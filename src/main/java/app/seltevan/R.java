package app.seltevan;

public final class R {

    private R() {
    }

    public final static class attr {
        public static final int attr1 = 2130903086;
        public static final int attr2 = 2130903566;
        public static final int attr3 = 2130903568;
        public static final int attr4 = 2130903569;
        public static final int attr5 = 2130903570;
        public static final int attr6 = 2130903571;
        public static final int attr7 = 2130903572;
        public static final int attr8 = 2130903573;
        public static final int attr9 = 2130903575;
        public static final int attr10 = 2130903576;
        public static final int attr11 = 2130903577;
        public static final int attr12 = 2130904302;

        private attr() {
        }
    }

    public final static class color {
        public static final int color1 = 2131034881;
        public static final int color2 = 2131034882;
        public static final int color3 = 2131034895;
        public static final int color4 = 2131034897;

        private color() {
        }
    }

    public final static class dimen {
        public static final int dimen1 = 2131099736;
        public static final int dimen2 = 2131099737;
        public static final int dimen3 = 2131099738;
        public static final int dimen4 = 2131099739;
        public static final int dimen5 = 2131099740;
        public static final int dimen6 = 2131099741;
        public static final int dimen7 = 2131099742;
        public static final int dimen8 = 2131100424;
        public static final int dimen9 = 2131100425;
        public static final int dimen10 = 2131100426;
        public static final int dimen11 = 2131100427;
        public static final int dimen12 = 2131100428;
        public static final int dimen13 = 2131100429;
        public static final int dimen14 = 2131100430;
        public static final int dimen15 = 2131100431;
        public static final int dimen16 = 2131100432;
        public static final int dimen17 = 2131100433;
        public static final int dimen18 = 2131100434;
        public static final int dimen19 = 2131100435;
        public static final int dimen20 = 2131100436;
        public static final int dimen21 = 2131100437;
        public static final int dimen22 = 2131100438;

        private dimen() {
        }
    }

    public final static class drawable {
        public static final int drawable1 = 2131165718;
        public static final int drawable2 = 2131165719;
        public static final int drawable3 = 2131165720;
        public static final int drawable4 = 2131165721;
        public static final int drawable5 = 2131165722;
        public static final int drawable6 = 2131165723;
        public static final int drawable7 = 2131165724;
        public static final int drawable8 = 2131165725;
        public static final int drawable9 = 2131165726;
        public static final int drawable10 = 2131165727;
        public static final int drawable11 = 2131165728;
        public static final int drawable12 = 2131165729;

        private drawable() {
        }
    }

    public final static class id {
        public static final int view1 = 2131296271;
        public static final int view2 = 2131296272;
        public static final int view3 = 2131296273;
        public static final int view4 = 2131296274;
        public static final int view5 = 2131296275;
        public static final int view6 = 2131296276;
        public static final int view7 = 2131296277;
        public static final int view8 = 2131296278;
        public static final int view9 = 2131296279;
        public static final int view10 = 2131296280;
        public static final int view11 = 2131296281;
        public static final int view12 = 2131296282;
        public static final int view13 = 2131296283;
        public static final int view14 = 2131296284;
        public static final int view15 = 2131296285;
        public static final int view16 = 2131296286;
        public static final int view17 = 2131296287;
        public static final int view18 = 2131296288;
        public static final int view19 = 2131296289;
        public static final int view20 = 2131296290;
        public static final int view21 = 2131296291;
        public static final int view22 = 2131296292;
        public static final int view23 = 2131296293;
        public static final int view24 = 2131296294;
        public static final int view25 = 2131296295;
        public static final int view26 = 2131296296;
        public static final int view27 = 2131296297;
        public static final int view28 = 2131296298;
        public static final int view29 = 2131296299;
        public static final int view30 = 2131296300;
        public static final int view31 = 2131296301;
        public static final int view32 = 2131296302;
        public static final int view33 = 2131296303;
        public static final int view34 = 2131296321;
        public static final int view35 = 2131296323;
        public static final int view36 = 2131296324;
        public static final int view37 = 2131296330;
        public static final int view38 = 2131296331;
        public static final int view39 = 2131296369;
        public static final int view40 = 2131296406;
        public static final int view41 = 2131296517;
        public static final int view42 = 2131296616;
        public static final int view43 = 2131296726;
        public static final int view44 = 2131296779;
        public static final int view45 = 2131296782;
        public static final int view46 = 2131296821;
        public static final int view47 = 2131296866;
        public static final int view48 = 2131296906;
        public static final int view49 = 2131296907;
        public static final int view50 = 2131297090;
        public static final int view51 = 2131297105;
        public static final int view52 = 2131297106;
        public static final int view53 = 2131297107;
        public static final int view54 = 2131297300;
        public static final int view55 = 2131297301;
        public static final int view56 = 2131297412;
        public static final int view57 = 2131297413;
        public static final int view58 = 2131297414;
        public static final int view59 = 2131297415;
        public static final int view60 = 2131297419;
        public static final int view61 = 2131297421;
        public static final int view62 = 2131297422;
        public static final int view63 = 2131297423;
        public static final int view64 = 2131297436;
        public static final int view65 = 2131297437;
        public static final int view66 = 2131297549;
        public static final int view67 = 2131297551;

        private id() {
        }
    }

    public final static class integer {
        public static final int integer1 = 2131361860;

        private integer() {
        }
    }

    public final static class layout {
        public static final int layout1 = 2131493020;
        public static final int layout2 = 2131493140;
        public static final int layout3 = 2131493141;
        public static final int layout4 = 2131493142;
        public static final int layout5 = 2131493143;
        public static final int layout6 = 2131493144;
        public static final int layout7 = 2131493145;

        private layout() {
        }
    }

    public final static class string {
        public static final int string1 = 2131820887;

        private string() {
        }
    }

    public final static class style {
        public static final int style1 = 2131886552;
        public static final int style2 = 2131886553;
        public static final int style3 = 2131886554;
        public static final int style4 = 2131886555;
        public static final int style5 = 2131886556;
        public static final int style6 = 2131886922;
        public static final int style7 = 2131886923;

        private style() {
        }
    }

    public final static class styleable {
        public static final int[] styleable1 = {16843173, 16843551, 16844359, 2130903086, 2130903673};
        // indices into styleable1
        public static final int styleable6 = 0;
        public static final int styleable7 = 1;
        public static final int styleable8 = 2;
        public static final int styleable9 = 3;
        public static final int styleable10 = 4;

        public static final int[] styleable2 = {2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573,
                2130903574};
        // indices into styleable2
        public static final int styleable11 = 0;
        public static final int styleable12 = 1;
        public static final int styleable13 = 2;
        public static final int styleable14 = 3;
        public static final int styleable15 = 4;
        public static final int styleable16 = 5;
        public static final int styleable17 = 6;

        public static final int[] styleable3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903566, 2130903575,
                2130903576, 2130903577, 2130904302};
        // indices into styleable3
        public static final int styleable18 = 0;
        public static final int styleable19 = 1;
        public static final int styleable20 = 2;
        public static final int styleable21 = 3;
        public static final int styleable22 = 4;
        public static final int styleable23 = 5;
        public static final int styleable24 = 6;
        public static final int styleable25 = 7;
        public static final int styleable26 = 8;
        public static final int styleable27 = 9;

        public static final int[] styleable4 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        // indices into styleable4
        public static final int styleable28 = 0;
        public static final int styleable29 = 1;
        public static final int styleable30 = 2;
        public static final int styleable31 = 3;
        public static final int styleable32 = 4;
        public static final int styleable33 = 5;
        public static final int styleable34 = 6;
        public static final int styleable35 = 7;
        public static final int styleable36 = 8;
        public static final int styleable37 = 9;
        public static final int styleable38 = 10;
        public static final int styleable39 = 11;

        public static final int[] styleable5 = {16843173, 16844052};
        // indices into styleable5
        public static final int styleable40 = 0;
        public static final int styleable41 = 1;

        private styleable() {
        }
    }
}
