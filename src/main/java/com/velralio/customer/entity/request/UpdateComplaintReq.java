/*
 * Updates one complaint by id with a description, operation type, operator, IP and feedback value;
 * opType is a boxed Integer and may be null.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class UpdateComplaintReq extends RequestOption
{
	
	private static final long	serialVersionUID	= 1L;
	
	public String complaintDescription;
	
	public Integer opType;
	
	public String complaintId; 
	
	public String operator;
	
	public String opip;
	
	public String feedback;		// 1 , 2 , 3  其中一个
}
