/*
 * Stand-in for the host's EventReportTools (page-open and click analytics): records nothing.
 */
package com.velralio.countly;

public class EventReportTools {

    public static void sendPageOpenEvent(String page, String channel) {
    }

    public static void sendPageSpotEvent(String page, String spot) {
    }
}
