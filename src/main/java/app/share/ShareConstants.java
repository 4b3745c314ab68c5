package app.share;

import androidx.annotation.O_2;

import app.meta2.a_2;

@a_2
public interface ShareConstants {

    @O_2
    @a_2
    String manageAppsAction = "com.google.android.gms.plus.action.MANAGE_APPS";

    @O_2
    @a_2
    String preselectedFilterExtra = "com.google.android.gms.extras.PRESELECTED_FILTER";

    /**
     * Interface fields are implicitly public, static and final.
     */
    @a_2
    int apiVersion = 2;
}
