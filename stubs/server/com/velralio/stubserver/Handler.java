/*
 * Stub server (working replacement of the customer-service backend): one API of it. A handler gets
 * the request (parsed JSON body and raw bytes) and returns the JSON reply; the server adds
 * "IsError": false when the handler leaves it out. Throwing ApiException answers IsError true with
 * its code and message.
 */
package com.velralio.stubserver;

import com.alibaba.fastjson.JSONObject;

@FunctionalInterface
public interface Handler {
    JSONObject handle(Request request) throws Exception;
}
