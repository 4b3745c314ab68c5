/*
 * Holds fixed int constants grouped into six nested classes by name. Private constructors on the
 * outer class and on every nested class stop any of them from being instantiated. Each constant is
 * a static final int literal, so the compiler copies its value into any class that refers to it. A
 * value changed here therefore takes effect elsewhere only after those classes are recompiled.
 */
package app.res;

public final class Resources2 {

    private Resources2() {
    }

    public static final class StringIds {
        public static final int first = 2131099730;
        public static final int second = 2131099731;

        private StringIds() {
        }
    }

    public static final class ColorIds {
        /**
         * The values in each group are spelled out one by one, so none may be derived from another
         * by offset; here first is not adjacent to second.
         */
        public static final int first = 2131820637;
        public static final int second = 2131820664;
        public static final int third = 2131820665;
        public static final int fourth = 2131820666;

        private ColorIds() {
        }
    }

    public static final class LayoutIds {
        public static final int first = 2131492986;
        public static final int second = 2131492987;

        private LayoutIds() {
        }
    }

    public static final class StyleIds {
        public static final int first = 2132017153;

        private StyleIds() {
        }
    }

    public static final class IntegerIds {
        public static final int first = 2131034152;
        public static final int second = 2131034153;
        public static final int third = 2131034154;
        public static final int fourth = 2131034155;

        private IntegerIds() {
        }
    }

    public static final class ViewIds {
        public static final int first = 2131296428;
        public static final int second = 2131296429;
        public static final int third = 2131296430;
        public static final int fourth = 2131296431;
        public static final int fifth = 2131296432;

        private ViewIds() {
        }
    }
}
