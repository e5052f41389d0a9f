/*
 * Holds the shared constants of the customer-service code: server URL pieces, action and attribute
 * names, bundle, web view and preference keys, error event codes, text splitters, picture limits
 * and service phone numbers. It has no logic of its own; every member is static, and every one
 * except the base server URL is final.
 */
package com.velralio.customer;

public class CustomerConstants {
	/**
	 * Not final, unlike every other member here, so any code can assign a different base address
	 * at run time.
	 */
	public static String SERVER_URL = "http://mobile-api.example/";
	public static final String ACTION_UPLOADIMAGE = "uploadImage";
	public static final String ATTR_COMMENTDATA = "commentData";
	public static final String ATTR_ISHASDRAFT = "isHasDraft";

	public static final String KEY_JSONHELPER_ERROR = "jsonHelperError";
	public static final String KEY_JSONHELPER_ERRORCODE = "jsonHelperErrorCode";

	/**
	 * The path segments here and below all end in a slash, so further path text can be appended
	 * straight after them.
	 */
	public static final String SERVER_URL_MTOOLS = "mtools/";
	public static final String SERVER_URL_APPCHAT_MTOOLS = "mtools/appChat/";
	/**
	 * The three event codes are distinct small integers, so a single int can tell network, server
	 * and JSON failures apart.
	 */
	public static final int EVENT_NETWORK_ERROR = 0;
	public static final int EVENT_SERVER_ERROR = 1;
	public static final int EVENT_JSON_ERROR = 2;

	/**
	 * The two splitters are different multi-character strings, so splitting on one never cuts
	 * through the other.
	 */
	public static final String RICH_TEXT_SPLITTER = "##";
	public static final String TYPE_TEXT_SPLITTER = "&&";

	public static final String SERVER_URL_USER = "user/";
	public static final String SERVER_URL_NEWGLOBALHOTEL = "globalHotelv2/";
	public static final String SERVER_URL_NEWHOTEL = "hotel/";
	public static final String SERVER_URL_NEWMYELONG = "myelong/";
	public static final String SERVER_URL_OMSTRAIN = "omsTrain/";
	/**
	 * Holds the same text as SERVER_URL_NEWHOTEL, so both point at the same segment.
	 */
	public static final String SERVER_URL_GETCALLDATA = "hotel/";

	public static final String PREFERENCES_CALLBACK_PHONE = "callbackphone";

	/**
	 * Upper limits on attached pictures: up to 5 for a complaint and up to 9 for a comment.
	 */
	public static final int MaxComplaintPictureCount = 5;
	public static final int MaxCommentPictureCount = 9;

	public static final String WEBVIEW_URL_KEY = "url";
	public static final String WEBVIEW_TITLE_KEY = "title";

	// ======================bundle key=====================================

	public static final String BUNDLE_KEY_4_ORDER_NO = "orderNo";

	public static final String BUNDLE_KEY_4_COMPLAINT_ORDER_ENTITY = "order_entity";
	public static final String BUNDLE_KEY_4_COMPLAINT_TITLE_DESC = "complaint_title_desc";
	public static final String BUNDLE_KEY_4_COMPLAINTDICT = "complaintdict";
	public static final String BUNDLE_KEY_4_SUB_COMPLAINTDICT = "sub_complaintdict";

	public static final String BUNDLEKEY_INDEX = "idx";

	public static final String HONGBAO_WEBVIEW_URL = "http://promotion.example/app/2015/hongbao/hongbao.html";

	public static final String PHONE_NUMBER = "4005550100";
	public static final String PHONE_NUMBER_SEVICE_AFATER_ENTRANCE_HOLIDAY = "021-55550101";
	public static final String PHONE_NUMBER_SEVICE_BEFORE_ENTRANCE_HOLIDAY = "400-555-0102";
	public static final String PHONE_NUMBER_GLOBAL_HOTEL = "+861055550103";
	public static final String PHONE_NUMBER_CASH_CARD = "01055550104";
	/**
	 * overseas common phone number
	 */
	public static final String PHONE_NUMBER_OVERSEAS_COMMON = "861055550103";

	public static final String PHONE_NUMBER_FORGET_PASSWORD = "4005-550-105";
	public static final String PHONE_NUMBER_ENTRANCE_TICKET = "4005-550-106";
	public static final String PHONE_NUMBER_SHOW = "400-555-0100";
	public static final String PHONE_NUMBER_TRAIN_TICKET = "4005550107";
	/**
	 * Holds the same number as the train ticket line.
	 */
	public static final String PHONE_NUMBER_BUS_TICKET = "4005550107";
	public static final String PHONE_NUMBER_SPECIAL_HOUSE = "4005550108";

}
