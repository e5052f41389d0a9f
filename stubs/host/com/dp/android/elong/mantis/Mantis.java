/*
 * Stand-in for the host's Mantis plug-in router: builds an explicit Intent for a host screen
 * (package + class name) without checking that the screen exists; the caller starts it.
 */
package com.dp.android.elong.mantis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Mantis {

    /** Intent for a screen of a plug-in; the name is an action-like class name or a class name. */
    public static Intent getPluginIntent(Context context, String packageName,
            String actionOrActivityName) throws PackageManager.NameNotFoundException {
        return buildIntent(packageName, actionOrActivityName);
    }

    /** Intent for a screen that runs in the host's main process; built the same way here. */
    public static Intent getPluginMainIntent(Context context, String packageName,
            String actionOrActivityName) throws PackageManager.NameNotFoundException {
        return buildIntent(packageName, actionOrActivityName);
    }

    private static Intent buildIntent(String packageName, String name)
            throws PackageManager.NameNotFoundException {
        if (packageName == null || name == null) {
            throw new PackageManager.NameNotFoundException(packageName + "/" + name);
        }
        // A short name (".X" or "X") is taken relative to the package.
        String className = name;
        if (name.startsWith(".")) {
            className = packageName + name;
        } else if (name.indexOf('.') < 0) {
            className = packageName + "." + name;
        }
        return new Intent().setClassName(packageName, className);
    }
}
