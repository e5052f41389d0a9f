/*
 * Stand-in for the host's AppConstants: the host-wide server addresses and flags the app reads.
 * Every field is a plain, non-final static so the start, the tests and the debug dialog can
 * point the app at another server.
 */
package com.dp.android.elong;

public class AppConstants {

    /** Base address of the host's mobile API; tests point it at the stub server. */
    public static String SERVER_URL = "http://mobile-api.example/";

    // Endpoints derived from SERVER_URL (rebuilt by the app's debug dialog).
    public static String SERVER_URL_NEW_GLOBAL_HOTEL = SERVER_URL + "globalHotel/";
    public static String SERVER_URL_FLIGHT = SERVER_URL + "jsonservice/flight.aspx";
    public static String SERVER_URL_MYELONG = SERVER_URL + "jsonservice/MyElong.aspx";
    public static String SERVER_URL_OTHERS = SERVER_URL + "jsonservice/OtherService.aspx";
    public static String SERVER_URL_IFLIGHT_CREATEORDER = SERVER_URL + "jsonservice/GlobalFlight.aspx";
    public static String SERVER_URL_RAILWAY = SERVER_URL + "jsonservice/Train.aspx";
    public static String SERVER_URL_GROUPON = SERVER_URL + "jsonservice/Groupon.aspx";
    public static String SERVER_URL_NEWGROUPON = SERVER_URL + "tuan/";
    public static String SERVER_URL_PUSH = SERVER_URL + "jsonservice/Push.aspx";
    public static String SERVER_URL_GIFTCARD = SERVER_URL + "jsonservice/GiftCard.aspx";
    public static String SERVER_URL_NEWTRAIN = SERVER_URL + "mytrain/";
    public static String SERVER_URL_OMSTRAIN = SERVER_URL + "omsTrain/";
    public static String SERVER_URL_NEWMYELONG = SERVER_URL + "myelong/";
    public static String SERVER_URL_MTOOLS = SERVER_URL + "mtools/";
    public static String SERVER_URL_ADS = SERVER_URL + "adv/";
    public static String SERVER_URL_USER = SERVER_URL + "user/";
    public static String SERVER_URL_AUTHORIZE = SERVER_URL + "jsonservice/Authorize.aspx";
    public static String SERVER_URL_TAXI = SERVER_URL + "mtools/takeTaxi/";
    public static String SERVER_URL_TAXI_ORDER = SERVER_URL + "myelong/takeTaxi/";
    public static String SERVER_URL_NEWHOTEL = SERVER_URL + "hotel/";
    public static String SERVER_URL_ZUCHE = SERVER_URL + "mtools/rentCar/";
    public static String SERVER_URL_GETCALLDATA = SERVER_URL + "hotel/";
    public static String SERVER_URL_OMSTRAIN_12306 = SERVER_URL + "omsTrain/oms12306/";
    public static String SERVER_URL_IFLIGHT = SERVER_URL + "iflight/";
    public static String SERVER_URL_NEW_FLIGHT = SERVER_URL + "flight/";
    public static String SERVER_URL_NEW_APARTMENT = SERVER_URL + "apartment/";
    public static String SERVER_URL_GLOBALV2 = SERVER_URL + "globalHotelv2/";
    public static String SERVER_URL_BUS_ORDER = SERVER_URL + "Bus/order/";
    public static String SERVER_URL_SCENERY_TICKET_ORDER = SERVER_URL + "scenery/";

    /** Crash-log flags handed to LogWriter's LogConfig. */
    public static boolean isMonitor = false;
    public static boolean isSendHttpsExceptionOpen = false;

    /** Page-open event name sent with hotel detail requests. */
    public static String NAVI_HOTEL_GENERAL_STATUS = "hotelGeneralStatus";

    /** Area types of a hotel search (business district, scenic spot, district). */
    public static String AREA_TYPE_TRADE = "Trade";
    public static String AREA_TYPE_SCENIC = "Scenic";
    public static String AREA_TYPE_DISTRICT = "District";
}
