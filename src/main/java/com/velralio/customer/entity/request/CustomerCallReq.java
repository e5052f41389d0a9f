/*
 * Collects a callback request: the phone number, desired time, card number and channel, plus
 * location and device details. Latitude and longitude are primitive doubles, so they read 0.0 when
 * left unset, with no separate marker for a missing value.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class CustomerCallReq extends RequestOption
{
	
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * 手机号
	 */
	public String phoneNumber;
	/**
	 * 期望通话时间
	 */
	public int desiredTime;
	/**
	 * 卡号(0表示匿名用户)
	 */
	public String cardNo;
	/**
	 * 通道号
	 */
	public String target;
	/**
	 * 纬度(当clientType为android或iPhone时必须填写)
	 */
	public double latitude;
	/**
	 * 经度(当clientType为android或iPhone时必须填写)
	 */
	public double longitude;
	
	/**
	 * android或iPhone(主要针对app)
	 */
	public String clientType;
	
	/**
	 * 手机串号
	 */
	public String deviceId;
	
	/**
	 * 手机型号
	 */
	public String phoneType;

	/**
	 * 网络类型：（2G、3G、4G、Wifi）
	 */
	public String network;
	
	/**
	 * 运营业：（移动、联通、电信、其它）
	 */
	public String carrier;
	
	/**
	 * 手机操作系统
	 */
	public String osVersion;
	

}
