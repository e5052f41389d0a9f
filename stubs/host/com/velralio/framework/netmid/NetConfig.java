/*
 * Working replacement for the host's network framework: global settings (the API key and the
 * session client that supplies the request headers).
 */
package com.velralio.framework.netmid;

import android.content.Context;

import com.velralio.framework.netmid.process.ISessionClient;

public final class NetConfig {

    private static volatile String apiKey;
    private static volatile ISessionClient sessionClient;

    private NetConfig() {
    }

    /** The host's framework kept the application context here; this one needs none. */
    public static void init(Context ctx) {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void setSessionClient(ISessionClient client) {
        sessionClient = client;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static ISessionClient getSessionClient() {
        return sessionClient;
    }
}
