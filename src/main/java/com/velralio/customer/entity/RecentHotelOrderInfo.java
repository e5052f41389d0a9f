/*
 * Summarizes a recent hotel order, with nested objects for status actions, order and payment
 * status, back money or discount, questions and complaint status, each null until set. Money is a
 * BigDecimal in sumPrice and insurancePrice but a double in payAmount, so the two kinds round
 * differently.
 */
package com.velralio.customer.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class RecentHotelOrderInfo extends RecentBaseOrderInfo {
    private static final long serialVersionUID = 1L;
    public String orderId;
	public String hotelId;
	public String hotelName;
	/**
	 * roomCount and payment default to 0.
	 */
	public int roomCount;
	public String roomTypeName;
	public String cityName;
	public Date arriveDate;
	public Date leaveDate;
	public String currency;
	public BigDecimal sumPrice;
	public String gutests;
	public boolean isBooking;
	public String vouchSet;
	public String ticketDesc;
	public int payment;
	public double payAmount;
	public List<String> PayTypes;
	public String hotelPhone;
	public RecentHotelOrderStatus hotelOrderStatus;
	public RecentOrderAndPayStatus orderAndPayStatus;
	public RecentOrderBackOrDiscount backOrDiscount;
	public String clientStatusDesc;
	public String applyCouponStatusDesc;
	public boolean isHotelTicketOrder;
	public String ticketOrderId;
	public String stateCode;
	public BigDecimal insurancePrice;
	public RecentOrderQuestions recentOrderQuestions;
	public ComplaintOrdersStatus complaintOrdersStatus;
}
