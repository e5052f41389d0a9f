/*
 * One step of an order flow: its description text and a flag for the current step, which are null
 * and false until set.
 */
package com.velralio.customer.entity.others;

public class OrderVisualFlowItem {
    private String FlowDesc;
    private boolean IsCurrentFlow;

    public String getFlowDesc() {
        return FlowDesc;
    }

    public void setFlowDesc(String FlowDesc) {
        this.FlowDesc = FlowDesc;
    }

    public boolean getIsCurrentFlow() {
        return IsCurrentFlow;
    }

    public void setIsCurrentFlow(boolean IsCurrentFlow) {
        this.IsCurrentFlow = IsCurrentFlow;
    }
}
