/*
 * Moves order details between public string fields and a string map keyed by lower-case names, in
 * both directions. generateHtmlMap builds a fresh map from the fields and also keeps it in the
 * private map field, while parseHtmlMap fills the fields from a caller's map. The two key sets
 * differ, so a generated map fed back to parseHtmlMap does not restore every field.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HtmlAttriMapEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String CARD_NO;
	public String USER_NAME;
	public String TELE_PHONE;
	public String USER_EMAIL;
	public String ROOM_COUNT;
	public String  ARRIVE_LEAVE_DATE;
	public String ORDER_STATE_NAME;
	public String Apply_Coupon_StatusDes;
	public String ORDER_ID;
	public String HOTEL_NAME;
	public String MIS_URL;
	public String ORDER_PRICE;
	public String  ROOM_TYPE_NAME;
	public String GUEST;
	public String TICKETDESC;
	public String ORDERTYPE;
	public String flightInfo;
	public String busLine;
	public String TICKETORDERID;
	public String STATUSDESC;
	public boolean isHotelTicketOrder;
	public String CASHBACKMONEY;
	public String HONGBAOBACKMONEY;
	private String mis_url_prefix = "http://admin.example/booking/Modify/index?ReserNo=";

	/**
	 * Each call replaces the stored map, and unset fields go in as null values, which HashMap
	 * accepts. MIS_URL, flightInfo, busLine, TICKETORDERID and isHotelTicketOrder are never
	 * written.
	 */
	public Map<String, String> generateHtmlMap() {
		map = new HashMap<String, String>();
		map.put("card_no", CARD_NO);
		map.put("user_name", USER_NAME);
		map.put("tele_phone", TELE_PHONE);
		map.put("user_email", USER_EMAIL);
		map.put("room_count", ROOM_COUNT);
		map.put("arrive_leave_date", ARRIVE_LEAVE_DATE);
		map.put("order_state_name", ORDER_STATE_NAME);
		map.put("apply_coupon_status", Apply_Coupon_StatusDes);
		map.put("order_id", ORDER_ID);
		map.put("hotel_name", HOTEL_NAME);
		map.put("order_price", ORDER_PRICE);
		map.put("room_type_name", ROOM_TYPE_NAME);
		map.put("guest", GUEST);
		map.put("ticket_desc", TICKETDESC);
		map.put("statusDesc", STATUSDESC);
		map.put("orderType", ORDERTYPE);
		map.put("cashBackMoney", CASHBACKMONEY);
		map.put("hongbaoBackMoney", HONGBAOBACKMONEY);
		return map;
	}

	/**
	 * A missing key sets its field to null. STATUSDESC, ORDERTYPE, CASHBACKMONEY and
	 * HONGBAOBACKMONEY are left untouched, and the map must be non-null.
	 */
	public void parseHtmlMap(Map<String, String> map) {
		CARD_NO = map.get("card_no");
		USER_NAME = map.get("user_name");
		TELE_PHONE = map.get("tele_phone");
		USER_EMAIL = map.get("user_email");
		ROOM_COUNT = map.get("room_count");
		ARRIVE_LEAVE_DATE = map.get("arrive_leave_date");
		ORDER_STATE_NAME = map.get("order_state_name");
		Apply_Coupon_StatusDes = map.get("apply_coupon_status");
		ORDER_ID = map.get("order_id");
		HOTEL_NAME = map.get("hotel_name");
		MIS_URL = map.get("mis_url");
		ORDER_PRICE = map.get("order_price");
		ROOM_TYPE_NAME = map.get("room_type_name");
		GUEST = map.get("guest");
		TICKETDESC = map.get("ticket_desc");
		flightInfo = map.get("flightInfo");
		busLine = map.get("busLine");
	}

	/**
	 * Holds the last map built by generateHtmlMap, and callers get this same instance, so their
	 * edits show here.
	 */
	private Map<String, String> map;
}
