/*
 * Pairs an order id and a business-line number with optional hotel filter details.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class KnowledgeFilter implements Serializable {
	public String orderId;
	public int businessLine;
	public HotelKnowledgeFilter hotelKnowledgeFilter;
}
