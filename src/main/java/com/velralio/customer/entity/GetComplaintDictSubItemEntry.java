/*
 * Holds one content entry, a code and its display name, nested under a category's subItems list.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class GetComplaintDictSubItemEntry implements Serializable{
	private static final long serialVersionUID = 1L;
	public String contentCode;
	 public String contentName;
}
