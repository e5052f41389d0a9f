/*
 * Summarizes a recent order with the hotel name in two forms, begin and end times as strings, and
 * amounts as BigDecimal. cashForeignTotalPrice pairs with cashForeignCurrency, and roomCount is a
 * short, so it holds at most 32767.
 */
package com.velralio.customer.entity;

import java.math.BigDecimal;

public class RecentIhotelOrderInfo extends RecentBaseOrderInfo {
    private static final long serialVersionUID = 1L;
    public String orderId;
	public String gorderId;
	public String hotelId;
	public String hotelName;
	public String hotelNameEn;
	public short roomCount;
	public String roomTypeName;
	public String deliveryBeginTime;
	public String deliveryEndTime;
	public String gutests;
	public String orderStatusShow;
	public String orderStatusDescShow;
	public int paymentType;
	public BigDecimal gpayAmount;
	public BigDecimal cashForeignTotalPrice;
	public String cashForeignCurrency;
	public String cancelDetailPolicy;
	public String applyCouponStatusDesc;
}
