package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/***
 * 根据客户端设备获取当前预约单信息.
 * 
 * 
 */
public class GetCustCallAppoOrderReq extends RequestOption
{
	/**
	 * 用户卡号
	 */
	public String				cardNo;
	
	/**
	 * 设备id
	 */
	public String				deviceId;
	
}
