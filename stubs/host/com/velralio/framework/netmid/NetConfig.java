/*
 * Working replacement for the host's network framework: global settings (application context,
 * API key, and the session client that supplies the request headers).
 */
package com.velralio.framework.netmid;

import android.content.Context;

import com.velralio.framework.netmid.process.ISessionClient;

public final class NetConfig {

    private static volatile Context context;
    private static volatile String apiKey;
    private static volatile ISessionClient sessionClient;

    private NetConfig() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static void setSessionClient(ISessionClient client) {
        sessionClient = client;
    }

    public static Context getContext() {
        return context;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static ISessionClient getSessionClient() {
        return sessionClient;
    }
}
