/*
 * Working replacement for the host's network framework: network availability check through the
 * system ConnectivityManager.
 */
package com.velralio.framework.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtils {

    private NetUtils() {
    }

    /** True when the active network is connected (or connecting). */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkReady(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
