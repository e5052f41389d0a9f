/*
 * Shows the pre-sale customer-service phone page: two grids of booking categories (hotel and
 * travel) and a tappable phone-number row. Lifecycle callbacks find the views, fill both grids
 * padded to full rows of three, then attach click listeners. A tap either shows a call dialog with
 * hard-coded numbers or starts a server chain: getServerStat reports the queue, then
 * customerInbound fetches the numbers to dial, or, when people are waiting, queryCallbackStat
 * checks for an existing callback booking before the queue dialog is offered. The fields targetId,
 * phoneNumber and the queue values carry state from the tap to the asynchronous responses handled
 * in onTaskPost.
 */
package com.velralio.customer.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.customer.R;
import com.velralio.countly.util.NetUtils;
import com.velralio.customer.ActivityConfig;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.activity.CustomerCallBackAppointmentActivity;
import com.velralio.customer.adapter.CustomChannelAdapter;
import com.velralio.customer.adapter.PhoneCustomerSaleAdapter;
import com.velralio.customer.base.BaseVolleyFragment;
import com.velralio.customer.base.PopupWindowUtils;
import com.velralio.customer.entity.CallBackAppointmentParam;
import com.velralio.customer.entity.others.PhoneCustomerSaleEntity;
import com.velralio.customer.entity.request.CustomerCallReq;
import com.velralio.customer.entity.request.QueryCallbackStatReq;
import com.velralio.customer.interfaces.IValueSelectorListener;
import com.velralio.customer.ui.NoUpDownGridView;
import com.velralio.customer.ui.PhoneCustomerCallDialog;
import com.velralio.customer.ui.PhoneCustomerCallWithOnlineChattingDialog;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话客服售前Fragment
 */
public class PhoneCustomerBeforeSaleFragment extends BaseVolleyFragment<IResponse<?>> implements
        IValueSelectorListener {
    // 国内酒店售后/投诉
    private final static String HOTEL_CUSTOMER_SERVICE_TARGET_ID = "1";
    // 国际酒店售后/投诉
    private final static String GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID = "4";
    // 国内机票售后/投诉
    private final static String FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID = "2";
    // 国际机票售后/投诉
    private final static String GLOBAL_FLIGHT_CUSTOMER_SERVICE_TARGET_ID = "19";
    // 投诉经理
    private final static String CUSTOMER_SERVICE_DEPARTMENT_TARGET_ID = "9";
    // 国内酒店疑问/预订
    private final static String HOTEL_BOOK_TARGET_ID = "5";
    // 国内投诉经理
    private final static String HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "10";
    // 国内无房投诉
    private final static String HOTEL_NO_ROOM_TARGET_ID = "12";
    // 国际投诉经理
    private final static String GLOBAL_HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "11";
    // 国内机票疑问/预订
    private final static String FLIGHT_BOOK_TARGET_ID = "6";
    // 国际机票疑问/预订
    private final static String GLOBAL_FLIGHT_BOOK_TARGET_ID = "8";
    // 国际酒店疑问/预订
    private final static String GLOBAL_HOTEL_BOOK_TARGET_ID = "7";
    // 汽车票疑问/预订
    private final static String BUS_TARGET_ID = "102";
    // 火车票疑问/预订
    private final static String TRAIN_TARGET_ID = "101";
    // 民宿疑问/预订
    private final static String HOMESTAY_TARGET_ID = "104";
    // 门票疑问/预订
    private final static String TICKET_TARGET_ID = "103";
    // 旅游度假疑问/预订
    private final static String HOLIDAY_TARGET_ID = "105";
    // 船票预订疑问/预订
    private final static String SHIP_TARGET_ID = "106";
    // 团购产品疑问/预订
    private final static String GROUP_BUY_TARGET_ID = "3";
    // 修改联系方式请求码
    public final static int ACTIVITY_MODIFY_PHONE_NO = 1;

    private final static String TARGET_ID = "targetId";

    private String title;
    private String phoneNumber;
    /**
     * Id of the last tapped grid cell; onTaskPost, getHeadTitle and the queue dialog read it after
     * the request returns, so it must be set before any request starts.
     */
    private String targetId;
    /**
     * Numbers handed to the call dialogs, set either by a tap branch or from the customerInbound
     * response and otherwise left as they were, so a dialog shows the most recent values.
     */
    private String defaultInlandPhoneNum;
    private String defaultOverseasPhoneNum;
    /**
     * Queue length and expected wait in minutes from getServerStat, used in the queue dialog text;
     * fastjson's getIntValue yields 0 when the key is absent.
     */
    private int waitNumber;
    private int expectWaitTime;
    /**
     * Time slots from the timeDiv array, passed on to the callback booking screen.
     */
    private List<Integer> timedataList;
    private NoUpDownGridView hotelGridView;// 酒店预订
    private NoUpDownGridView trafficGridView;// 机票等出行预订
    private View mPhoneNumberView;
    private PhoneCustomerSaleAdapter hotelAdapter;
    private PhoneCustomerSaleAdapter trafficAdapter;
    private SharedPreferences sharedPreferences;

    /**
     * Only inflates and records a show event; view lookups happen in onViewCreated and data
     * binding waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        MVTTools.recordShowEvent("userPhoneBeforePage");
        View customerView = inflater.inflate(R.layout.fragment_phone_customer_before_sale, container,
                false);
        return customerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before initEvent: it sets sharedPreferences, which getPhoneNumber
        // reads on every click, and installs the grid adapters, so no listener is live before
        // either exists.
        initData();
        initEvent();
    }

    private void initView(View view) {
        MVTTools.recordShowEvent("userPhoneServicePage");
        mPhoneNumberView = view.findViewById(R.id.lyt_phone_customer_before_sale_phone_number);
        hotelGridView = (NoUpDownGridView) view.findViewById(R.id.gv_phone_before_sale_hotel_reserve);
        trafficGridView = (NoUpDownGridView) view.findViewById(R.id.gv_phone_before_sale_traffic_reserve);
    }

    private void initData() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        handleBusinessTypeDatas();
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
    }

    private void initEvent() {
        // The fragment itself handles the phone-number row in onClick; both grids share one
        // dispatch class keyed by each item's targetId.
        mPhoneNumberView.setOnClickListener(this);
        hotelGridView.setOnItemClickListener(new OnItemClickListenerImpl());
        trafficGridView.setOnItemClickListener(new OnItemClickListenerImpl());
    }

    /**
     * Routes a tapped grid cell by its targetId: domestic hotel, international hotel and group-buy
     * go to the server through RequestCustomerCallData, while the other ids set fixed numbers and
     * open a dialog directly.
     */
    class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Rejects out-of-range positions and taps while the window is locked, before any state
            // is touched.
            if (i == -1 || i < 0 || i >= adapterView.getCount() || isWindowLocked())
                return;
            // Refreshed on every tap because the request chain and the queue dialog read
            // phoneNumber later, and the login state may have changed since the previous tap.
            getPhoneNumber();
            PhoneCustomerSaleEntity entity = (PhoneCustomerSaleEntity) adapterView.getItemAtPosition(i);
            // Padding cells from handleGridViewData carry an empty targetId; even past this check,
            // "" matches no branch below, so such taps do nothing.
            if (null == entity || CustomerUtils.isEmptyString(entity.targetId))
                return;
            targetId = entity.targetId;
            if (HOTEL_BOOK_TARGET_ID.equals(targetId)) {
                RequestCustomerCallData();
                MVTTools.recordClickEvent("userPhoneBeforePage", "domestic_hotel_booking");
            } else if (GLOBAL_HOTEL_BOOK_TARGET_ID.equals(targetId)) {
                MVTTools.recordClickEvent("userPhoneBeforePage", "international_hotel_booking");
                RequestCustomerCallData();
            } else if (HOMESTAY_TARGET_ID.equals(targetId)) {
                MVTTools.recordClickEvent("userPhoneBeforePage", "charactoris_tichotel");
                // Both numbers are set because the call dialog receives both; branches that set
                // the overseas one to null clear any value left from an earlier tap or response.
                defaultInlandPhoneNum = "4000000002";
                defaultOverseasPhoneNum = "861000000000";
                showCallCustomerPhoneDialog();
            } else if (GROUP_BUY_TARGET_ID.equals(targetId)) {
                MVTTools.recordClickEvent("userPhoneBeforePage", "group_purchase_products");
                RequestCustomerCallData();
            } else if (FLIGHT_BOOK_TARGET_ID.equals(targetId)) {
                MVTTools.recordClickEvent("userPhoneBeforePage", "demestic_air_booking");
                defaultInlandPhoneNum = "4000000003";
                defaultOverseasPhoneNum = null;
                // Uses the titled overload, which always builds the plain call dialog; the
                // no-argument overload would route this id to the online-chat dialog instead.
                showCallCustomerPhoneDialog("请拨打", "");
            } else if (GLOBAL_FLIGHT_BOOK_TARGET_ID.equals(targetId)) {
                MVTTools.recordClickEvent("userPhoneBeforePage", "international_air_booking");
                defaultInlandPhoneNum = "4000000004";
                defaultOverseasPhoneNum = null;
                showCallCustomerPhoneDialog("请拨打", "");
            } else if (TICKET_TARGET_ID.equals(targetId)) {
                MVTTools.recordClickEvent("userPhoneBeforePage", "ticket");
                defaultInlandPhoneNum = "4000000005";
                defaultOverseasPhoneNum = null;
                showCallCustomerPhoneDialog("请拨打", "");
            } else if (HOLIDAY_TARGET_ID.equals(targetId)) {
                MVTTools.recordClickEvent("userPhoneBeforePage", "c_vacation_pre_sale");
                defaultInlandPhoneNum = "400-000-0006";
                defaultOverseasPhoneNum = null;
                showCallCustomerPhoneDialog();
            } else if (SHIP_TARGET_ID.equals(targetId)) {
                // Unlike the other branches, no click event is recorded for this item.
                defaultInlandPhoneNum = "4000-000-007";
                defaultOverseasPhoneNum = null;
                showCallCustomerPhoneDialog();
            }
        }
    }

    /**
     * Builds both grids from fixed lists. With isElongHotel true the hotel list has 3 entries and
     * the travel list 3 (domestic flight, international flight, holiday); otherwise they have 4
     * and 5, each padded to 6 cells.
     */
    private void handleBusinessTypeDatas() {
        List<PhoneCustomerSaleEntity> hotelList = new ArrayList<PhoneCustomerSaleEntity>();
        hotelList.add(new PhoneCustomerSaleEntity("国内酒店", R.drawable.icon_phone_customer_hotel,
                HOTEL_BOOK_TARGET_ID));
        hotelList.add(new PhoneCustomerSaleEntity("国际酒店",
                R.drawable.icon_phone_customer_hotel_global, GLOBAL_HOTEL_BOOK_TARGET_ID));
        hotelList.add(new PhoneCustomerSaleEntity("民宿", R.drawable.icon_phone_customer_homestay,
                HOMESTAY_TARGET_ID));
        if (!CustomerUtils.isElongHotel())
            hotelList.add(new PhoneCustomerSaleEntity("团购产品",
                    R.drawable.icon_phone_customer_groupon, GROUP_BUY_TARGET_ID));
        // Padding is done before the list is passed to the adapter, so the blank cells are part of
        // what the grid is given.
        handleGridViewData(hotelList);
        hotelAdapter = new PhoneCustomerSaleAdapter(getActivity(), hotelList);
        hotelGridView.setAdapter(hotelAdapter);

        // 机票、门票、度假等出行数据
        List<PhoneCustomerSaleEntity> trafficList = new ArrayList<PhoneCustomerSaleEntity>();
        trafficList.add(new PhoneCustomerSaleEntity("国内机票", R.drawable.icon_phone_customer_air,
                FLIGHT_BOOK_TARGET_ID));
        trafficList.add(new PhoneCustomerSaleEntity("国际机票",
                R.drawable.icon_phone_customer_air_global, GLOBAL_FLIGHT_BOOK_TARGET_ID));
        if (!CustomerUtils.isElongHotel()) {
            trafficList.add(new PhoneCustomerSaleEntity("景点门票", R.drawable.icon_phone_customer_ticket,
                    TICKET_TARGET_ID));
        }
        trafficList.add(new PhoneCustomerSaleEntity("旅游度假", R.drawable.icon_phone_customer_holiday,
                HOLIDAY_TARGET_ID));
        if (!CustomerUtils.isElongHotel()) {
            trafficList.add(new PhoneCustomerSaleEntity("船票", R.drawable.icon_phone_customer_ship,
                    SHIP_TARGET_ID));
        }
        handleGridViewData(trafficList);
        trafficAdapter = new PhoneCustomerSaleAdapter(getActivity(), trafficList);
        trafficGridView.setAdapter(trafficAdapter);
    }

    /**
     * 数据个数不是3的倍数时，补齐空项占满一行
     * 
     * @param dataList
     */
    private void handleGridViewData(List<PhoneCustomerSaleEntity> dataList) {
        // Example: 4 entries give 4 % 3 = 1, so leftNums = 2 and the list grows to 6; 3 or 0
        // entries are left as they are. Blank cells have no icon and an empty targetId.
        if (dataList.size() % 3 != 0) {
            int leftNums = 3 - dataList.size() % 3;
            for (int i = 0; i < leftNums; i++) {
                dataList.add(new PhoneCustomerSaleEntity("", 0, ""));
            }
        }
    }

    /**
     * Only the phone-number row is registered with this listener, so the switch has a single case.
     */
    @Override
    public void onClick(View v) {
        if (isWindowLocked())
            return;
        getPhoneNumber();
        switch (v.getId()) {
            case R.id.lyt_phone_customer_before_sale_phone_number:
                MVTTools.recordClickEvent("userPhoneBeforePage", "mobilephone_change");
                // Logged-out users choose between calling the hotline and logging in; logged-in
                // users without a bound phone are offered a call, and only those with a phone
                // reach the modify screen.
                if (!User.getInstance().isLogin()) {
                    showModifyTypeDialog();
                } else {
                    if (TextUtils.isEmpty(User.getInstance().getPhoneNo()))
                        DialogUtils.showCancelConfirmDialog(getActivity(), null,
                                "请联系客服绑定手机号", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.callServerPhone(getActivity(), "4000000001");
                                    }
                                });
                    else
                        gotoModifyPhoneNumActivity();
                }
                break;
        }
    }

    /**
     * 进入动态加载的修改联系方式界面
     */
    private void gotoModifyPhoneNumActivity() {
        // Resolves the modify-phone activity through the plugin loader; if the package cannot be
        // found, the exception is printed and nothing is launched.
        try {
            Intent intent = Mantis.getPluginMainIntent(getActivity(),
                    ActivityConfig.ModifyPhoneTabActivity.getPackageName(),
                    ActivityConfig.ModifyPhoneTabActivity.getActivityName());
            // Started for a result, with ACTIVITY_MODIFY_PHONE_NO as the request code.
            startActivityForResult(intent, ACTIVITY_MODIFY_PHONE_NO);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        if (t != null) {
            JSONObject json;
            try {
                // The response content is parsed as a JSON object; on a parse error the method
                // logs and returns without calling super.onTaskPost.
                json = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException("BaseActivity", "", e);
                return;
            }
            // The switch runs only if checkNetworkResponse accepts the JSON, but super.onTaskPost
            // below is reached either way once parsing succeeds.
            if (checkNetworkResponse(json)) {
                // Which request this answers is taken from the CustomerAPI value attached when
                // requestHttp was called.
                switch ((CustomerAPI) request.getRequestOption().getHusky()) {
                    case getServerStat:
                        timedataList = JSONArray.parseArray(json.getJSONArray("timeDiv").toJSONString(), Integer.class);
                        expectWaitTime = json.getIntValue("expectWaitTime");
                        waitNumber = json.getIntValue("waitNumber");
                        // An empty queue leads straight to customerInbound to fetch the numbers to
                        // dial; otherwise the callback path starts. Example: waitNumber 3 and
                        // expectWaitTime 5 lead to requestAppointmentSuccess and later to a queue
                        // text with 3 waiting and 5 minutes.
                        if (waitNumber == 0) {
                            requestCustomerInbound(targetId);
                        } else {
                            requestAppointmentSuccess();
                        }
                        break;
                    case customerInbound:
                        json.getString("_access_number");
                        String inlandPhoneNum = json.getString("_access_number");
                        String overseasPhoneNum = json.getString("overseasPhoneNum");
                        // Each number falls back to a fixed value when the server returns none, so
                        // the dialog always has both to show.
                        if (!StringUtils.isEmpty(inlandPhoneNum)) {
                            defaultInlandPhoneNum = inlandPhoneNum;
                        } else {
                            defaultInlandPhoneNum = "4000000001";
                        }
                        if (!StringUtils.isEmpty(overseasPhoneNum)) {
                            defaultOverseasPhoneNum = overseasPhoneNum;
                        } else {
                            defaultOverseasPhoneNum = "861000000000";
                        }
                        showCallCustomerPhoneDialog();
                        break;
                    case queryCallbackStat:

                        // An empty RequestId means no callback is booked yet, so the queue dialog
                        // with its booking button appears; any id means one exists, and only an
                        // info message is shown.
                        String requestId = json.getString("RequestId");
                        if (StringUtils.isEmpty(requestId)) {
                            showCustomerPhoneQueueDialog();
                        } else {
                            DialogUtils.showInfo(getActivity(), "您已经预约过一次回电", "如有其它问题，可一并在电话中提出，无需再次预约");
                        }
                        break;

                }
            }
            super.onTaskPost(request, t);
        }
    }

    /**
     * Starts the server chain for the current targetId. Without a network it shows the call dialog
     * at once with whatever numbers the fields hold from an earlier tap or response.
     */
    private void RequestCustomerCallData() {
        if (!NetUtils.isNetworkReady(getActivity())) {
            showCallCustomerPhoneDialog();
            return;
        }
        try {
            CustomerCallReq req = new CustomerCallReq();
            req.target = targetId;
            req.clientType = "" + HttpHeader.getClientType();
            req.deviceId = HttpHeader.getDeviceId();
            // cardNo is blank when logged out or when the card number is 0, else its decimal
            // string.
            if (!User.getInstance().isLogin() || User.getInstance().getCardNo() == 0) {
                req.cardNo = "";
            } else {
                req.cardNo = "" + User.getInstance().getCardNo();
            }
            requestHttp(req, CustomerAPI.getServerStat, StringResponse.class, true);
        } catch (Exception e) {
            // Any failure while building or sending is only logged; no dialog is shown.
            LogWriter.logException("BaseActivity", "", e);
        }
    }

    /**
     * Without a phone number no callback can be queried, so the queue dialog is shown at once and
     * the booking screen asks for the phone.
     */
    private void requestAppointmentSuccess() {

        if (StringUtils.isEmpty(phoneNumber)) {
            showCustomerPhoneQueueDialog();
        } else {
            try {
                QueryCallbackStatReq req = new QueryCallbackStatReq();
                req.PhoneNumber = phoneNumber;
                req.Target = targetId;
                // Unlike RequestCustomerCallData, CardNo is not blanked for logged-out users or a
                // zero card number.
                req.CardNo = "" + User.getInstance().getCardNo();
                requestHttp(req, CustomerAPI.queryCallbackStat, StringResponse.class);
            } catch (Exception e) {
                LogWriter.logException("BaseActivity", "", e);
            }
        }

    }

    /**
     * Asks for the numbers to dial for the given target, sending phoneNumber as last set by
     * getPhoneNumber; the reply is handled in the customerInbound case of onTaskPost.
     */
    private void requestCustomerInbound(String targetId) {
        CustomerCallReq req = new CustomerCallReq();
        req.cardNo = "" + User.getInstance().getCardNo();
        req.target = targetId;
        req.phoneNumber = phoneNumber;
        requestHttp(req, CustomerAPI.customerInbound, StringResponse.class, true);
    }

    /**
     * 显示修改方式选择
     */
    private void showModifyTypeDialog() {
        // The two values become the rows of CustomChannelAdapter; the pick comes back through
        // onValueSelected because this fragment is passed as the listener.
        List<Integer> channellist = new ArrayList<Integer>();
        channellist.add(7);
        channellist.add(8);
        String dialogTitle = "选择修改方式";
        PopupWindowUtils.popupValueSingleCheckListAutoSelect(getActivity(),
                ACTIVITY_MODIFY_PHONE_NO, dialogTitle,
                new CustomChannelAdapter(channellist, getActivity()), 0, this);
    }

    /**
     * Always builds the plain call dialog with the given titles, bypassing the flight check in the
     * no-argument overload.
     */
    private void showCallCustomerPhoneDialog(String fistTitile, String secondTitle) {
        PhoneCustomerCallDialog dialog = new PhoneCustomerCallDialog(getActivity(),
                getHeadTitle(), defaultInlandPhoneNum, defaultOverseasPhoneNum);
        dialog.setTitiles(fistTitile, secondTitle);
        dialog.show();
    }

    /**
     * 显示打电话对话框
     */
    private void showCallCustomerPhoneDialog() {
        // Only the domestic-flight id gets the dialog with online chat; every other id gets the
        // plain call dialog.
        if (!FLIGHT_BOOK_TARGET_ID.equals(targetId)) {
            PhoneCustomerCallDialog dialog = new PhoneCustomerCallDialog(getActivity(),
                    getHeadTitle(), defaultInlandPhoneNum, defaultOverseasPhoneNum);
            dialog.show();
        } else {
            showCallCustomerPhoneWithOnlineChattingDialog();
        }
    }

    /**
     * 显示带在线咨询的打电话对话框
     */
    private void showCallCustomerPhoneWithOnlineChattingDialog() {
        PhoneCustomerCallWithOnlineChattingDialog dialog = new PhoneCustomerCallWithOnlineChattingDialog(
                getActivity(), getHeadTitle(), defaultInlandPhoneNum, defaultOverseasPhoneNum);
        dialog.show();
    }

    /**
     * 回电排队提示弹窗
     */
    private void showCustomerPhoneQueueDialog() {
        // The text uses waitNumber and expectWaitTime from the last getServerStat response; the
        // first button opens callback booking and the second closes the host activity.
        DialogUtils.show2ButtonInfo(getActivity(), null, "前面还有" + waitNumber
                        + "位排队，预计等待" + expectWaitTime + "分钟", "预约回电",
                "在线咨询", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MVTTools.recordClickEvent("userPhoneBeforePage", "dia_busyordcb");
                        Intent reservationIntent = new Intent(getActivity(),
                                CustomerCallBackAppointmentActivity.class);
                        // The booking parameters travel as a JSON string under the appointParam
                        // extra, carrying the tapped target, the time slots and the current
                        // phoneNumber.
                        CallBackAppointmentParam appointmentParam = new CallBackAppointmentParam();
                        appointmentParam.setTarget(targetId);
                        appointmentParam.setOptionType(CallBackAppointmentParam.OptionType.FIRSTCALLBACK);
                        appointmentParam.setTimeData(timedataList);
                        appointmentParam.setCallbackPhone(phoneNumber);
                        reservationIntent.putExtra("appointParam",
                                JSONObject.toJSONString(appointmentParam));
                        startActivity(reservationIntent);
                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MVTTools.recordClickEvent("userPhoneBeforePage", "dia_busylinecon");
                        // 在线咨询
                        getActivity().finish();
                    }
                });
    }

    /**
     * Reached from onValueSelected when the user chooses any row other than the first.
     */
    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Returns null for any targetId not listed here. It throws if
     * targetId is null, so it must only be called after a tap has set it.
     */
    private String getHeadTitle() {
        // The grid only produces ids listed below, so taps never get a null title; the after-sale,
        // bus and train ids are mapped too, though no cell in this page carries them.
        String title = null;
        if (targetId.equals(HOTEL_CUSTOMER_SERVICE_TARGET_ID)) {
            title = "国内酒店售后/投诉";
        } else if (targetId.equals(HOTEL_BOOK_TARGET_ID)) {
            title = "国内酒店疑问/预订";
        } else if (targetId.equals(GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID)) {
            title = "国际酒店售后/投诉";
        } else if (targetId.equals(GLOBAL_HOTEL_BOOK_TARGET_ID)) {
            title = "国际酒店疑问/预订";
        } else if (targetId.equals(FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID)) {
            title = "国内机票售后/投诉";
        } else if (targetId.equals(FLIGHT_BOOK_TARGET_ID)) {
            title = "国内机票疑问/预订";
        } else if (targetId.equals(GLOBAL_FLIGHT_CUSTOMER_SERVICE_TARGET_ID)) {
            title = "国际机票售后/投诉";
        } else if (targetId.equals(GLOBAL_FLIGHT_BOOK_TARGET_ID)) {
            title = "国际机票疑问/预订";
        } else if (targetId.equals(GROUP_BUY_TARGET_ID)) {
            title = "团购产品疑问/预订";
        } else if (targetId.equals(BUS_TARGET_ID)) {
            title = "国内汽车票疑问/预订";
        } else if (targetId.equals(TRAIN_TARGET_ID)) {
            title = "国内火车票疑问/预订";
        } else if (targetId.equals(HOMESTAY_TARGET_ID)) {
            title = "民宿疑问/预订";
        } else if (targetId.equals(TICKET_TARGET_ID)) {
            title = "景点门票疑问/预订";
        } else if (targetId.equals(HOLIDAY_TARGET_ID)) {
            title = "旅游度假疑问/预订";
        } else if (targetId.equals(SHIP_TARGET_ID)) {
            title = "船票疑问/预订";
        }
        return title;
    }

    /**
     * 修改方式弹窗选择结果返回
     */
    @Override
    public void onValueSelected(int id, Object... values) {
        // values[0] is the chosen row index, converted with 0 passed as the default; index 0 calls
        // the hotline to bind a phone and any other index opens login.
        int index = CustomerUtils.convertToInt(values[0], 0);
        if (0 == index) {
            // 拨打客服电话绑定手机号
            CustomerUtils.callServerPhone(getActivity(), "4000-000-008");
        } else {
            // 跳转登录页
            gotoLogin();
        }
    }

    private void getPhoneNumber() {
        // Logged-in users use their profile phone; otherwise the saved callbackphone preference is
        // used, with the profile phone as the default when none is stored. sharedPreferences is
        // set in initData, which runs before any listener that calls this is attached.
        if (User.getInstance().isLogin())
            phoneNumber = User.getInstance().getPhoneNo();
        else
            phoneNumber = sharedPreferences.getString(
                    "callbackphone",
                    User.getInstance().getPhoneNo());
    }
}
