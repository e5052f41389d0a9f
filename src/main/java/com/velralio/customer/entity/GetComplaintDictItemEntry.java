/*
 * Holds one complaint category, its code and name, with the content entries listed under it as
 * subItems.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.List;

public class GetComplaintDictItemEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	public String categoryCode;
	 public String categoryName;
	 public List<GetComplaintDictSubItemEntry> subItems;
}
