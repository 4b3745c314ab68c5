/*
 * Groups fixed int values by kind in twelve nested holder classes, such as views, styles,
 * dimensions and layouts, so other code can refer to them by name. The outer class and every
 * holder are final with a private constructor, so they are never instantiated or extended and are
 * used only through their static fields. Most fields are compile-time constants that the compiler
 * copies into the code reading them. The fields assigned in static blocks are not; they are read
 * at run time once their holder class has been initialized.
 */
package app.resources;

public final class ResourceIds {

    /**
     * The private constructor keeps the outer class from being instantiated; it only scopes the
     * nested holders.
     */
    private ResourceIds() {

    }

    public final static class StringIds{
        private StringIds(){
        }

        /**
         * Because this is a constant expression, any class that reads it gets the value copied in
         * at compile time; if the value changes, those classes must be recompiled or they keep the
         * old number.
         */
        public static final int   string1                        =0x7f110157;
    }

    public final static class StyleIds{
        private StyleIds(){

        }

        /**
         * style1 to style5 run contiguously from 0x7f1201d8 to 0x7f1201dc, while style6 and style7
         * form a separate pair at 0x7f12034a and 0x7f12034b.
         */
        public static final int   style1                                  =0x7f1201d8;
        public static final int   style2                                   =0x7f1201d9;
        public static final int   style3                                   =0x7f1201da;
        public static final int   style4                                               =0x7f1201db;
        public static final int   style5                                  =0x7f1201dc;
        public static final int   style6                                                     =0x7f12034a;
        public static final int   style7                              =0x7f12034b;

    }

    public final static class AnimIds{
        private AnimIds(){

        }

        public static final int   anim1                        =0x7f01001d;
    }

    public final static class AnimatorIds{
        private AnimatorIds(){

        }

        /**
         * Declared blank final and assigned only in the static block below, so these six are not
         * compile-time constants: they cannot be switch case labels, and readers fetch the value
         * from this class rather than a copied literal.
         */
        public static final int   animator1;
        public static final int   animator2;
        public static final int   animator3;
        public static final int   animator4;
        public static final int   animator5;
        public static final int   animator6;

        static {
            // Each blank final must be assigned exactly once here before class initialization
            // ends, or compilation fails; the values run consecutively from animator1 at
            // 0x7f020005 to animator6 at 0x7f02000a.
            animator1 = 0x7f020005;
            animator2 = 0x7f020006;
            animator3 = 0x7f020007;
            animator4 = 0x7f020008;
            animator5 = 0x7f020009;
            animator6 = 0x7f02000a;
        }
    }

    public final static class IntegerIds{
        private IntegerIds(){

        }
        public static final int   integer1                                 =0x7f0a0044;
    }

    /**
     *各 View在 R類別中的參考
     */
    public final static class ViewIds {

        /**
         * Going by the class comment, these are copied literals standing for R fields rather than
         * references to them, so each value must be kept equal to its R counterpart by hand
         * whenever resources change.
         */
        private ViewIds(){

        }

        /**
         * All ViewIds values are distinct, so each names one view; every field except viewUpperR,
         * viewLowerE0 and viewLowerU0 is a constant expression and can be a switch case label.
         */
        public static final int viewUpperA = 0x7f090029;

        /**
         * Blank final set in the static block at the end of this class; its value, 0x7f0901d7,
         * falls between viewUpperQ at 0x7f0901d6 and viewUpperS at 0x7f09020b.
         */
        public static final int viewUpperR;

        public static final int viewUpperB = 0x7f09002a;

        public static final int viewUpperC = 0x7f09002b;

        public static final int viewUpperD = 0x7f09002c;

        public static final int viewUpperE = 0x7f09002d;

        public static final int viewUpperF = 0x7f09002e;

        public static final int viewUpperG = 0x7f09002f;

        /**
         * From here the upper-case values keep ascending but with gaps, e.g. viewUpperG is
         * 0x7f09002f and viewUpperH jumps to 0x7f090041, so no field can be derived by adding an
         * offset to another.
         */
        public static final int viewUpperH = 0x7f090041;

        public static final int viewUpperI = 0x7f090043;


        public static final int viewUpperJ = 0x7f090044;

        public static final int viewUpperK = 0x7f09004a;

        public static final int viewUpperL = 0x7f09004b;

        public static final int viewUpperM = 0x7f090071;

        public static final int viewUpperN = 0x7f090096;
        public static final int viewUpperO = 0x7f090105;
        public static final int viewUpperP = 0x7f090168;
        public static final int viewUpperQ = 0x7f0901d6;

        public static final int viewUpperS = 0x7f09020b;
        public static final int viewUpperT = 0x7f09020e;

        public static final int viewUpperU = 0x7f090235;
        public static final int viewUpperV = 0x7f090262;

        public static final int viewUpperW = 0x7f09028a;
        public static final int viewUpperX = 0x7f09028b;
        public static final int viewUpperY = 0x7f090342;
        public static final int viewUpperZ = 0x7f090351;


        /**
         * viewLowerA to viewLowerZ run contiguously from 0x7f09000f to 0x7f090028, just below
         * viewUpperA at 0x7f090029; the names ending in 0 sit far higher, starting at 0x7f090352,
         * right after viewUpperZ.
         */
        public static final int viewLowerA = 0x7f09000f;

        public static final int viewLowerA0 = 0x7f090352;

        public static final int viewLowerB = 0x7f090010;

        public static final int viewLowerB0 = 0x7f090353;

        public static final int viewLowerC = 0x7f090011;

        public static final int viewLowerC0 = 0x7f090414;

        public static final int viewLowerD = 0x7f090012;

        public static final int viewLowerD0 = 0x7f090415;

        public static final int viewLowerE = 0x7f090013;

        /**
         * Blank final, assigned in the static block below, like viewLowerU0 further on.
         */
        public static final int viewLowerE0;

        public static final int viewLowerF = 0x7f090014;

        public static final int viewLowerF0 = 0x7f090484;

        public static final int viewLowerG = 0x7f090015;

        public static final int viewLowerG0 = 0x7f090485;

        public static final int viewLowerH = 0x7f090016;

        public static final int viewLowerH0 = 0x7f090486;

        public static final int viewLowerI = 0x7f090017;

        public static final int viewLowerI0 = 0x7f090487;

        public static final int viewLowerJ = 0x7f090018;

        public static final int viewLowerJ0 = 0x7f09048b;

        public static final int viewLowerK = 0x7f090019;

        public static final int viewLowerK0 = 0x7f09048d;

        public static final int viewLowerL = 0x7f09001a;

        public static final int viewLowerL0 = 0x7f09048e;

        public static final int viewLowerM = 0x7f09001b;

        public static final int viewLowerM0 = 0x7f09048f;

        public static final int viewLowerN = 0x7f09001c;

        public static final int viewLowerN0 = 0x7f09049c;

        public static final int viewLowerO = 0x7f09001d;

        public static final int viewLowerO0 = 0x7f09049d;

        public static final int viewLowerP = 0x7f09001e;

        public static final int viewLowerP0 = 0x7f09050d;

        public static final int viewLowerQ = 0x7f09001f;

        public static final int viewLowerQ0 = 0x7f09050f;

        public static final int viewLowerR = 0x7f090020;

        public static final int viewLowerR0 = 0x7f090574;

        public static final int viewLowerS = 0x7f090021;

        public static final int viewLowerS0 = 0x7f090576;

        public static final int viewLowerT = 0x7f090022;

        public static final int viewLowerT0 = 0x7f090577;

        public static final int viewLowerU = 0x7f090023;

        public static final int viewLowerU0;

        public static final int viewLowerV = 0x7f090024;

        public static final int viewLowerW = 0x7f090025;

        public static final int viewLowerX = 0x7f090026;

        public static final int viewLowerY = 0x7f090027;

        public static final int viewLowerZ = 0x7f090028;

        static {
            // Assigns the three view fields declared without initializers; each must be set
            // exactly once here, and dropping a line stops the class compiling.
            viewUpperR = 0x7f0901d7;
            viewLowerE0 = 0x7f09045c;
            viewLowerU0 = 0x7f090579;
        }

    }

    /**
     * Holds runs of small ints that each count up from 0, plus a set of int arrays; since every
     * run restarts at 0, the same number appears in several runs.
     */
    public final static class StyleableIds{
        private StyleableIds(){

        }
        /**
         * styleableH to styleableS count 0x00 to 0x0b, twelve values, the same count as the twelve
         * entries of styleableArrUpperG; any value used to index an array must stay below that
         * array's length, or an ArrayIndexOutOfBoundsException follows.
         */
        public  static final int styleableH=0x00;
        public  static final int styleableI=0x01;
        public static final int styleableJ=0x02;
        public static final int styleableK=0x03;
        public static final int styleableL=0x04;
        public static final int styleableM=0x05;

        public static final int styleableN=0x06;
        public static final int styleableO=0x07;
        public static final int styleableP=0x08;
        public static final int styleableQ=0x09;

        public static final int styleableR=0x0a;
        public static final int styleableS=0x0b;

        /**
         * Blank finals set to 0, 1 and 2, with styleableE and styleableF set to 0 and 1, in the
         * static block; unlike their neighbours they are not constant expressions and cannot be
         * switch case labels.
         */
        public static final int styleableA;
        public static final int styleableB;
        public static final int styleableC;

        public static final int styleableE;
        public static final int styleableF;

        /**
         * styleableU and styleableV are 0 and 1, the same count as the two entries of
         * styleableArrT.
         */
        public static final int styleableU = 0x00;
        public static final int styleableV = 0x01;



        /**
         * final fixes only the array reference, not the elements, so every reader shares whatever
         * the array holds and callers must treat the contents as read-only.
         */
        public static final int[] styleableArrA;

        public static final int[] styleableArrG;

        public static final int[] styleableArrO;

        public static final int[] styleableArrT;

        public static final int[] styleableArrZ;

        public static final int[] styleableArrD;


        /**
         * styleableLowerB to styleableLowerF count 0 to 4, five values, the same count as
         * styleableArrA's five entries.
         */
        public static final int styleableLowerB =0x00;
        public static final int styleableLowerC =0x01;
        public static final int styleableLowerD =0x02;
        public static final int styleableLowerE =0x03;
        public static final int styleableLowerF =0x04;



        /**
         * styleableLowerH to styleableLowerN count 0 to 6, the same count as styleableArrG's seven
         * entries; the count then restarts at styleableLowerP.
         */
        public static final int styleableLowerH=0x00;
        public static final int styleableLowerI=0x01;
        public static final int styleableLowerJ=0x02;
        public static final int styleableLowerK=0x03;
        public static final int styleableLowerL=0x04;
        public static final int styleableLowerM=0x05;

        public static final int styleableLowerN=0x06;
        /**
         * styleableLowerP to styleableLowerY count 0 to 9, ten values, the same count as
         * styleableArrO's ten entries.
         */
        public static final int styleableLowerP=0x00;
        public static final int styleableLowerQ=0x01;

        public static final int styleableLowerR=0x02;
        public static final int styleableLowerS=0x03;
        public static final int styleableLowerT=0x04;
        public static final int styleableLowerU=0x05;
        public static final int styleableLowerV=0x06;
        public static final int styleableLowerW=0x07;

        public static final int styleableLowerX=0x08;
        public static final int styleableLowerY=0x09;

        public static final int[] styleableArrUpperG;

        static {
            styleableA = 0;
            styleableB = 1;
            styleableC = 2;
            styleableE = 0;
            styleableF = 1;
            // The arrays get their contents here at class initialization; styleableArrZ has three
            // entries, like styleableA to styleableC, and styleableArrD and styleableArrT have two
            // each, like styleableE, styleableF and styleableU, styleableV.
            styleableArrA = new int[]{16843173, 16843551, 16844359, 2130903086, 2130903673};
            styleableArrG = new int[]{2130903568, 2130903569, 2130903570, 2130903571, 2130903572, 2130903573, 2130903574};
            styleableArrO = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903566, 2130903575, 2130903576,
                    2130903577, 2130904302};
            styleableArrZ = new int[]{16842755, 16842960, 16842961};
            styleableArrD = new int[]{16842755, 16842961};
            styleableArrUpperG = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                    16844049, 16844050, 16844051};
            styleableArrT = new int[]{16843173, 16844052};
        }

    }

    public final static class ColorIds {

        private ColorIds() {

        }

        /**
         * The four values are not contiguous: color2 follows color1 directly, but color3 and
         * color4 skip ahead, so they cannot be walked with an offset.
         */
        public static final int color1                                   =0x7f050301;
        public static final int color2                                 =0x7f050302;
        public static final int color3                      =0x7f05030f;
        public static final int color4                      =0x7f050311;
    }

    public final static class DrawableIds{
        private DrawableIds(){

        }
        /**
         * drawable1 to drawable12 are contiguous, 0x7f070216 to 0x7f070221, so drawable1 plus (n -
         * 1) equals drawablen for n from 1 to 12; a value inserted in the middle would break that.
         */
        public static final int drawable1                                  =0x7f070216;
        public static final int drawable2                                  =0x7f070217;
        public static final int drawable3                                  =0x7f070218;
        public static final int drawable4                                  =0x7f070219;
        public static final int drawable5                                  =0x7f07021a;
        public static final int drawable6                                  =0x7f07021b;
        public static final int drawable7                                  =0x7f07021c;
        public static final int drawable8                                  =0x7f07021d;
        public static final int drawable9                                  =0x7f07021e;
        public static final int drawable10                                 =0x7f07021f;
        public static final int drawable11                                 =0x7f070220;
        public static final int drawable12                                 =0x7f070221;
    }

    public final static class AttrIds{
        private AttrIds(){

        }

        /**
         * Values ascend with gaps, e.g. attr2 is 0x7f03020e and attr3 is 0x7f030210, and attr9
         * skips over 0x7f030216, so no attr can be computed from its neighbour.
         */
        public static final int attr1                   =0x7f03002e;
        public static final int attr2                   =0x7f03020e;
        public static final int attr3                   =0x7f030210;
        public static final int attr4                   =0x7f030211;
        public static final int attr5                   =0x7f030212;
        public static final int attr6                   =0x7f030213;
        public static final int attr7                   =0x7f030214;
        public static final int attr8                   =0x7f030215;
        public static final int attr9                   =0x7f030217;
        public static final int attr10                  =0x7f030218;
        public static final int attr11                  =0x7f030219;
        public static final int attr12                  =0x7f0304ee;
    }

    public final static class DimenIds {

        private DimenIds() {

        }

        /**
         * Two contiguous runs: dimen1 to dimen7 are 0x7f060058 to 0x7f06005e, and dimen8 to
         * dimen22 are 0x7f060308 to 0x7f060316.
         */
        public static final int dimen1                               =0x7f060058;

        public static final int dimen2                                =0x7f060059;
        public static final int dimen3   =0x7f06005a;
        public static final int dimen4                     =0x7f06005b;
        public static final int dimen5                           =0x7f06005c;
        public static final int dimen6    =0x7f06005d;
        public static final int dimen7                         =0x7f06005e;
        public static final int dimen8    =0x7f060308;
        public static final int dimen9 =0x7f060309;
        public static final int dimen10=0x7f06030a;
        public static final int dimen11=0x7f06030b;
        public static final int dimen12=0x7f06030c;
        public static final int dimen13=0x7f06030d;
        public static final int dimen14=0x7f06030e;
        public static final int dimen15=0x7f06030f;
        public static final int dimen16=0x7f060310;
        public static final int dimen17=0x7f060311;
        public static final int dimen18=0x7f060312;
        public static final int dimen19=0x7f060313;
        public static final int dimen20=0x7f060314;
        public static final int dimen21=0x7f060315;
        public static final int dimen22=0x7f060316;
    }

    public final static class LayoutIds {

        private LayoutIds() {

        }

        /**
         * layout2 to layout7 run contiguously from 0x7f0c0114 to 0x7f0c0119, while layout1 stands
         * apart at 0x7f0c009c.
         */
        public static final int layout1                              =0x7f0c009c;

        public static final int layout2                               =0x7f0c0114;

        public static final int layout3             =0x7f0c0115;

        public static final int layout4                          =0x7f0c0116;

        public static final int layout5               =0x7f0c0117;

        public static final int layout6           =0x7f0c0118;

        public static final int layout7                  =0x7f0c0119;
    }

}
