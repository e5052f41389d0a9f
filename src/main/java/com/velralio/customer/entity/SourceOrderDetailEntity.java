/*
 * Plain serializable bean for the order the online chat was opened from (id, price text and status
 * code), read and written only through its getters and setters.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

/**
 * 从订单进入在线客服时的订单信息
 *
 * An orderId of 0 means the chat was not opened from an order.
 */
public class SourceOrderDetailEntity implements Serializable {

    /**
     * Fixed version id for serialized copies; a field change that old copies cannot read needs a
     * new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单号
     */
    private long orderId;

    /**
     * 订单金额，显示用的文字
     */
    private String orderPrice;

    /**
     * 订单状态
     */
    private String stateCode;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
