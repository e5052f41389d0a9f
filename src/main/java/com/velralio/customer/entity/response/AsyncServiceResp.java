/*
 * Reports only whether an asynchronous call failed, with an error code and message; IsError starts
 * false.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;

/**
 * 异步接口返回对象
 * 
 */
public class AsyncServiceResp implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 出现错误代码
	 */
	public String ErrorCode;

	/**
	 * 是否发生错误
	 */
	public boolean IsError = false;

	/**
	 * 返回消息
	 */
	public String ErrorMessage;

}
