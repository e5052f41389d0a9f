/*
 * Working replacement for the host's network framework: a response bean whose content is the raw
 * body text (JSON) of the reply.
 */
package com.velralio.framework.netmid.response;

public class StringResponse implements IResponse<String> {

    private String content;

    @Override
    public void setBody(String body) {
        this.content = body;
    }

    /** The raw body text of the reply ("" for an empty body). */
    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "StringResponse{" + content + "}";
    }
}
