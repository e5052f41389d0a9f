/*
 * Stand-in for the host's MVTTools (A/B tests and page analytics): records nothing; every
 * experiment variable has its default value.
 */
package com.velralio.utils;

import com.velralio.countly.bean.InfoEvent;

public class MVTTools {

    /** Channel, inner source, outer source and channel id reported with requests. */
    public static String CH = "android";
    public static String IF = "0";
    public static String OF = "0";
    public static String CHID = "0";

    public static String getMvtInfo() {
        return "";
    }

    /** The value of an experiment variable; no experiment is running, so the default. */
    public static String getMvtExpVarValue(String experiment, String variable, String defaultValue) {
        return defaultValue;
    }

    public static void recordShowEvent(String page) {
    }

    public static void recordClickEvent(String page, String spot) {
    }

    public static void recordInfoEvent(String page, String action, InfoEvent info) {
    }
}
