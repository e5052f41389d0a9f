/*
 * Working replacement for the host's network framework: the error handed to onTaskError when a
 * request fails (transport error, HTTP status other than 200, or a response that cannot be built).
 */
package com.velralio.framework.net.error;

public class NetFrameworkError extends Exception {

    private static final long serialVersionUID = 1L;

    /** The HTTP status, or -1 when there was no HTTP answer. */
    private final int code;

    public NetFrameworkError(String message, int code) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "NetFrameworkError(" + code + "): " + getMessage();
    }
}
