/*
 * Stub server (working replacement of the customer-service backend): builds the reply envelopes.
 * Every reply carries "IsError"; an error reply also "ErrorMessage" and "ErrorCode".
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONObject;

public final class Reply {
    private Reply() {
    }

    /** A key-ordered JSON object (keeps replies readable). */
    public static JSONObject obj() {
        return new JSONObject(true);
    }

    public static JSONObject ok() {
        JSONObject reply = obj();
        reply.put("IsError", false);
        return reply;
    }

    public static JSONObject error(String code, String message) {
        JSONObject reply = obj();
        reply.put("IsError", true);
        reply.put("ErrorCode", code);
        reply.put("ErrorMessage", message);
        return reply;
    }
}
