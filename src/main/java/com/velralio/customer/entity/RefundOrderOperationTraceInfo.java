/*
 * Top-level refund progress bean holding a vouch flag, amount and status text, and a list of
 * RefundOperationTraceGroup. Each group holds its own RefundOperationTrace steps, which gives a
 * three-level tree.
 */
package com.velralio.customer.entity;

import java.util.List;

/**
 * 机票退款退单的进度信息
 */
public class RefundOrderOperationTraceInfo {
	private boolean IsVouch;
	private String AmountTips;
	private String RefundStatusDesc;
	private List<RefundOperationTraceGroup> RefundOperationTraceGroupList;

	public String getRefundStatusDesc() {
		return RefundStatusDesc;
	}

	public void setRefundStatusDesc(String refundStatusDesc) {
		RefundStatusDesc = refundStatusDesc;
	}

	public String getAmountTips() {
		return AmountTips;
	}

	public void setAmountTips(String amountTips) {
		AmountTips = amountTips;
	}

	public List<RefundOperationTraceGroup> getRefundOperationTraceGroupList() {
		return RefundOperationTraceGroupList;
	}

	public void setRefundOperationTraceGroupList(List<RefundOperationTraceGroup> refundOperationTraceGroupList) {
		RefundOperationTraceGroupList = refundOperationTraceGroupList;
	}

	/**
	 * The accessor reads isIsVouch because the bean prefix is is added to the field name IsVouch;
	 * renaming it changes the property name that bean-based tools see.
	 */
	public boolean isIsVouch() {
		return IsVouch;
	}

	public void setIsVouch(boolean isVouch) {
		IsVouch = isVouch;
	}
}
