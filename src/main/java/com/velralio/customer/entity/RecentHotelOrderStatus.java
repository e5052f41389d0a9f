/*
 * Carries a hotel order's tip text, its offered actions and a non-payment flag.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.List;

public class RecentHotelOrderStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean isNonPaymentOrder;
	public String Tip;
	public List<RecentHotelOrderStatusAction> Actions;
}
