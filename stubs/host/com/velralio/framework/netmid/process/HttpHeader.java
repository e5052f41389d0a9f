/*
 * Working replacement for the host's network framework: the HTTP headers of a request, read from
 * the ISessionClient set on NetConfig, plus the static device id / client type the screens copy
 * into request bodies.
 */
package com.velralio.framework.netmid.process;

import com.velralio.framework.netmid.NetConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeader {

    /** Client type of this app (Android). */
    public static final int CLIENT_TYPE = 3;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** The device id from the session client, or "" when none is set. */
    public static String getDeviceId() {
        ISessionClient client = NetConfig.getSessionClient();
        if (client == null) {
            return "";
        }
        try {
            String id = client.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static int getClientType() {
        return CLIENT_TYPE;
    }

    /** Reads the current values of the session client (call on the thread that may touch them). */
    public static HttpHeader build() {
        HttpHeader h = new HttpHeader();
        final ISessionClient c = NetConfig.getSessionClient();
        h.put("clientType", String.valueOf(CLIENT_TYPE));
        h.put("apiKey", NetConfig.getApiKey());
        if (c != null) {
            h.put("sessionToken", new Value() { String get() { return c.getSession(); } });
            h.put("deviceId", new Value() { String get() { return c.getDeviceId(); } });
            h.put("imei", new Value() { String get() { return c.getIMEI(); } });
            h.put("latitude", new Value() { String get() { return String.valueOf(c.getLatitude()); } });
            h.put("longitude", new Value() { String get() { return String.valueOf(c.getLongitude()); } });
            h.put("channel", new Value() { String get() { return c.getChannel(); } });
            h.put("innerFrom", new Value() { String get() { return c.getInnerFrom(); } });
            h.put("outerFrom", new Value() { String get() { return c.getOuterFrom(); } });
            h.put("channelId", new Value() { String get() { return c.getChanneldId(); } });
            h.put("mvtInfo", new Value() { String get() { return c.getMvtInfo(); } });
            h.put("userTraceId", new Value() { String get() { return c.getUserTraceId(); } });
            h.put("coorsys", new Value() { String get() { return c.getCoorsys(); } });
            h.put("positioning", new Value() { String get() { return c.getPositioning(); } });
        }
        return h;
    }

    /** Header name to value; only names with a non-empty value are present. */
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    private abstract static class Value {
        abstract String get();
    }

    private void put(String name, Value value) {
        try {
            put(name, value.get());
        } catch (RuntimeException e) {
            // A failing session value is left out rather than failing the request.
        }
    }

    private void put(String name, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        headers.put(name, headerSafe(value));
    }

    /** HTTP header values must be printable ASCII; anything else is URL-encoded (UTF-8). */
    private static String headerSafe(String value) {
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch < 0x20 || ch > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
