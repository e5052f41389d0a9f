/*
 * Returns the complaint dictionary entries in root with the error flag, code and message; IsError
 * has no initializer and defaults to false.
 */
package com.velralio.customer.entity.response;

import com.velralio.customer.entity.GetComplaintDictItemEntry;

import java.io.Serializable;
import java.util.List;

public class GetComplaintDictResp implements Serializable
{
	
	private static final long			serialVersionUID	= 1L;
	
	public String						ErrorCode;
	
	public String						ErrorMessage;
	
	public boolean						IsError;
	
	/** 所有表达问题信息 */
	public List<GetComplaintDictItemEntry>	root;
}
