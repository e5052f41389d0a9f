/*
 * Declares no fields of its own, so any request content comes from RequestOption.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetComplaintDictReq extends RequestOption
{
	
	private static final long	serialVersionUID	= 1L;
}
