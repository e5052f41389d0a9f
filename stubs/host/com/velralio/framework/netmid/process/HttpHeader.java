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
import java.util.function.Supplier;

public class HttpHeader {

    /** Client type of this app (Android). */
    public static final int CLIENT_TYPE = 3;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** The device id from the session client, or "" when none is set. */
    public static String getDeviceId() {
        ISessionClient client = NetConfig.getSessionClient();
        String id = client == null ? null : read(client::getDeviceId);
        return id == null ? "" : id;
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
            h.put("sessionToken", read(c::getSession));
            h.put("deviceId", read(c::getDeviceId));
            h.put("imei", read(c::getIMEI));
            h.put("latitude", read(() -> String.valueOf(c.getLatitude())));
            h.put("longitude", read(() -> String.valueOf(c.getLongitude())));
            h.put("channel", read(c::getChannel));
            h.put("innerFrom", read(c::getInnerFrom));
            h.put("outerFrom", read(c::getOuterFrom));
            h.put("channelId", read(c::getChanneldId));
            h.put("mvtInfo", read(c::getMvtInfo));
            h.put("userTraceId", read(c::getUserTraceId));
            h.put("coorsys", read(c::getCoorsys));
            h.put("positioning", read(c::getPositioning));
        }
        return h;
    }

    /** Header name to value; only names with a non-empty value are present. */
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    /** A session value, or null when reading it fails (the value is then left out, not the request). */
    private static String read(Supplier<String> value) {
        try {
            return value.get();
        } catch (RuntimeException e) {
            return null;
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
