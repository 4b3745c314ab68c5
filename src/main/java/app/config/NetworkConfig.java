/*
 * Build constants for the network module, and because they are compile-time constants, callers
 * inline them and must be recompiled after any change.
 */
package app.config;

public final class NetworkConfig {
    public static final String buildType = "release";
    public static final boolean debug = false;
    public static final String networkPackage = "com.kakao.sdk.v2.network";
    public static final String versionName = "2.8.6";
    public static final int versionCode = 1032;
}
