/*
 * Holds one has-more flag per order type, as labelled below, and every flag starts false until
 * set.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class RecentOrderCountFlag implements Serializable {
    private static final long serialVersionUID = 1L;
    //国内酒店
	public boolean hasMoreHotelOrderFlag;
	//国际酒店
	public boolean hasMoreGlobalHotelOrderFlag;
	//国际机票
	public boolean hasMoreOMSOrderFlag;
	//国内机票
	public boolean hasMoreFlightOrderFlag;
	//民宿
	public boolean hasMoreShortRentOrderFlag;
}
