/*
 * Stand-in for the host's IConfig: the host's build switches. Debug and auto-test mode are off.
 */
package com.dp.android.elong;

public class IConfig {

    public static boolean getDebugOn() {
        return false;
    }

    public static boolean getAutoTestOn() {
        return false;
    }
}
