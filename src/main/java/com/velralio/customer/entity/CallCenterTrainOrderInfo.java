/*
 * Train ticket order data that extends RecentBaseOrderInfo with public String fields for status,
 * train number, stations, dates, total amount and order number.
 */
package com.velralio.customer.entity;

public class CallCenterTrainOrderInfo extends RecentBaseOrderInfo {

	private static final long serialVersionUID = 1L;
	/**
	 * APP域订单状态码
	 */
	public String appStatus;
	/**
	 * APP域订单状态描述
	 */
	public String appStatusName;
	/**
	 * 火车票车次
	 */
	public String trainNumber;
	/**
	 * 出发站名
	 */
	public String startStationName;
	/**
	 * 到达站名
	 */
	public String endStationName;
	/**
	 * Has no Desc suffix, unlike the two train time fields, but it is still a raw String that is
	 * not parsed here.
	 */
	public String orderDate;
	/**
	 * 总价
	 */
	public String totalAmount;

	/**
	 * 火车票出发时间
	 */
	public String trainStartDateTimeDesc;
	/**
	 * 火车票到达时间
	 */
	public String trainEndDateTimeDesc;
	/**
	 * 订单号
	 */
	public String gorderId;

}
