/*
 * Carries an order's status id, status texts and a hex colour string for display.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class RecentOrderAndPayStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    public int StatusId;
	public String Status;
	public String StatusDes;
	public String OrderPayDes;
	public String ColorHex;
}
