/*
 * Pairs an order number with its ordered list of flow steps. The fields are private with plain
 * accessors, and the list stays null until it is set.
 */
package com.velralio.customer.entity.others;

import java.util.List;

public class OrderVisualFlow {
	//订单流程节点
    private List<OrderVisualFlowItem> OrderFlows;
    private long OrderNo;
    public List<OrderVisualFlowItem> getOrderFlows() {
        return OrderFlows;
    }

    public void setOrderFlows(List<OrderVisualFlowItem> OrderFlows) {
        this.OrderFlows = OrderFlows;
    }

    public long getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(long OrderNo) {
        this.OrderNo = OrderNo;
    }
}
