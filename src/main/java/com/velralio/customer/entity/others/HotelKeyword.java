package com.velralio.customer.entity.others;

import java.io.Serializable;

/**
 * A hotel search keyword (HotelSearchParam.setKeywordPara): its type decides which search fields
 * the name, id and coordinates fill.
 */
public class HotelKeyword implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String name;
	private String id;
	private double lat;
	private double lng;

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
