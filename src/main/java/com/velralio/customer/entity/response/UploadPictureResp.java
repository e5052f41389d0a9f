/*
 * Returns the uploaded pictures as a string-to-string map with the error flag, code and message;
 * imgMap stays null until filled.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;
import java.util.Map;

public class UploadPictureResp implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否发生错误
	 */
	public boolean IsError = false;

	/**
	 * 出现错误代码
	 */
	public String ErrorCode;

	/**
	 * 返回消息
	 */
	public String ErrorMessage;

	/**
	 * 传送的图片列表
	 */
	public Map<String, String> imgMap;

}
