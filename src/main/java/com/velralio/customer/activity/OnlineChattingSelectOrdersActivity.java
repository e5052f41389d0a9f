/*
 * Shows a paged list of the user's recent orders so that one can be picked for an online chat and
 * handed back to the screen that opened this one. Startup reads an order id and a business-line
 * code from the intent, builds a query flag for that line and fetches page one. Pull-to-refresh
 * goes back to page one, and load-more fetches the next page. Each server reply passes through
 * onTaskPost to processRecentOrdersResponse, which updates the shared query flags, the paging
 * counters and the adapter. Tapping an order opens a detail screen or a confirm popup, and a
 * confirmed choice comes back through onActivityResult and is returned to the caller with an OK
 * result.
 */
package com.velralio.customer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.crash.utils.NetUtils;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.OnChattingSelectOrderAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.RecentBaseOrderInfo;
import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.entity.RecentIhotelOrderInfo;
import com.velralio.customer.entity.RecentOrderInfo;
import com.velralio.customer.entity.RecentOrderInfoForShow;
import com.velralio.customer.entity.RecentOrderQueryFlag;
import com.velralio.customer.entity.request.GetRecentOrdersReq;
import com.velralio.customer.entity.response.GetRecentOrdersResp;
import com.velralio.customer.interfaces.RecentOrderClickListener;
import com.velralio.customer.ui.SuperListView;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.util.List;

@SuppressWarnings("deprecation")
public class OnlineChattingSelectOrdersActivity extends BaseVolleyActivity<IResponse<?>>
{
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. In
     * onActivityResult, the first four trigger a list reload whatever the result code is.
     */
    private static final int ACTIVITY_LOGIN = 0x00;
    private static final int ACTIVITY_SECOND_PAY = 0x01;
    private static final int ACTIVITY_EDITORDER = 0x02;
    private static final int ACTIVITY_FEEDBACK = 0x03;
    private static final int ACTIVITY_HOTEL_DETAIL = 0x04;
    private static final int ACTIVITY_SELECT_ORDER_CONFIRM = 0x05;

    private static final int PAGE_SIZE = 10;
    /**
     * Page name under which every show and click event on this screen is recorded.
     */
    private static final String MVT_PAGE_EVENT = "userChatOrderPage";

    private SuperListView orderListView;

    private OnChattingSelectOrderAdapter chattingSelectOrderAdapter;

    /**
     * One-based number of the next page to fetch. A refresh resets it to 1, and it rises only
     * after a reply shows more rows remain, so load-more asks for the same page again if no reply
     * arrived.
     */
    private int pageIndex = 1;

    /**
     * Order kinds the next request asks for. Each refresh rebuilds it from busLine, and each reply
     * that carries a count block overwrites it with the server's has-more flags.
     */
    private RecentOrderQueryFlag queryFlag;

    /**
     * Total reported by the first page; replies for later pages leave it unchanged.
     */
    private int totalCount = 0;

    // Rows the server has sent so far, before the business-line filter
    private int receivedCount = 0;

    private LinearLayout noResultLayout;

    /**
     * Order id taken from the launching intent and sent with every request; it is null when the
     * extra is absent.
     */
    private String orderId = "";

    /**
     * Pattern used in getOrderForShow to parse the delivery times of international hotel orders.
     */
    private String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Business-line code from the intent, defaulting to 1. It chooses the query flag and the
     * client-side filter, and it is copied onto every display object.
     */
    private int busLine = 1;

    @Override
    protected void initContentView()
    {
        setContentView(R.layout.activity_onchatting_select_order);

        // Records one page-show event each time the content view is built.
        MVTTools.recordShowEvent(MVT_PAGE_EVENT);

        setHeader("全部订单");

        orderListView = (SuperListView) findViewById(R.id.slv_select_order_list);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_no_result);

        // Pull-down always restarts from page one with fresh query flags.
        orderListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshList();
            }
        });

        // Load-more reuses pageIndex, which processRecentOrdersResponse has already advanced after
        // the previous reply.
        orderListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestRecentOrders();
            }
        });
    }

    @Override
    protected void initViewByLocalData()
    {

        // The extras are read before the first request because queryFlag and the request fields
        // both depend on them.
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        busLine = intent.getIntExtra("busLine", 1);

        super.initViewByLocalData();

        totalCount = 0;

        queryFlag = getQueryFlag(busLine);

        requestRecentOrders();
    }

    @Override
    protected synchronized void initLocalData(Bundle savedInstanceState)
    {
        super.initLocalData(savedInstanceState);
    }

    /**
     * Sends one page request built from the current pageIndex, orderId and queryFlag, and the
     * reply arrives in onTaskPost. With no network, only a toast is shown and no request goes out.
     */
    private void requestRecentOrders()
    {
        if (!NetUtils.isNetworkReady(OnlineChattingSelectOrdersActivity.this))
        {
            DialogUtils.showToast(this, R.string.hotel_comment_network_error, true);
        }
        else
        {
            GetRecentOrdersReq req = new GetRecentOrdersReq();
            // Card number of the current user, taken from the user singleton.
            req.CardNo = User.getInstance().getCardNo();
            req.deviceId = HttpHeader.getDeviceId();
            req.pageNo = pageIndex;
            req.pageSize = PAGE_SIZE;
            req.orderId = orderId;
            req.queryFlag = queryFlag;
            requestHttp(req, CustomerAPI.getRecentOrderList, StringResponse.class, true);
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t)
    {
        // The base class handles the response first. Nothing below runs for a null response.
        super.onTaskPost(request, t);
        if (t != null)
        {
            JSONObject vResJSONData = null;
            try
            {
                // A reply that is not a JSON object throws during parsing or in the cast. The
                // exception is logged and vResJSONData stays null, so the reply is dropped.
                vResJSONData = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            }
            catch (Exception e)
            {
                LogWriter.logException("PluginBaseActivity", "", e);
            }

            int IHotelOrderIndex = -2;

            Object tag = request.getRequestOption().getTag();
            if (tag != null && tag instanceof Integer)
            {
                IHotelOrderIndex = (Integer) tag;
            }

            // The API enum stored on the request decides which handler runs, and only
            // getRecentOrderList has a handler.
            CustomerAPI myElongAPI = (CustomerAPI) request.getRequestOption().getHusky();
            // Replies that the base-class checkNetworkResponse rejects are ignored here.
            if (vResJSONData != null && checkNetworkResponse(vResJSONData))
            {
                switch (myElongAPI)
                {
                    case getRecentOrderList:
                        processRecentOrdersResponse(vResJSONData);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies one page of results: it stores the has-more flags, ends the list's refresh or
     * load-more state, feeds the adapter, updates paging and toggles the empty view. While this
     * runs, pageIndex still holds the page that was just answered; it is advanced only near the
     * end.
     */
    private void processRecentOrdersResponse(JSONObject vResJSONData)
    {
        GetRecentOrdersResp resp = (GetRecentOrdersResp) JSONObject.parseObject(vResJSONData.toString(),
                GetRecentOrdersResp.class);
        if (resp != null)
        {
            // The server's has-more flags replace the request flags, so the next page asks only
            // for lines that still have rows. If the count block is missing, the current flags are
            // kept.
            if (resp.recentOrderCountFlag != null)
            {
                queryFlag.queryHotelOrderFlag = resp.recentOrderCountFlag.hasMoreHotelOrderFlag;
                queryFlag.queryGlobalHotelFlag = resp.recentOrderCountFlag.hasMoreGlobalHotelOrderFlag;
                queryFlag.queryFlightOrderFlag = resp.recentOrderCountFlag.hasMoreFlightOrderFlag;
            }

            // 请求状态修改
            if (pageIndex == 1)
            {
                orderListView.onRefreshComplete();
            }
            else
            {
                orderListView.onLoadMoreComplete();
            }
            // The adapter is created on the first reply that passes the checks and is reused for
            // all later pages and refreshes.
            if (chattingSelectOrderAdapter == null)
            {
                chattingSelectOrderAdapter = new OnChattingSelectOrderAdapter(
                        OnlineChattingSelectOrdersActivity.this, new RecentOrderClickListenerImpl());

                orderListView.setAdapter(chattingSelectOrderAdapter);
            }

            // This count is taken before the filter call below, because the filter removes rows
            // from this same list in place. Example: a page of 10 rows with 3 matching rows adds
            // 10 here, while only 3 reach the adapter.
            receivedCount = (pageIndex == 1 ? 0 : receivedCount)
                    + (resp.recentOrderInfos == null ? 0 : resp.recentOrderInfos.size());

            // The second argument is false only for page one, so a refresh and a load-more pass
            // different flags to the adapter.
            chattingSelectOrderAdapter.setData(getOrderInfosAndClearDirtyData(busLine, resp.recentOrderInfos), pageIndex == 1 ? false : true);

            // Read after setData, so this is the adapter's row count after filtering. Zero shows
            // the empty view.
            int currentCount = chattingSelectOrderAdapter.getCount();

            if (pageIndex == 1)
            {
                // Only page one sets the total. setSelection(0) scrolls back to the top after a
                // refresh.
                totalCount = resp.totalCount;
                orderListView.setSelection(0);
            }

            // More pages are requested only while fewer rows have come than the total from the
            // first page. For example, a total of 23 gives 10, 20 and then 23 rows, and the third
            // page marks the list as last. Rows removed by the business-line filter count too.
            if (receivedCount < totalCount)
            {
                pageIndex++;
                orderListView.cancelLastPage();
            }
            else
            {
                orderListView.setLastPage();
            }

            showNoResultView(currentCount <= 0);
        }
    }

    // Keeps only the orders whose business line matches the requested one
    private List<RecentOrderInfo> getOrderInfosAndClearDirtyData(int busline,
            List<RecentOrderInfo> recentOrderInfos) {
        // Code 1, and any code other than 2 or 5, returns the list unchanged. Code 2 keeps rows
        // whose busiLine is 4, and code 5 keeps rows whose busiLine is 2.
        int thisBusLine = -1;
        if (busline == 1) {
            return recentOrderInfos;
        } else if (busline == 2) {
            thisBusLine = 4;
        } else if (busline == 5) {
            thisBusLine = 2;
        } else {
            return recentOrderInfos;
        }
        // The loop walks backwards so that removing index i does not shift rows that are still
        // unchecked; with 3 rows, i runs 2, 1, 0. An empty list gives size -1, and the loop body
        // never runs.
        int size = recentOrderInfos.size()-1;
        for (int i=size; i>= 0; i--)
        {
            RecentOrderInfo tmpRoi = recentOrderInfos.get(i);
            if (thisBusLine != tmpRoi.busiLine)
            {
                recentOrderInfos.remove(i);
            }
        }
        return recentOrderInfos;
    }

    /**
     * Shows the empty-result layout when true and removes it from the layout when false.
     */
    private void showNoResultView(boolean isNoResult)
    {
        if (isNoResult)
        {
            noResultLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            noResultLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Opens the domestic hotel detail screen for a result. A non-numeric orderId makes
     * Long.parseLong throw; the exception is logged and no screen opens. A null order does
     * nothing.
     */
    private void gotoHotelOrderDetail(RecentHotelOrderInfo hotelOrderInfo)
    {
        if (hotelOrderInfo != null)
        {
            try
            {
                Intent it = Mantis.getPluginIntent(this,
                        RouteConfig.HotelOrderDetailsActivity.getPackageName(),
                        RouteConfig.HotelOrderDetailsActivity.getAction());
                // 原酒店订单详情
                it.putExtra("OrderNo", Long.parseLong(hotelOrderInfo.orderId));
                // Started under ACTIVITY_HOTEL_DETAIL, so an OK result from the detail screen
                // reloads the list.
                startActivityForResult(it, ACTIVITY_HOTEL_DETAIL);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT,"h_newly_orders");
            }
            catch (Exception e)
            {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }

    /**
     * Copies the fields the confirm popup needs into one RecentOrderInfoForShow. Domestic hotel
     * fields are copied as they are, international hotel fields are reformatted, and flight orders
     * are carried whole in flightOrderInfo. Any other type yields an object holding only default
     * values. busLine always comes from this screen, not from the order.
     */
    public RecentOrderInfoForShow getOrderForShow(RecentBaseOrderInfo orderInfo)
    {
        RecentOrderInfoForShow orderInfoForShow = new RecentOrderInfoForShow();

        if (orderInfo instanceof RecentHotelOrderInfo)
        {
            RecentHotelOrderInfo recentHotelOrderInfo = (RecentHotelOrderInfo) orderInfo;
            orderInfoForShow.applyCouponStatusDesc = recentHotelOrderInfo.applyCouponStatusDesc;
            orderInfoForShow.arriveDate = recentHotelOrderInfo.arriveDate;
            orderInfoForShow.backOrDiscount = recentHotelOrderInfo.backOrDiscount;
            orderInfoForShow.hotelName = recentHotelOrderInfo.hotelName;
            // The status text comes from the nested orderAndPayStatus object.
            orderInfoForShow.clientStatusDesc = recentHotelOrderInfo.orderAndPayStatus.Status;
            orderInfoForShow.currency = recentHotelOrderInfo.currency;
            orderInfoForShow.leaveDate = recentHotelOrderInfo.leaveDate;
            orderInfoForShow.sumPrice = recentHotelOrderInfo.sumPrice;
            orderInfoForShow.orderId = recentHotelOrderInfo.orderId;
            orderInfoForShow.gutests = recentHotelOrderInfo.gutests;
            orderInfoForShow.roomTypeName = recentHotelOrderInfo.roomTypeName;
            // roomCount is narrowed to short to fit the display field.
            orderInfoForShow.roomCount = (short) recentHotelOrderInfo.roomCount;
            orderInfoForShow.busLine = busLine;
            orderInfoForShow.ticketDesc = recentHotelOrderInfo.ticketDesc;
            orderInfoForShow.ticketOrderId = recentHotelOrderInfo.ticketOrderId;
            orderInfoForShow.isHotelTicketOrder = recentHotelOrderInfo.isHotelTicketOrder;
        }
        else if(orderInfo instanceof RecentIhotelOrderInfo)
        {
            RecentIhotelOrderInfo recentHotelOrderInfo = (RecentIhotelOrderInfo) orderInfo;
            orderInfoForShow.applyCouponStatusDesc = recentHotelOrderInfo.applyCouponStatusDesc;
            // Delivery begin and end times are parsed with TIME_PATTERN to fill the arrive and
            // leave dates.
            orderInfoForShow.arriveDate = CalendarUtils.formatStringToDate(recentHotelOrderInfo.deliveryBeginTime, TIME_PATTERN);
            // The name is shown as the local name with the English name in brackets; for example,
            // "A" and "B" give "A(B)".
            orderInfoForShow.hotelName = recentHotelOrderInfo.hotelName + "("+recentHotelOrderInfo.hotelNameEn+")";
            orderInfoForShow.clientStatusDesc = recentHotelOrderInfo.orderStatusDescShow;
            // paymentType 1 shows the yuan sign with gpayAmount. Any other payment type shows the
            // foreign currency and the cash total.
            if(recentHotelOrderInfo.paymentType == 1){
                orderInfoForShow.currency = "¥";
                orderInfoForShow.sumPrice = recentHotelOrderInfo.gpayAmount;
            }else{
                orderInfoForShow.currency = recentHotelOrderInfo.cashForeignCurrency;
                orderInfoForShow.sumPrice = recentHotelOrderInfo.cashForeignTotalPrice;
            }
            orderInfoForShow.leaveDate = CalendarUtils.formatStringToDate(recentHotelOrderInfo.deliveryEndTime, TIME_PATTERN);
            // The display orderId is filled from gorderId, not from orderId.
            orderInfoForShow.orderId = recentHotelOrderInfo.gorderId;
            orderInfoForShow.gutests = recentHotelOrderInfo.gutests;
            orderInfoForShow.roomTypeName = recentHotelOrderInfo.roomTypeName;
            orderInfoForShow.roomCount = recentHotelOrderInfo.roomCount;
            orderInfoForShow.busLine = busLine;
        }
        else if(orderInfo instanceof RecentFlightOrderInfo)
        {
            orderInfoForShow.flightOrderInfo = (RecentFlightOrderInfo)orderInfo;
            orderInfoForShow.busLine = busLine;
        }

        return orderInfoForShow;
    }


    //国际酒店订单详情
    private void gotoIHotelOrderDetail(RecentIhotelOrderInfo hotelOrderInfo)
    {
        if (hotelOrderInfo != null)
        {
            try
            {
                Intent it = Mantis.getPluginMainIntent(this,
                        RouteConfig.GlobalHotelOrderDetailActivity.getPackageName(),
                        RouteConfig.GlobalHotelOrderDetailActivity.getAction());
                // 查看订单详情
                it.putExtra("ElongNmber", CustomerUtils.convertToLong(hotelOrderInfo.gorderId, 0L));
                it.putExtra("OrderID", hotelOrderInfo.orderId);
                it.putExtra("OrderFrom", 3);
                startActivityForResult(it,ACTIVITY_HOTEL_DETAIL);
                MVTTools.recordClickEvent(MVT_PAGE_EVENT,"h_newly_orders");
            }
            catch (Exception e)
            {
                LogWriter.logException("PluginBaseActivity", -2, e);
            }
        }
    }
    /**
     * Passes the confirm screen's returned intent back to the caller as an OK result (-1) and
     * closes this list.
     */
    public void selectOrderToChatting(Intent returnIntent)
    {
        setResult(-1, returnIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case ACTIVITY_LOGIN:
        case ACTIVITY_SECOND_PAY:
        case ACTIVITY_EDITORDER:
        case ACTIVITY_FEEDBACK:
            onRefreshList();
            break;
        }

        if(resultCode == -1)
        {
            switch (requestCode)
            {
                case ACTIVITY_HOTEL_DETAIL:
                    onRefreshList();
                    break;
                case ACTIVITY_SELECT_ORDER_CONFIRM:
                    selectOrderToChatting(data);
                    break;
            }
        }
    }

    /**
     * Restarts paging from page one with fresh flags. processRecentOrdersResponse then resets
     * receivedCount and totalCount when the page-one reply arrives.
     */
    private void onRefreshList()
    {
        pageIndex = 1;
        queryFlag = getQueryFlag(busLine);
        requestRecentOrders();
    }
    /**
     * Builds a query flag with a single order kind switched on: 1 gives hotel, 2 gives global
     * hotel, 5 gives flight, and any other non-zero code gives hotel. Code 0 leaves the flags as
     * reset() set them.
     */
    private RecentOrderQueryFlag getQueryFlag(int busLine)
    {
        RecentOrderQueryFlag queryFlag = new RecentOrderQueryFlag();
        queryFlag.reset();
        if(busLine != 0)
        {
            if(busLine == 1)
            {
                queryFlag.queryHotelOrderFlag = true;
            }
            else if(busLine == 2)
            {
                queryFlag.queryGlobalHotelFlag = true;
            }
            else if(busLine == 5)
            {
                queryFlag.queryFlightOrderFlag = true;
            }
            else
            {
                queryFlag.queryHotelOrderFlag = true;
            }

        }

        return queryFlag;
    }

    /**
     * Opens the flight detail screen with plain startActivity, so no result comes back and the
     * list is not reloaded afterwards. Failures are logged.
     */
    private void gotoFlightOrderDetail(String OrderNo) {
        try {
            Intent It = Mantis.getPluginIntent(this,
                    RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
                    RouteConfig.FlightOrderDetailsNewActivity.getAction());
            It.putExtra("OrderNo", OrderNo);
            startActivity(It);
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", -2, e);
        }
    }

    /**
     * Receives taps from the adapter's rows and routes each one either to a detail screen or to
     * the confirm popup.
     */
    public class RecentOrderClickListenerImpl implements RecentOrderClickListener{

        @Override
        public void onClick_hotel_gotoDetails(RecentHotelOrderInfo hotelOrder) {
            // Records a detail click here, and gotoHotelOrderDetail records a second event when
            // the screen opens.
            MVTTools.recordClickEvent(MVT_PAGE_EVENT,"detail");
            gotoHotelOrderDetail(hotelOrder);
        }

        @Override
        public void onClick_hotel_selectOrder(RecentHotelOrderInfo hotelOrder) {

            MVTTools.recordClickEvent(MVT_PAGE_EVENT,"order");

            Intent confirmOrderIntent = new Intent(OnlineChattingSelectOrdersActivity.this,SelectOrderConfirmPopActivity.class);
            // If reading SDK_INT throws, the value stays 8, which takes the startActivity branch
            // below.
            int sdkVersion = 8;
            try {
                sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The popup receives the display copy of the order, not the raw order.
            confirmOrderIntent.putExtra("hotelOrder",getOrderForShow(hotelOrder));
            // On SDK 8, 10 and 15 the popup starts without a request code, so a confirmation there
            // never reaches onActivityResult and this screen stays open. On every other SDK, an OK
            // result ends this screen through selectOrderToChatting.
            if((sdkVersion == 15) || sdkVersion == 10 || sdkVersion == 8) {
                startActivity(confirmOrderIntent);
            } else {
                startActivityForResult(confirmOrderIntent, ACTIVITY_SELECT_ORDER_CONFIRM);
            }
        }

        @Override
        public void onClick_Ihotel_selectOrder(RecentIhotelOrderInfo hotelOrder) {
            MVTTools.recordClickEvent(MVT_PAGE_EVENT,"order");

            Intent confirmOrderIntent = new Intent(OnlineChattingSelectOrdersActivity.this,SelectOrderConfirmPopActivity.class);
            int sdkVersion = 8;
            try {
                sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same flow as the domestic hotel tap, using the international display copy.
            confirmOrderIntent.putExtra("hotelOrder",getOrderForShow(hotelOrder));
            if((sdkVersion == 15) || sdkVersion == 10 || sdkVersion == 8) {
                startActivity(confirmOrderIntent);
            } else {
                startActivityForResult(confirmOrderIntent, ACTIVITY_SELECT_ORDER_CONFIRM);
            }
        }

        @Override
        public void onClick_Ihotel_gotoDetails(RecentIhotelOrderInfo hotelOrder) {
            gotoIHotelOrderDetail(hotelOrder);
        }

        @Override
        public void onClick_Flight_selectOrder(RecentFlightOrderInfo orderInfo) {
            MVTTools.recordClickEvent(MVT_PAGE_EVENT,"order");

            Intent confirmOrderIntent = new Intent(OnlineChattingSelectOrdersActivity.this,SelectOrderConfirmPopActivity.class);
            int sdkVersion = 8;
            try {
                sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Flight orders travel under the same "hotelOrder" key, with the order itself held in
            // flightOrderInfo.
            confirmOrderIntent.putExtra("hotelOrder",getOrderForShow(orderInfo));
            if((sdkVersion == 15) || sdkVersion == 10 || sdkVersion == 8) {
                startActivity(confirmOrderIntent);
            } else {
                startActivityForResult(confirmOrderIntent, ACTIVITY_SELECT_ORDER_CONFIRM);
            }
        }

        @Override
        public void onClick_Flight_gotoDetails(RecentFlightOrderInfo orderInfo) {
            // Only the flight's orderId string is passed on to the detail screen.
            gotoFlightOrderDetail(orderInfo.orderId);
        }

        @Override
        public void onClick_IFlight_selectOrder(RecentFlightOrderInfo orderInfo) {
        }

        @Override
        public void onClick_IFlight_gotoDetails(RecentFlightOrderInfo orderInfo) {

        }
    }
}
