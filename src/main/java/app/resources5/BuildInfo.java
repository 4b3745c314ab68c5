package app.resources5;

/**
 * This class contains build information specific to a particular library.
 */
public final class BuildInfo {
    /**
     * These compile-time constants are copied into their callers, so changing one requires
     * recompiling those callers.
     */
    public static final String version = "17.1.1";

    public static final String libraryPackage = "com.google.firebase.installations.interop";

    public static final boolean debug = false;

    public static final String buildType = "release";
}
