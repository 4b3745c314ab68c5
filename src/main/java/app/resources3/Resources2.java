/*
 * Keeps one int resource id in a nested holder; both classes have private constructors, so neither
 * can be instantiated.
 */
package app.resources3;

@SuppressWarnings("all")
public final class Resources2 {
    private Resources2() {
    }

    public static final class Ids {
        public static final int resourceId;

        static {
            // Assigned in a static block rather than at the declaration, so the field is not a
            // compile-time constant and callers read it at runtime.
            resourceId = 2131297652;
        }

        private Ids() {
        }
    }
}
