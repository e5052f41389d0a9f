/*
 * Selects one complaint by complaintId, a boxed Integer that stays null until set.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetComplaintDetailReq extends RequestOption
{
	
	private static final long	serialVersionUID	= 1L;
	
	public Integer complaintId;
}
