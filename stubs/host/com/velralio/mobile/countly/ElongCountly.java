/*
 * Stand-in for the host's ElongCountly (analytics events): records nothing.
 */
package com.velralio.mobile.countly;

import java.util.Map;

public class ElongCountly {

    public static void recordClickEvent(Map<String, Object> pathway) {
    }

    public static void recordShowEvent(Map<String, Object> pathway) {
    }

    public static void recordEvent(String type, Map<String, Object> pathway, int count) {
    }
}
