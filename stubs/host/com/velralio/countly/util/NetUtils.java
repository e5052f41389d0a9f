/*
 * Working replacement for the host analytics library's NetUtils: the network framework's real connectivity check.
 */
package com.velralio.countly.util;

import android.content.Context;

public class NetUtils {

    /** True when the device has an active, connected network. */
    public static boolean isNetworkReady(Context context) {
        return com.velralio.framework.net.util.NetUtils.isNetworkReady(context);
    }
}
