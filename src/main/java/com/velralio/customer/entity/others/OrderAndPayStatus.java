/*
 * Plain public-field holder for a status id, status texts and a ColorHex string.
 */
package com.velralio.customer.entity.others;

/**
 * @brief 带状态码信息的描述对象
 */
public class OrderAndPayStatus {

	public String ColorHex;
	public String OrderPayDes;
	public String Status;
	public String StatusDes;
	public int StatusId;
}
