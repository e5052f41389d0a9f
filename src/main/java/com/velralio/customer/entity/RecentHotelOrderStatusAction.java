/*
 * Describes one action by id and name, with two int position values that default to 0.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class RecentHotelOrderStatusAction implements Serializable {
    private static final long serialVersionUID = 1L;
    public int NewPosition;
	public int ActionId;
	public int Position;
	public String ActionName;
}
