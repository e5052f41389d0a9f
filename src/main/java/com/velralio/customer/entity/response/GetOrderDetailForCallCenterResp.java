/*
 * Carries one order's detail for the call center: identifiers and status, hotel and room data,
 * money amounts, ticket data, and optional flight and train sections, plus the error flag, code
 * and message.
 */
package com.velralio.customer.entity.response;

import com.velralio.customer.entity.CallCenterTrainOrderInfo;
import com.velralio.customer.entity.RecentFlightOrderInfo;

import java.io.Serializable;
import java.math.BigDecimal;

public class GetOrderDetailForCallCenterResp implements Serializable{

	private static final long serialVersionUID = 1L;
	
    /**
     * 是否发生错误
     */
	public boolean IsError = false;

    /**
     * 错误码
     */
	public String ErrorCode;

    /**
     * 错误信息
     */
	public String ErrorMessage;
	
	public int orderNo; //订单号
	
	public int statusId;
	
	public String stateCode; 
	
	public String stateName;

	public int roomCount; //房间数
	
	/**
	 * Held as BigDecimal for an exact decimal total; payAmount below is a double, so combining the
	 * two needs a conversion.
	 */
	public BigDecimal sumPrice; //酒店的订单实际支付总价格
	
	public double payAmount; 
	
	public String currency; 
	
	public String hotelName;	//酒店名称
	
	public String statusDesc;	//订单状态描述

	public String orderType;	//订单类型
	 
	public String arriveLeaveDateDesc;	 
	
	public String imgUrl;

	public String roomTypeName;
	
	public String applyCouponStatusDesc;
	
	public boolean isHotelTicketOrder;
	
	public String gutests; //入住人
	
	public String ticketDesc; //酒店订单涉及的门票描述
	
	public String ticketOrderId; //订单ID
	/**
	 * Both cashback amounts are BigDecimal and stay null until set.
	 */
	public BigDecimal cashBackMoney; //返现金额
	public BigDecimal hongbaoBackMoney; //红包返现金额

	/**
	 * 机票详细信息 当productLine 为1且订单时机票时可能有多张机票(机+酒订单)
	 * （根据查询条件返回对应的机票，比如查询1 订单号213131 有A1 B1 B2 B3一共四种机票则返回的机票列表里只有A1的机票，
	 * 如果要查询B1 则必需查询条件上添加OrderFlightTicketType=2 否则默认返回的是1）
	 */
	public RecentFlightOrderInfo flightInfo;

	/**
	 * Stays null until the train section is filled.
	 */
	public CallCenterTrainOrderInfo trainOrderInfo;

}
