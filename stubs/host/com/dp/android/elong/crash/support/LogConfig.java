/*
 * Stand-in for the host's LogConfig: the crash logger's settings, plain public fields.
 */
package com.dp.android.elong.crash.support;

public class LogConfig {

    public boolean openAutoTest;
    public boolean openDebug;
    public boolean openMonitor;
    public boolean openSendHttpException;
    /** Where logs are written (the app sets 3). */
    public int WRITE_LOG_TO_WHERE;
}
