/*
 * Serializable holder of a description, a drawable id and a target id. All three are set once
 * through the constructor and exposed as public fields.
 */
package com.velralio.customer.entity.others;

import java.io.Serializable;

public class PhoneCustomerSaleEntity implements Serializable{

	/**
	 * 电话客服和网上营业厅类实体
	 */
	private static final long serialVersionUID = 1L;

	public String descName;
	public int drawableId; 
	public String targetId;

	public PhoneCustomerSaleEntity(String descName, int drawableId, String targetId) {
		this.descName = descName;
		this.drawableId = drawableId;
		this.targetId = targetId;
	}
}
