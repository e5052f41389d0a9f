/*
 * Serializable holder of one recent order prepared for display, with public fields that callers
 * read and write directly. Hotel details sit alongside the trainOrderInfo and flightOrderInfo
 * sub-objects, so one instance can describe an order of any of these kinds.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class RecentOrderInfoForShow implements Serializable {

    private static final long serialVersionUID = 1L;
    public String orderId;
    public int payment;
    public boolean isHotelTicketOrder;
    public String ticketOrderId;
    public String vouchSet;
    public String ticketDesc;
    public BigDecimal insurancePrice;

    /**
     * 美元，人民币，...
     */
    public String currency;
    /**
     * payAmount is a double, while insurancePrice and sumPrice are BigDecimal, so any sum that
     * mixes them needs an explicit conversion.
     */
    public double payAmount;

    /**
     * 酒店订单状态
     */
    public RecentHotelOrderStatus hotelOrderStatus;
    public String clientStatusDesc;
    public String applyCouponStatusDesc;
    public String hotelName;
    public String stateCode;

    public String hotelId;

    public String hotelPhone;

    /**
     * 酒店返现 或 酒店最低优惠
     */
    public RecentOrderBackOrDiscount backOrDiscount;

    public short roomCount;

    public Date leaveDate;
    public Date arriveDate;
    public String roomTypeName;
    // 火车票订单信息
    public CallCenterTrainOrderInfo trainOrderInfo;
    // 机票订单信息
    public RecentFlightOrderInfo flightOrderInfo;

    // 酒店班车标志位
    public int busLine;

    /**
     * 所在城市
     */
    public String cityName;

    // 机酒订单信息
    public String gutests;
    public BigDecimal sumPrice;
}
