/*
 * Carries hotel order details used as filter values inside KnowledgeFilter, with no declared
 * serialVersionUID.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class HotelKnowledgeFilter implements Serializable{
	public String stateCode;
	/**
	 * The int fields default to 0, and the Date and BigDecimal fields default to null, when unset.
	 */
	public int payState;
	public int cashBackCode;
	public int ordedrType;
	public Date checkinDate;
	public Date checkoutDate;
	public Date timeLate;
	public int cancelStatus;
	public Date cancelTime;
	public int cancelType;
	public BigDecimal penaltyMoney;
	public int invoiceStatus;
	public int invoiceType;
	public int invoiceWay;
	public int invoiceChannel;
}
