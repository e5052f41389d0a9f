/*
 * Plain bean for one step of a flight refund trace: a time and status texts kept as strings, plus
 * an int stage code. The fields are private and reached only through the getters and setters, and
 * RefundOperationTraceGroup collects these steps in a list.
 */
package com.velralio.customer.entity;

/**
 * 机票退款退单的进度信息
 */
public class RefundOperationTrace {
	private String OperationTime;// 时间
	private String ResultStatusCn;
	private String OperationResultDescCn;// 描述
	private int OperationType;// 进度

	public String getOperationTime() {
		return OperationTime;
	}

	public void setOperationTime(String operationTime) {
		OperationTime = operationTime;
	}

	public String getResultStatusCn() {
		return ResultStatusCn;
	}

	public void setResultStatusCn(String resultStatusCn) {
		ResultStatusCn = resultStatusCn;
	}

	public String getOperationResultDescCn() {
		return OperationResultDescCn;
	}

	public void setOperationResultDescCn(String operationResultDescCn) {
		OperationResultDescCn = operationResultDescCn;
	}

	public int getOperationType() {
		return OperationType;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}
}
