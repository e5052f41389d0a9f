/*
 * Describes a client's current callback appointment: phone number, appointment id and time, a
 * target id and an integer list, plus the error flag, code and message. The appointment time is a
 * string, so no date parsing happens here.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;
import java.util.List;

/***
 * 获取当前预约单信息. 对应接口：GetCustCallAppoOrder
 * 
 * 
 */
public class GetCustCallAppoOrderResp implements Serializable
{

	private static final long	serialVersionUID	= 1L;

	/**
	 * 该客户是否有预约单
	 */
	public List<Integer> omitedDiv;

	/**
	 * 预约电话
	 */
	public String				appointmentPhoneNum;

	/**
	 * 预约单号
	 */
	public String				appointmentId;

	/**
	 * 预约回拨时间
	 */
	public String				appointmentTime;

	public String				targetId;

	/**
	 * 是否发生错误
	 */
	public boolean				IsError;

	/**
	 * 出现错误代码
	 */
	public String				ErrorCode;

	/**
	 * 返回消息
	 */
	public String				ErrorMessage;

}
