/*
 * Reads the version name of the app's own package from PackageManager.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name, as shown on the settings screens and sent in the AppVersion
 * header.
 */
public class VersionUtil {

    /**
     * Never throws: a NameNotFoundException prints its trace and yields an empty string.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
