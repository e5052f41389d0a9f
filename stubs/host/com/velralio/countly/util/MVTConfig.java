/*
 * Stand-in for the host's MVTConfig: the analytics library's settings, kept as given.
 */
package com.velralio.countly.util;

import android.content.Context;

import com.velralio.interfaces.IMVTConfigChangeListener;

public class MVTConfig {

    private final Context context;
    private final String baseUrl;
    private final IMVTSupport support;
    private final IMVTConfigChangeListener listener;
    private final boolean debug;

    public MVTConfig(Context context, String baseUrl, IMVTSupport support,
            IMVTConfigChangeListener listener, boolean debug) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.support = support;
        this.listener = listener;
        this.debug = debug;
    }
}
