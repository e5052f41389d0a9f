/*
 * One complaint order as read by fastjson: an order id, a complaint id and two status codes. It
 * also carries a red-dot display flag.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerServiceComplaintOrdersItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //订单号
    private int orderId;

    //处理状态code
    private String processStatusCode;

    // 投诉单状态
    private String complaintStatusCode;

    // 投诉id
    private int complaintId;

    // 标记是否显示小红点
    private boolean isShowRedPot;

    public boolean isShowRedPot() {
        return isShowRedPot;
    }

    public void setShowRedPot(boolean isShowRedPot) {
        this.isShowRedPot = isShowRedPot;
    }

    /**
     * Stored as an int, so an id above 2147483647 cannot be held.
     */
    @JSONField(name = "orderId")
    public int getOrderId() {
        return orderId;
    }

    @JSONField(name = "orderId")
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @JSONField(name = "processStatusCode")
    public String getProcessStatusCode() {
        return processStatusCode;
    }

    @JSONField(name = "processStatusCode")
    public void setProcessStatusCode(String processStatusCode) {
        this.processStatusCode = processStatusCode;
    }

    @JSONField(name = "complaintStatusCode")
    public String getComplaintStatusCode() {
        return complaintStatusCode;
    }

    @JSONField(name = "complaintStatusCode")
    public void setComplaintStatusCode(String complaintStatusCode) {
        this.complaintStatusCode = complaintStatusCode;
    }

    /**
     * Also an int, with the same 2147483647 limit as orderId.
     */
    @JSONField(name = "complaintId")
    public int getComplaintId() {
        return complaintId;
    }

    @JSONField(name = "complaintId")
    public void setComplaintId(int complaintId) {
        this.complaintId = complaintId;
    }

}
