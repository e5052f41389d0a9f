/*
 * Identifies one order by card number, order number, source and product line, plus image size and
 * type; all are primitives that default to 0.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetOrderDetailForCallCenterReq extends RequestOption{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 卡号
	 */
	public long CardNo;
	
	/**
	 * 订单编号
	 */
	public int orderNo;
	
	/**
	 * 订单来源
	 */
	public byte orderFrom;

	public int imageSize;

	/**
	 * 订单类型
	 */
	public int productLine;

	public int imageType;
}
