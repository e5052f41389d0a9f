/*
 * Stand-in for the host's InfoEvent: the key/value details of an analytics info event.
 */
package com.velralio.countly.bean;

import java.util.HashMap;

public class InfoEvent {

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
