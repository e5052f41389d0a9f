/*
 * Queries complaint status by card number, product category and a list of order ids; the category
 * and the list stay null until set.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class GetComplaintStatusReq extends RequestOption
{
	
	private static final long	serialVersionUID	= 1L;
	
	public long					cardNo;
	
	public Integer				productCategory;
	
	public List<Integer>		orderIds;
}
