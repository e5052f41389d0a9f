/*
 * Stand-in for the host's ActivityCrashHandler: the host reported crashes of the current screen;
 * here init does nothing, so uncaught exceptions keep their normal handling.
 */
package com.dp.android.elong.crash;

import android.app.Activity;

public class ActivityCrashHandler {

    private static final ActivityCrashHandler INSTANCE = new ActivityCrashHandler();

    public static ActivityCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
