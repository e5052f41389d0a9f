/*
 * Wraps one recent order with its business-line number, times as strings, and a slot for each
 * order type plus its questions; slots that are not set stay null.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class RecentOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int busiLine;
	public String createOrderTime;
	public String startTime;
	public RecentHotelOrderInfo hotelOrderInfo;
	public RecentFlightOrderInfo flightOrderInfo;
	public RecentIhotelOrderInfo ihotelOrderInfo;
	public RecentOrderQuestions orderQuestions;
}
