/*
 * Stub server (working replacement of the customer-service backend): one received API call. It holds
 * the API name (last path segment), the path, the headers, the raw body bytes (for upload APIs whose
 * body is not JSON) and the body parsed as a JSON object (null when it is not one).
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;

public final class Request {
    private final String apiName;
    private final String path;
    private final Headers headers;
    private final byte[] raw;
    private final JSONObject json;

    Request(String apiName, String path, Headers headers, byte[] raw) {
        this.apiName = apiName;
        this.path = path;
        this.headers = headers;
        this.raw = raw;
        this.json = parse(raw);
    }

    private static JSONObject parse(byte[] raw) {
        try {
            Object value = JSON.parse(new String(raw, StandardCharsets.UTF_8));
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String apiName() {
        return apiName;
    }

    public String path() {
        return path;
    }

    /** A request header (e.g. "sessionToken", "deviceId"), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    public byte[] raw() {
        return raw;
    }

    /** The body as text (UTF-8). */
    public String text() {
        return new String(raw, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when the body is not one. */
    public JSONObject params() {
        return json != null ? json : new JSONObject();
    }

    /** A parameter as text (numbers too), or null. */
    public String string(String key) {
        String value = params().getString(key);
        return value == null ? null : value.trim();
    }

    /** A parameter that must be present and non-empty. */
    public String required(String key) {
        String value = string(key);
        if (value == null || value.isEmpty()) {
            throw new ApiException("bad_request", key + " is required");
        }
        return value;
    }

    /** An int parameter, or the fallback when it is missing or not a number. */
    public int integer(String key, int fallback) {
        try {
            Integer value = params().getInteger(key);
            return value == null ? fallback : value;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
