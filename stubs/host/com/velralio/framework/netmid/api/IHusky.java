/*
 * Stand-in for the host's network framework (working replacement): an API end point that a request
 * is sent to. The app's own CustomerAPI enum implements it.
 */
package com.velralio.framework.netmid.api;

public interface IHusky {
    /** The full URL the request body is posted to, read when the request is sent. */
    String getUrl();
}
