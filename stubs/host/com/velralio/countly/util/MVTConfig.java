/*
 * Stand-in for the host's MVTConfig: the analytics library's settings. The stand-in MVTUtils
 * reads none of them, so none is kept.
 */
package com.velralio.countly.util;

import android.content.Context;

import com.velralio.interfaces.IMVTConfigChangeListener;

public class MVTConfig {

    public MVTConfig(Context context, String baseUrl, IMVTSupport support,
            IMVTConfigChangeListener listener, boolean debug) {
    }
}
