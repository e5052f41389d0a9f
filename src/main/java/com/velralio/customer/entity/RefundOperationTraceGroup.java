/*
 * Bundles RefundOperationTrace steps under one int stage code. Each step also carries its own
 * OperationType, and nothing here checks that it matches the group's value.
 */
package com.velralio.customer.entity;

import java.util.List;

/**
 * 机票退款退单的进度信息
 */
public class RefundOperationTraceGroup {

	private int OperationType;// 进度
	private List<RefundOperationTrace> RefundOperationTraceList;

	public int getOperationType() {
		return OperationType;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public List<RefundOperationTrace> getRefundOperationTraceList() {
		return RefundOperationTraceList;
	}

	public void setRefundOperationTraceList(List<RefundOperationTrace> refundOperationTraceList) {
		RefundOperationTraceList = refundOperationTraceList;
	}

}
