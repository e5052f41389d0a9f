/*
 * Describes an order card the user sends into the chat: send state, order number, hotel, room,
 * status, amount, image, stay dates, coupon description, business line and hotel-ticket data. All
 * fields are private behind plain getters and setters, and the amount and dates are kept as
 * display strings, not numbers. Send state uses the same 1, 2 and 3 constants as the question and
 * image entities.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class ShowingOrderDetailEntity implements Serializable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * New instances start at SEND_STATE_SUCCESS; setSendState accepts any int.
	 */
	public static final int		SEND_STATE_SUCCESS	= 1;
	public static final int		SEND_STATE_DOING	= 2;
	public static final int		SEND_STATE_FAILED	= 3;
	/**
	 * 发送订单的状态 1:成功 |2:正在发送 |3:发送失败
	 */
	private int					sendState			= SEND_STATE_SUCCESS;

	/**
	 * 酒店订单号
	 */
	private int					orderNo;

	/**
	 * 发送时间
	 */
	private Date				sendDate;

	/**
	 * 酒店名
	 */
	private String				hotelName;

	/**
	 * 房间类型名
	 */
	private String				roomTypeName;

	/**
	 * 订单状态
	 */
	private String				stateCode;
	/**
	 * Display name set separately from stateCode; nothing keeps the two consistent.
	 */
	private String				stateName;

	/**
	 * 订单支付金额
	 */
	private String				payAmount;

	/**
	 * 酒店图片地址
	 */
	private String				imgUrl;

	/**
	 * 入离房间日期，如7月3日-7月5日
	 */
	private String				arriveLeaveDateDesc;

	/**
	 * 折扣券的使用情况描述
	 */
	private String				applyCouponStatusDesc;

	/**
	 * A string-to-string map stored by reference as given, so later changes by whoever holds the
	 * same map show through getMap.
	 */
	private Map<String, String>	map;
	
	/**
	 * 业务线
	 */
	private int busLine;
	
	/**
	 * 是否为酒店机票联票订单
	 */
	private boolean isHotelTicketOrder;
	
	/**
	 * 酒店机票联票的票种编号
	 */
	private String ticketOrderId;
	/**
	 * 酒店机票联票中票种的描述
	 */
	private String ticketDesc;

	/**
	 * 机票订单信息; public like the order infos of RecentOrderInfo, null for other orders.
	 */
	public RecentFlightOrderInfo flightOrderInfo;

	/**
	 * 火车票订单信息; public, null for other orders.
	 */
	public CallCenterTrainOrderInfo trainOrderInfo;

	public int getSendState()
	{
		return sendState;
	}

	public void setSendState(int sendState)
	{
		this.sendState = sendState;
	}

	/**
	 * Stored as an int, whereas RecentOrderInfoForShow and HtmlAttriMapEntity keep the order id as
	 * a String, so callers convert between them.
	 */
	public int getOrderNo()
	{
		return orderNo;
	}

	public void setOrderNo(int orderNo)
	{
		this.orderNo = orderNo;
	}

	public String getHotelName()
	{
		return hotelName;
	}

	public void setHotelName(String hotelName)
	{
		this.hotelName = hotelName;
	}

	public String getRoomTypeName()
	{
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName)
	{
		this.roomTypeName = roomTypeName;
	}

	public String getStateCode()
	{
		return stateCode;
	}

	public void setStateCode(String stateCode)
	{
		this.stateCode = stateCode;
	}

	/**
	 * A string here, while RecentOrderInfoForShow.payAmount is a double, so the value must be
	 * turned into text before it is set.
	 */
	public String getPayAmount()
	{
		return payAmount;
	}

	public void setPayAmount(String payAmount)
	{
		this.payAmount = payAmount;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	/**
	 * A java.util.Date, like the times in the other chat entities.
	 */
	public Date getSendDate()
	{
		return sendDate;
	}

	public void setSendDate(Date sendDate)
	{
		this.sendDate = sendDate;
	}

	public String getArriveLeaveDateDesc()
	{
		return arriveLeaveDateDesc;
	}

	public void setArriveLeaveDateDesc(String arriveLeaveDateDesc)
	{
		this.arriveLeaveDateDesc = arriveLeaveDateDesc;
	}

	public String getStateName()
	{
		return stateName;
	}

	public void setStateName(String stateName)
	{
		this.stateName = stateName;
	}

	public String getApplyCouponStatusDesc()
	{
		return applyCouponStatusDesc;
	}

	public void setApplyCouponStatusDesc(String applyCouponStatusDesc)
	{
		this.applyCouponStatusDesc = applyCouponStatusDesc;
	}

	public Map<String, String> getMap()
	{
		return map;
	}

	public void setMap(Map<String, String> map)
	{
		this.map = map;
	}

	public int getBusLine() {
		return busLine;
	}

	public void setBusLine(int busLine) {
		this.busLine = busLine;
	}

	public boolean isHotelTicketOrder() {
		return isHotelTicketOrder;
	}

	public void setHotelTicketOrder(boolean isHotelTicketOrder) {
		this.isHotelTicketOrder = isHotelTicketOrder;
	}

	public String getTicketOrderId() {
		return ticketOrderId;
	}

	public void setTicketOrderId(String ticketOrderId) {
		this.ticketOrderId = ticketOrderId;
	}

	public String getTicketDesc() {
		return ticketDesc;
	}

	public void setTicketDesc(String ticketDesc) {
		this.ticketDesc = ticketDesc;
	}

}
