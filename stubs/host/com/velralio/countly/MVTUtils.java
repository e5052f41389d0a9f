/*
 * Stand-in for the host's MVTUtils (the A/B-test and analytics session): does nothing.
 */
package com.velralio.countly;

import com.velralio.countly.util.MVTConfig;

public class MVTUtils {

    public static void init(MVTConfig config) {
    }

    public static void onStart() {
    }

    public static void onStop() {
    }
}
