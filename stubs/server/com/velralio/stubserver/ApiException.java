/*
 * Stub server (working replacement of the customer-service backend): thrown by a handler to answer
 * IsError true with an ErrorCode and ErrorMessage (e.g. a missing parameter or an unknown token).
 */
package com.velralio.stubserver;

public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String code() {
        return code;
    }
}
