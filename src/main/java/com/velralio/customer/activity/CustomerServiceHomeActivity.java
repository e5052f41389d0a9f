/*
 * Routes each tapped customer service row either to a follow-up screen or to a service phone call,
 * choosing by network state and login. Opened screens get a string target id and an int title id
 * as extras, keyed by TARGET_ID and TITLE_ID. The global hotel and flight rows pass a business
 * line number to navigateToIssues or navigateToPhoneBooking, which pick the extras. The
 * isFromUserCenter flag, read from the launching intent, decides whether the header back button
 * and the back key work. The phone-number row branches on login, and logged-out users choose from
 * a popup whose choice comes back through onValueSelected.
 */
package com.velralio.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dp.android.elong.Utils;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.ActivityConfig;
import com.velralio.customer.adapter.CustomChannelAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.base.PopupWindowUtils;
import com.velralio.customer.interfaces.IValueSelectorListener;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is the click listener for every row and for the header back button, and the
 * IValueSelectorListener for the modify-type popup, so both paths end in this class.
 */
public class CustomerServiceHomeActivity extends BaseVolleyActivity<IResponse<?>> implements IValueSelectorListener {

    /**
     * Intent extra key for the string target id given to each opened screen; the values are the
     * *_TARGET_ID constants below.
     */
    private static final String TARGET_ID = "targetId";

    public static final String TAG = "CustomerServiceHomeActivity";

    private static final String HOTEL_CUSTOMER_SERVICE_TARGET_ID = "1";

    private static final String FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID = "2";

    private static final String GROUP_BUY_TARGET_ID = "3";

    private static final String GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID = "4";

    private static final String HOTEL_BOOK_TARGET_ID = "5";

    private static final String FLIGHT_BOOK_TARGET_ID = "6";

    private static final String GLOBAL_HOTEL_BOOK_TARGET_ID = "7";

    private static final String GLOBAL_FLIGHT_BOOK_TARGET_ID = "8";

    private static final String CUSTOMER_SERVICE_DEPARTMENT_TARGET_ID = "9";

    private static final String HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "10";

    private static final String GLOBAL_HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "11";

    private static final String HOTEL_NO_ROOM_TARGET_ID = "12";

    /**
     * Intent extra key for the int title id; the reservation screen gets 3 or 8 from the constants
     * below, or 4 to 10 from the busline helpers.
     */
    private static final String TITLE_ID = "titleId";

    private static final int HOTEL_RESERVATION_TITLE_ID = 3;

    private static final int GROUP_BUY_TITLE_ID = 8;

    /**
     * Request code used when the phone-number plugin screen is started for a result.
     */
    public static final int ACTIVITY_MODIFY_PHONE_NO = 1;

    /**
     * Stays false unless the launching intent carries isFromUserCenter set to true; it controls
     * the header back button and the back key.
     */
    private boolean isFromUserCenter = false;

    @Override
    protected void initContentView() {
        // The layout must be set before setHeader and initEvent look up views, since findViewById
        // searches the current content view.
        setContentView(R.layout.customer_service_home_activity);
        setHeader(R.string.customer_service_home_header);
        initView();
        initData();
        initEvent();
    }

    private void initView() {

    }

    private void initData() {
        // Defaults to false when the extra is absent, so a plain launch locks both back paths.
        isFromUserCenter = getIntent().getBooleanExtra(
                "isFromUserCenter", false);
    }

    @Override
    protected void initViewByLocalData() {
        super.initViewByLocalData();
        // Reads the flag set in initData, keeping its default of false until then. When false, the
        // home logo replaces the back icon and the button is disabled with its listener cleared,
        // so a tap does nothing.
        if (!isFromUserCenter) {
            ((ImageView) findViewById(R.id.common_head_back))
                    .setImageResource(R.drawable.icon_elong_home_logo);
            findViewById(R.id.common_head_back).setOnClickListener(null);
            findViewById(R.id.common_head_back).setEnabled(false);
        } else {
            findViewById(R.id.common_head_back).setOnClickListener(this);
            findViewById(R.id.common_head_back).setEnabled(true);
        }
    }

    private void initEvent() {
        // All rows share this activity as their listener; onClick tells them apart by view id.
        findViewById(R.id.rl_hotel_has_no_room).setOnClickListener(this);
        findViewById(R.id.rl_hotel_complaint).setOnClickListener(this);
        findViewById(R.id.rl_phone_book).setOnClickListener(this);
        findViewById(R.id.rl_global_hotel_complaint).setOnClickListener(this);
        findViewById(R.id.rl_global_hotel_phone_book).setOnClickListener(this);
        findViewById(R.id.rl_flight_after_sales).setOnClickListener(this);
        findViewById(R.id.rl_global_flight_after_sales).setOnClickListener(this);
        findViewById(R.id.rl_flight_phone_book).setOnClickListener(this);
        findViewById(R.id.rl_global_flight_phone_book).setOnClickListener(this);
        findViewById(R.id.cs_group_buy).setOnClickListener(this);
        findViewById(R.id.cs_special_house).setOnClickListener(this);
        findViewById(R.id.cs_railway_ticket).setOnClickListener(this);
        findViewById(R.id.cs_bus_ticket).setOnClickListener(this);
        findViewById(R.id.cs_phone_number_modify).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // While the window is locked, a tap is dropped before any navigation or dialing.
        if (isWindowLocked()) {
            return;
        }
        // The base class sees every click first, including the header back button wired in
        // initViewByLocalData.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_phone_book:
                // Online, this opens the reservation screen with target id 5 and title id 3;
                // offline, it dials the service number instead.
                if (NetUtils.isNetworkReady(this)) {
                    Intent intent = new Intent(this,
                            CustomerServiceReservationActivity.class);
                    intent.putExtra(TARGET_ID, HOTEL_BOOK_TARGET_ID);
                    intent.putExtra(TITLE_ID, HOTEL_RESERVATION_TITLE_ID);
                    startActivity(intent);
                } else {
                    Utils.callServerPhone(this, "4000000000");
                }
                break;
            // The braces give each case its own intent variable. The break inside the login check
            // leaves the switch, so a logged-out user only gets the login screen and no no-room
            // screen opens on this tap.
            case R.id.rl_hotel_has_no_room: {
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                    break;
                }

                Intent intent = new Intent(this, CustomerServiceComeToHotelNoRoomActivity.class);
                intent.putExtra(TARGET_ID, HOTEL_NO_ROOM_TARGET_ID);
                startActivity(intent);
                break;
            }
            // Same login gate as above, then the complaint screen with target id 1; neither hotel
            // row checks the network.
            case R.id.rl_hotel_complaint: {
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                    break;
                }

                Intent intent = new Intent(this, CustomerServiceHotelComplaintActivity.class);
                intent.putExtra(TARGET_ID, HOTEL_CUSTOMER_SERVICE_TARGET_ID);
                startActivity(intent);
                break;
            }
            // The six global hotel and flight rows share one rule: online goes to a busline helper
            // with 1, 2 or 3, and offline dials instead.
            case R.id.rl_global_hotel_complaint:
                if (NetUtils.isNetworkReady(this)) {
                    navigateToIssues(1);
                } else {
                    Utils.callServerPhone(this, "4000000000");
                }
                break;
            case R.id.rl_global_hotel_phone_book:
                if (NetUtils.isNetworkReady(this)) {
                    navigateToPhoneBooking(1);
                } else {
                    Utils.callServerPhone(this, "4000000000");
                }
                break;
            case R.id.rl_flight_after_sales:
                if (NetUtils.isNetworkReady(this)) {
                    navigateToIssues(2);
                } else {
                    Utils.callServerPhone(this, "4000000000");
                }
                break;
            case R.id.rl_flight_phone_book:
                if (NetUtils.isNetworkReady(this)) {
                    navigateToPhoneBooking(2);
                } else {
                    Utils.callServerPhone(this, "4000000000");
                }
                break;
            case R.id.rl_global_flight_after_sales:
                if (NetUtils.isNetworkReady(this)) {
                    navigateToIssues(3);
                } else {
                    Utils.callServerPhone(this, "4000000000");
                }
                break;
            case R.id.rl_global_flight_phone_book:
                if (NetUtils.isNetworkReady(this)) {
                    navigateToPhoneBooking(3);
                } else {
                    Utils.callServerPhone(this, "4000000000");
                }
                break;
            // This row only dials, with no network or login check.
            case R.id.cs_special_house:
                Utils.callServerPhone(this, "4000000001");
                break;
            // Online opens the reservation screen with target id 3 and title id 8.
            case R.id.cs_group_buy:
                if (NetUtils.isNetworkReady(this)) {
                    Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
                    intent.putExtra(TARGET_ID, GROUP_BUY_TARGET_ID);
                    intent.putExtra(TITLE_ID, GROUP_BUY_TITLE_ID);
                    startActivity(intent);
                } else {
                    // The group-buy fallback dials a different number from the other rows.
                    Utils.callServerPhone(this,
                            "400-000-0002");
                }
                break;
            // The railway and bus rows only dial, with no network or login check.
            case R.id.cs_railway_ticket:
                Utils.callServerPhone(this, "4000000000");
                break;
            case R.id.cs_bus_ticket:
                Utils.callServerPhone(this, "4000000000");
                break;
            case R.id.cs_phone_number_modify:
                // Three outcomes: a logged-in user with no phone gets a dialog, a logged-in user
                // with a phone gets the plugin screen, and a logged-out user gets the modify-type
                // popup.
                if (User.getInstance().isLogin()) {
                    if (TextUtils.isEmpty(User.getInstance().getPhoneNo())) {
                        DialogUtils.showCancelConfirmDialog(this, null, "请联系客服绑定手机号",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The listener given to the dialog dials; the activity is
                                        // named in full because this runs inside the anonymous
                                        // listener.
                                        Utils.callServerPhone(CustomerServiceHomeActivity.this,
                                                "4000000002");
                                    }
                                });
                        // Returning here skips gotoModifyPhoneNumActivity, so the plugin screen
                        // does not open while the dialog is shown.
                        return;
                    }
                    gotoModifyPhoneNumActivity();
                } else {
                    showModifyTypeDialog();
                }
                break;
            default:
                break;
        }
    }

    private void gotoModifyPhoneNumActivity() {
        try {
            // The intent is built from the plugin's package and activity names. If the package is
            // not found, the exception is printed and nothing opens.
            Intent intent = Mantis.getPluginMainIntent(this,
                    ActivityConfig.ModifyPhoneTabActivity.getPackageName(),
                    ActivityConfig.ModifyPhoneTabActivity.getActivityName());
            // Started for a result under ACTIVITY_MODIFY_PHONE_NO, not with plain startActivity.
            startActivityForResult(intent, ACTIVITY_MODIFY_PHONE_NO);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void gotoLogin() {
        // A plain start, not for a result, so this class gets no callback when login ends.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onValueSelected(int selectId, Object... objs) {
        // The first extra value is taken as the chosen index, with 0 passed to convertToInt as the
        // default, so at least one value must be passed. Index 0 dials and any other index opens
        // login.
        int index = CustomerUtils.convertToInt(objs[0], 0);
        if (index == 0) {
            Utils.callServerPhone(this, "4000-000-003");
        } else {
            gotoLogin();
        }
    }

    private void showModifyTypeDialog() {
        // The popup lists two channels, 7 then 8, so position 0, which onValueSelected answers by
        // dialing, holds 7.
        List<Integer> channellist = new ArrayList<Integer>();
        channellist.add(7);
        channellist.add(8);
        String dialogTitle = "选择修改方式";
        // This activity is both the context and the result listener, so the choice comes back
        // through onValueSelected.
        PopupWindowUtils.popupValueSingleCheckListAutoSelect(this, 1, dialogTitle,
                new CustomChannelAdapter(channellist, this), 0, this);
    }

    // The back key is ignored unless the screen was opened from the user center.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is affected; other keys still reach the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFromUserCenter) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // busline: 1 = global hotel, 2 = flight, 3 = global flight
    private void navigateToIssues(int busline) {
        // Each busline passes its own titleId to the reservation screen: 4, 6 and 9. Any other
        // value opens nothing.
        if (busline == 1) {
            Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
            intent.putExtra(TARGET_ID, GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID);
            intent.putExtra(TITLE_ID, 4);
            startActivity(intent);
        } else if (busline == 2) {
            Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
            intent.putExtra(TARGET_ID, FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID);
            intent.putExtra(TITLE_ID, 6);
            startActivity(intent);
        } else if (busline == 3) {
            Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
            intent.putExtra(TARGET_ID, FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID);
            intent.putExtra(TITLE_ID, 9);
            startActivity(intent);
        }
    }

    // busline: 1 = global hotel, 2 = flight, 3 = global flight
    private void navigateToPhoneBooking(int busline) {
        // Titles here are 5, 7 and 10, each with its line's booking target id.
        if (busline == 1) {
            Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
            intent.putExtra(TARGET_ID, GLOBAL_HOTEL_BOOK_TARGET_ID);
            intent.putExtra(TITLE_ID, 5);
            startActivity(intent);
        } else if (busline == 2) {
            Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
            intent.putExtra(TARGET_ID, FLIGHT_BOOK_TARGET_ID);
            intent.putExtra(TITLE_ID, 7);
            startActivity(intent);
        } else if (busline == 3) {
            Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
            intent.putExtra(TARGET_ID, GLOBAL_FLIGHT_BOOK_TARGET_ID);
            intent.putExtra(TITLE_ID, 10);
            startActivity(intent);
        }
    }

}
