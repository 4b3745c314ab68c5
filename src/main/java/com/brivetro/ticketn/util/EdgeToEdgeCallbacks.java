/*
 * Applies an edge-to-edge layout to activities through the lifecycle callbacks; only the
 * post-created hook does any work. After an activity's onCreate, it pads the activity's content
 * frame by the system-bar and display-cutout insets. It also picks the status and navigation bar
 * icon style from the app's default night mode.
 */
package com.brivetro.ticketn.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class EdgeToEdgeCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostCreated(activity, savedInstanceState);
        // The listener runs whenever insets are dispatched to the content frame, so the padding
        // follows rotation and bar changes.
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {
                // Combining the types gives the largest inset on each side. For example, a 24 px
                // status bar and a 48 px navigation bar give padding (0, 24, 0, 48); left and
                // right are set to 0, replacing any horizontal padding.
                int insetTypes = WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
                Insets insets = windowInsets.getInsets(insetTypes);
                view.setPadding(0, insets.top, 0, insets.bottom);
                // The insets are returned unconsumed, so child views still receive them.
                return windowInsets;
            }
        });
        // Only MODE_NIGHT_YES counts as dark; follow-system and all other modes are treated as
        // light, which gives dark bar icons.
        boolean isLightMode = AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(isLightMode);             // Set the status bar appearance
        windowInsetsController.setAppearanceLightNavigationBars(isLightMode);         // Set the navigation bar appearance
    }
}
