/*
 * Reads the app's declared activities from the package manager and builds each one with an empty
 * Intent, collecting failures instead of stopping at the first. An activity fails when it ends
 * with no content children, or when its start threw a cast, inflation or missing-resource error.
 * Other exceptions are tolerated as long as the layout was set. All failures come out together in
 * one assertion message.
 */
package com.brivetro.ticketn;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.InflateException;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Every activity the manifest declares opens with its layout, whose views have the types the code
 * expects. Screens that need their caller's extras may stop after setting their layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), new Intent());
            Throwable error = null;
            try {
                // setup drives the activity through create, start, resume and visible. Catching
                // Throwable keeps one crash from skipping the remaining activities.
                controller.setup();
            } catch (Throwable e) {
                error = e;
            }
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            boolean resourceFault = error instanceof ClassCastException || error instanceof InflateException || error instanceof Resources.NotFoundException;
            // A screen with no content children fails even when setup threw nothing.
            if (content == null || content.getChildCount() == 0 || resourceFault) failed.add(info.name + ": " + error);
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
