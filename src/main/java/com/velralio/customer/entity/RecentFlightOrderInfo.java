/*
 * Summarizes a recent flight order and lists its legs as RecentFlightJourneyInfo entries in
 * flightJourneys. GpayAmount is a BigDecimal that stays null until set.
 */
package com.velralio.customer.entity;

import java.math.BigDecimal;
import java.util.List;

public class RecentFlightOrderInfo extends RecentBaseOrderInfo {
    private static final long serialVersionUID = 1L;
    public String orderStatusShow;
	public String orderStatusDescShow;
	/**
	 * A primitive, so it reads 0 when unset.
	 */
	public int orderChannelType;
	public String orderId;
	public String gorderId;
	public String orderType;
	public String orderStatusTips;
	public String tripType;
	public String departCityName;
	public String arriveCityName;
	public String createOrderTime;
	public BigDecimal GpayAmount;
	public List<RecentFlightJourneyInfo> flightJourneys;
}
