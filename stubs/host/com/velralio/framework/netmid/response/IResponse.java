/*
 * Working replacement for the host's network framework: a response bean. The framework creates
 * an instance of the request's bean class (no-arg constructor) and hands it the raw body.
 */
package com.velralio.framework.netmid.response;

public interface IResponse<T> {

    /** Fills the response from the raw body text (UTF-8 decoded). */
    void setBody(String body);

    T getContent();
}
