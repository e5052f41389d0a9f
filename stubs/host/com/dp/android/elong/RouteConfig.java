/*
 * Stand-in for the host's RouteConfig: the host screens the app links to. Each constant names the
 * host's package and a class-like action, which Mantis turns into an explicit Intent.
 */
package com.dp.android.elong;

public enum RouteConfig {

    // My account ("myelong")
    MyElongInvoiceOrderActivity("myelong"),
    MyFavoritesActivity("myelong"),
    MyElongGeneralInfoActivity("myelong"),
    MyElongCashHomeActivity("myelong"),
    MyElongGiftCardDetailsActivity("myelong"),
    MyElongHongBaoDetailActivity("myelong"),
    MyElongCashRechargeActivity("myelong"),
    MyElongUserInfoActivity("myelong"),
    MyElongCashMingxiActivity("myelong"),
    MyElongCashSetPwdActivity("myelong"),
    MyElongRefundOrderActivity("myelong"),
    MyElongBrowseHistoryActivity("myelong"),
    MyElongHotelCommentedListActivity("myelong"),
    MyElongRailwayOrderListActivity("myelong"),
    MyOrderActivity("myelong"),
    SettingActivity("others"),
    AboutElongActivity("others"),
    FeedbackActivity("others"),
    // Hotels
    HotelSearchActivity("hotel"),
    HotelOrderDetailsActivity("hotel"),
    OrderManagerHotelListLoginActivity("hotel"),
    GlobalHotelRestructSearchActivity("globalhotel"),
    GlobalHotelOrderListActivity("globalhotel"),
    GlobalHotelOrderDetailActivity("globalhotel"),
    // Flights
    FlightsSearchActivity("flight"),
    FlightOrderManageActivity("flight"),
    FlightOrderDetailsNewActivity("flight"),
    InternationalFlightOrderListActivity("iflight"),
    // Trains, buses, tickets
    RailwaySearchActicvity("railway"),
    BUSOrderListActivity("bus"),
    BUSMainFragmentActivity("bus"),
    TicketHomeActivity("ticket"),
    TicketOrderListActivity("ticket");

    /** The host app's package, where every routed screen lives. */
    private static final String HOST_PACKAGE = "com.dp.android.elong";

    private final String area;

    RouteConfig(String area) {
        this.area = area;
    }

    public String getPackageName() {
        return HOST_PACKAGE;
    }

    /** A class-like action, e.g. "com.velralio.activity.hotel.HotelOrderDetailsActivity". */
    public String getAction() {
        return "com.velralio.activity." + area + "." + name();
    }
}
