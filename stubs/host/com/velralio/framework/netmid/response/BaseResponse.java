/*
 * Working replacement for the host's network framework: the default response bean (used when no
 * bean class is given); it keeps the raw body text.
 */
package com.velralio.framework.netmid.response;

public class BaseResponse implements IResponse<String> {

    private String content;

    @Override
    public void setBody(String body) {
        this.content = body;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + content + "}";
    }
}
