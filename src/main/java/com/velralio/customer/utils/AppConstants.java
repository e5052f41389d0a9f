/*
 * Customer-service phone numbers held as public static string constants, with no logic; formats
 * differ between constants.
 */
package com.velralio.customer.utils;

public class AppConstants {
	public static final String PHONE_NUMBER = "4000000000";// 电话号码
	public static final String PHONE_NUMBER_OVERSEAS_COMMON = "861000000000";// 海外电话号码
	/** 门票客服电话 */
	public static final String PHONE_NUMBER_ENTRANCE_TICKET = "4000000001";
	/** 火车票客服电话 */
	public static final String PHONE_NUMBER_TRAIN_TICKET = "4000000002";
	/**
	 * Same value as the train ticket number.
	 */
	public static final String PHONE_NUMBER_BUS_TICKET = "4000000002";
	/**
	 * Dash-separated, unlike the plain digit strings above.
	 */
	public static final String PHONE_NUMBER_FORGET_PASSWORD = "4000-000-003";
	public static final String PHONE_NUMBER_SHOW = "400-000-0000";
	/**
	 * Same digits as the overseas common number, with a leading plus sign.
	 */
	public static final String PHONE_NUMBER_GLOBAL_HOTEL = "+861000000000";
	public static final String PHONE_NUMBER_SPECIAL_HOUSE = "4000000004";
	public static final String PHONE_NUMBER_CASH_CARD = "01000000005";

}
