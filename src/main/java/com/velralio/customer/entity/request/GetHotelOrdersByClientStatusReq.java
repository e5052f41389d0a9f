/*
 * Pages through one card number's hotel orders filtered by a status description. The start and end
 * times are plain strings, so their format is not checked here.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetHotelOrdersByClientStatusReq extends RequestOption
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * 卡号(0用于匿名用户)
	 */
	public long					CardNo;

	/**
	 * 每页行数
	 */
	public int					PageSize;

	/**
	 * 当前页
	 */
	public int					PageIndex;

	/**
	 * 订单状态描述
	 */
	public String				ClientStatusDesc;

	/**
	 * 开始时间
	 */
	public String				StartTime;

	/**
	 * 结束时间
	 */
	public String				EndTime;
}
