/*
 * Application subclass that publishes its own instance in a static field during onCreate, so code
 * without a Context can call getInstance or getAppContext. Both depend on onCreate having run,
 * which Android does before any activity, service or receiver of the process is created.
 */
package com.brivetro.ticketn;

import android.app.Application;
import android.content.Context;

/**
 * The application object. It keeps itself in a static field on create, so classes without a
 * context of their own (preferences, session, api client) can reach one.
 */
public class TLApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static TLApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static TLApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Hands out the application context, which lives as long as the process rather than any
        // one screen.
        return instance.getApplicationContext();
    }
}
