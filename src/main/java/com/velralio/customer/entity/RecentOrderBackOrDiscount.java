/*
 * Holds a discount amount and a back amount as BigDecimal, each null until set.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class RecentOrderBackOrDiscount implements Serializable {
    private static final long serialVersionUID = 1L;
    public BigDecimal DiscountMoney;
	public BigDecimal BackMoney;
}
