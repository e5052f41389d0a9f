/*
 * Stand-in for the host's MVTUtils (the A/B-test and analytics session): keeps the config,
 * otherwise does nothing.
 */
package com.velralio.countly;

import com.velralio.countly.util.MVTConfig;

public class MVTUtils {

    private static MVTConfig sConfig;

    public static void init(MVTConfig config) {
        sConfig = config;
    }

    public static void onStart() {
    }

    public static void onStop() {
    }
}
