/*
 * Stand-in for the host's LogWriter: logged exceptions go to android.util.Log; the crash log that
 * the host sent to its server is only logged. init and config have nothing to set up.
 */
package com.dp.android.elong.crash;

import android.content.Context;
import android.util.Log;

import com.dp.android.elong.crash.support.ILogSupport;
import com.dp.android.elong.crash.support.LogConfig;

public class LogWriter {

    private static final String TAG = "LogWriter";

    public static void init(Context context, ILogSupport support) {
    }

    public static void config(LogConfig config) {
    }

    public static void logException(String tag, int code, Throwable t) {
        Log.e(tag, "exception (code " + code + ")", t);
    }

    public static void logException(String tag, String message, Throwable t) {
        Log.e(tag, message == null ? "" : message, t);
    }

    public static void sendCrashLogToServer(Throwable t, int code) {
        Log.e(TAG, "crash log (code " + code + "), not sent: no log server", t);
    }
}
