/*
 * Working replacement for the host's network framework: a response bean whose content is the raw
 * body text (JSON) of the reply.
 */
package com.velralio.framework.netmid.response;

public class StringResponse extends BaseResponse {
}
