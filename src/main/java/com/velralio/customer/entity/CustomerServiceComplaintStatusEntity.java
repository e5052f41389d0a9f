/*
 * Result of a complaint access check: whether the user may open the complaint page, and the list
 * of complaint orders. fastjson maps both.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceComplaintStatusEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //用户是否可进入投诉页
    private boolean isAvaliable;

    //投诉单
    private List<CustomerServiceComplaintOrdersItemEntity> complaintOrders;

    /**
     * The annotation keeps the JSON key as isAvaliable. Without it, bean naming for
     * isAvaliable/setAvaliable would give the property avaliable.
     */
    @JSONField(name = "isAvaliable")
    public boolean isAvaliable() {
        return isAvaliable;
    }

    @JSONField(name = "isAvaliable")
    public void setAvaliable(boolean isAvaliable) {
        this.isAvaliable = isAvaliable;
    }

    /**
     * Null when the JSON has no complaintOrders, just as isAvaliable stays false when its key is
     * missing.
     */
    @JSONField(name = "complaintOrders")
    public List<CustomerServiceComplaintOrdersItemEntity> getComplaintOrders() {
        return complaintOrders;
    }

    @JSONField(name = "complaintOrders")
    public void setComplaintOrders(List<CustomerServiceComplaintOrdersItemEntity> complaintOrders) {
        this.complaintOrders = complaintOrders;
    }

}
