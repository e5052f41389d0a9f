/*
 * Stand-in for the host's ActivityStackManager (the plug-in screen stack): told when a screen
 * finishes; nothing to update here.
 */
package com.velralio.mobile.plugin.hr;

public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void onActivityFinish(String packageName, String className, int code) {
    }
}
