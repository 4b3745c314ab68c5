/*
 * Declares three interface constants marked @ApiField, two non-null strings and an integer
 * version; interface fields are implicitly public static final, and as compile-time constants they
 * are copied into the classes that read them.
 */
package app.share;

import androidx.annotation.NonNull;

import app.meta2.ApiField;

@ApiField
public interface ShareConstants {

    @NonNull
    @ApiField
    String manageAppsAction = "com.google.android.gms.plus.action.MANAGE_APPS";

    @NonNull
    @ApiField
    String preselectedFilterExtra = "com.google.android.gms.extras.PRESELECTED_FILTER";

    @ApiField
    int apiVersion = 2;
}
