/*
 * Runs LaunchApp through JUnitCore from a plain main method. It prints each failure's stack trace
 * and exits with 0 on success or 1 otherwise, so the shell can tell whether the run passed.
 */
package com.brivetro.ticketn;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: runs {@link LaunchApp} (server and app under Robolectric). */
public class RunApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
