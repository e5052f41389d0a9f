/*
 * Stand-in for the host's Globals: holds the application context, set by the Application at start.
 */
package com.dp.android.elong;

import android.content.Context;

public class Globals {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
