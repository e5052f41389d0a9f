/*
 * Stand-in for the host's BaseParam: the serializable base of request parameter objects.
 */
package com.velralio.infrastructure.net;

import java.io.Serializable;

public class BaseParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
