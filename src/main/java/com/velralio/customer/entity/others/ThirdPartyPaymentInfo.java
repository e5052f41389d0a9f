/*
 * Holds the details of one third-party payment call in private fields, each reached through one
 * getter and setter pair with no logic between them. Each setter stores its argument unchecked and
 * each getter returns what was stored, so ranges, codes and formats are left to whoever fills or
 * reads the object. The int fields start at 0, and the Double and String fields start at null
 * until set.
 */
package com.velralio.customer.entity.others;

/**
 * 支付信息
 * 
 */
public class ThirdPartyPaymentInfo {
	/**
	 * 支付提供商ID
	 */
	private int PaymentProviderId;
	/**
	 * 支付接口金额
	 */
	private Double PaymentAmount;
	/**
	 * 操作类型 0:预定，1:提交担保订单，2:支付
	 */
	private int OperationType;
	/**
	 * 状态,本支付接口状态
	 */
	private int Status;
	/**
	 * 客服金额
	 */
	private Double CustomerServiceAmount;
	/**
	 * 当前币种
	 */
	private int Currency;
	/**
	 * 支付方式
	 */
	private int PaymentMethod;
	/**
	 * 返回url
	 */
	private String ReturnUrl;
	/**
	 * 取消返回url
	 */
	private String CancelUrl;
	/**
	 * 标题
	 */
	private String Subject;
	/**
	 * 说明信息
	 */
	private String Body;
	/**
	 * Stored as plain text, so no date format is parsed or checked here.
	 */
	private String Requestdate;

	public int getPaymentProviderId() {
		return PaymentProviderId;
	}

	public void setPaymentProviderId(int paymentProviderId) {
		PaymentProviderId = paymentProviderId;
	}

	/**
	 * Returns the boxed Double, which is null if never set, so unboxing it into a double would
	 * throw.
	 */
	public Double getPaymentAmount() {
		return PaymentAmount;
	}

	public void setPaymentAmount(Double paymentAmount) {
		PaymentAmount = paymentAmount;
	}

	public int getOperationType() {
		return OperationType;
	}

	/**
	 * An unset operation type reads as 0, which is the first of the codes listed on the field.
	 */
	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public Double getCustomerServiceAmount() {
		return CustomerServiceAmount;
	}

	public void setCustomerServiceAmount(Double customerServiceAmount) {
		CustomerServiceAmount = customerServiceAmount;
	}

	public int getCurrency() {
		return Currency;
	}

	public void setCurrency(int currency) {
		Currency = currency;
	}

	public int getPaymentMethod() {
		return PaymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		PaymentMethod = paymentMethod;
	}

	public String getReturnUrl() {
		return ReturnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		ReturnUrl = returnUrl;
	}

	public String getCancelUrl() {
		return CancelUrl;
	}

	public void setCancelUrl(String cancelUrl) {
		CancelUrl = cancelUrl;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getRequestdate() {
		return Requestdate;
	}

	public void setRequestdate(String requestdate) {
		Requestdate = requestdate;
	}

}
