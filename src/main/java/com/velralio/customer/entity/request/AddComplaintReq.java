/*
 * Carries the inputs for adding a complaint as public fields with no logic or defaults, so each
 * field stays null or 0 until the caller sets it.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class AddComplaintReq extends RequestOption {

	private static final long serialVersionUID = 1L;

	public String CardNo;

	public String complaintDescription;

	public String contentCode;

	public String operator;  // 需要保存的当前会员名

	public int type;		// 订单的状态

	public String categoryCode;

	public String complaintFrom;

	public String orderId;

	public String mobile;		// 联系电话

	public String opip;			// 操作IP

	public String productCategory;  // 产品类型

	public String attachments;		// 图片id	

	public int cancelOrderType;    // 取消订单类型
}
