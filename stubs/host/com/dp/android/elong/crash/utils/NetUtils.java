/*
 * Working replacement for the host crash library's NetUtils: the network framework's real connectivity check.
 */
package com.dp.android.elong.crash.utils;

import android.content.Context;

public class NetUtils {

    /** True when the device has an active, connected network. */
    public static boolean isNetworkReady(Context context) {
        return com.velralio.framework.net.util.NetUtils.isNetworkReady(context);
    }
}
