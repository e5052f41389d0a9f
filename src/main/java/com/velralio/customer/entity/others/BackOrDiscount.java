/*
 * Two money amounts whose getter and setter both carry the same @JSONField name, so BackMoney and
 * DiscountMoney are the keys in both directions. A key missing from the input leaves that amount
 * at 0.0.
 */
package com.velralio.customer.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

public class BackOrDiscount {
	private double BackMoney;
	private double DiscountMoney;
	@JSONField(name = "BackMoney")
	public double getBackMoney() {
		return BackMoney;
	}
	@JSONField(name = "BackMoney")
	public void setBackMoney(double backMoney) {
		BackMoney = backMoney;
	}
	@JSONField(name = "DiscountMoney")
	public double getDiscountMoney() {
		return DiscountMoney;
	}
	@JSONField(name = "DiscountMoney")
	public void setDiscountMoney(double discountMoney) {
		DiscountMoney = discountMoney;
	}
}
