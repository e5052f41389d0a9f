/*
 * A debug dialog that points the app's shared server endpoints at one of several fixed base URLs
 * or at a host the tester types. Every click lands in onClick, which picks a base URL and hands it
 * to setServerURL. setServerURL rewrites the static AppConstants fields, so requests built from
 * them afterwards go to the new host, and then it resets the RSA support manager for that base.
 * The custom-host path hides the menu container and shows an input container, and swaps them back
 * after confirm or cancel.
 */
package com.velralio.customer.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp.android.elong.AppConstants;
import com.velralio.android.customer.R;
import com.velralio.customer.ui.WithdrawClearEditText;
import com.velralio.framework.rsasupport.RsaSupportManager;

/**
 * The dialog is its own click listener, so the single onClick method handles every view registered
 * in init.
 */
public class MyElongDebugDialog extends Dialog implements View.OnClickListener {

    /**
     * Each base URL ends in a slash because setServerURL appends relative paths that have no
     * leading slash.
     */
    private static final String SERVER_URL_928 = "http://192.168.9.28/";
    private static final String SERVER_URL_TEST = "http://192.168.233.94/";
    private static final String SERVER_URL_GRAY = "http://10.39.34.70/";
    private static final String SERVER_URL_GRAY_2 = "http://10.39.34.70:8080/";
    private static final String SERVER_URL = "http://mobile-api.example/";

    /**
     * These views are kept as fields because onClick toggles the custom-host input and reads its
     * text.
     */
    private WithdrawClearEditText withdrawClearEditText;
    private RelativeLayout customNetContainer;
    private LinearLayout debugMenuContainer;

    /**
     * The layout must be set before init, since init looks up every view inside it and the lookups
     * would find nothing without it.
     */
    public MyElongDebugDialog(Context context) {
        super(context, R.style.debug_dialog);
        setContentView(R.layout.dialog_debug_myelong);
        init();
    }

    /**
     * Registers the dialog for the environment entries, the custom entry and the confirm and
     * cancel buttons, and caches the views that onClick needs later.
     */
    private void init() {
        findViewById(R.id.tv_debug_myelong_net).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_928).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_94).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_gray).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_gray_2).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_online).setOnClickListener(this);
        findViewById(R.id.tv_custom_net_cancel).setOnClickListener(this);
        withdrawClearEditText = (WithdrawClearEditText) findViewById(R.id.cet_custom_net);
        customNetContainer = (RelativeLayout) findViewById(R.id.rl_input_container);
        TextView customNetConfirm = (TextView) findViewById(R.id.tv_custom_net_confirm);
        TextView netCustom = (TextView) findViewById(R.id.tv_debug_myelong_net_custom);
        debugMenuContainer = (LinearLayout) findViewById(R.id.ll_debug_menu_container);
        customNetConfirm.setOnClickListener(this);
        netCustom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The first entry only reveals the list of environments; it sets no URL and leaves the
        // dialog open.
        if (v.getId() == R.id.tv_debug_myelong_net) {
            findViewById(R.id.ll_debug_myelong_net_detail).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_debug_myelong_net_928) {
            // Each fixed environment applies its base URL and closes the dialog straight away.
            setServerURL(SERVER_URL_928);
            dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_94) {
            setServerURL(SERVER_URL_TEST);
            dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_gray) {
            setServerURL(SERVER_URL_GRAY);
            dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_gray_2) {
            setServerURL(SERVER_URL_GRAY_2);
            dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_online) {
            setServerURL(SERVER_URL);
            dismiss();
        } else if (v.getId() == R.id.tv_custom_net_confirm) {
            // On confirm, empty input only shows a toast and leaves the dialog open, so nothing is
            // changed.
            String customNetAddress = withdrawClearEditText.getText().toString();
            if (TextUtils.isEmpty(customNetAddress)) {
                Toast.makeText(getContext(), "请输入自定义环境", Toast.LENGTH_SHORT).show();
            } else {
                String customUrlAddress = "http://" + customNetAddress + "/";
                setServerURL(customUrlAddress);
                dismiss();
                // The menu is restored so that the next time the same dialog is shown it starts on
                // the menu rather than on the input.
                debugMenuContainer.setVisibility(View.VISIBLE);
                customNetContainer.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.tv_debug_myelong_net_custom) {
            // The custom entry swaps the menu for the input container and prefills a default host
            // that the tester can edit.
            debugMenuContainer.setVisibility(View.GONE);
            customNetContainer.setVisibility(View.VISIBLE);
            withdrawClearEditText.setText("192.168.14.140");
        } else if (v.getId() == R.id.tv_custom_net_cancel) {
            dismiss();
            debugMenuContainer.setVisibility(View.VISIBLE);
            customNetContainer.setVisibility(View.GONE);
        } else {
            // Any other clicked view simply closes the dialog.
            dismiss();
        }
    }

    /**
     * SERVER_URL must be assigned first, because every derived field is built by reading it back.
     * The derived values are fixed strings once built, so changing SERVER_URL elsewhere without
     * calling this method leaves them on the old host. The method is static and touches only
     * shared state.
     */
    private static void setServerURL(String url) {

        AppConstants.SERVER_URL = url;

        AppConstants.SERVER_URL_NEW_GLOBAL_HOTEL = AppConstants.SERVER_URL + "globalHotel/";
        AppConstants.SERVER_URL_FLIGHT = AppConstants.SERVER_URL + "jsonservice/flight.aspx";
        AppConstants.SERVER_URL_MYELONG = AppConstants.SERVER_URL + "jsonservice/MyElong.aspx";
        AppConstants.SERVER_URL_OTHERS = AppConstants.SERVER_URL + "jsonservice/OtherService.aspx";
        AppConstants.SERVER_URL_IFLIGHT_CREATEORDER = AppConstants.SERVER_URL
                + "jsonservice/GlobalFlight.aspx";
        AppConstants.SERVER_URL_RAILWAY = AppConstants.SERVER_URL + "jsonservice/Train.aspx";

        AppConstants.SERVER_URL_GROUPON = AppConstants.SERVER_URL + "jsonservice/Groupon.aspx";
        AppConstants.SERVER_URL_NEWGROUPON = AppConstants.SERVER_URL + "tuan/";

        AppConstants.SERVER_URL_PUSH = AppConstants.SERVER_URL + "jsonservice/Push.aspx";
        AppConstants.SERVER_URL_GIFTCARD = AppConstants.SERVER_URL + "jsonservice/GiftCard.aspx";

        AppConstants.SERVER_URL_NEWTRAIN = AppConstants.SERVER_URL + "mytrain/";
        AppConstants.SERVER_URL_OMSTRAIN = AppConstants.SERVER_URL + "omsTrain/";
        AppConstants.SERVER_URL_NEWMYELONG = AppConstants.SERVER_URL + "myelong/";

        AppConstants.SERVER_URL_MTOOLS = AppConstants.SERVER_URL + "mtools/";
        AppConstants.SERVER_URL_ADS = AppConstants.SERVER_URL + "adv/";
        AppConstants.SERVER_URL_USER = AppConstants.SERVER_URL + "user/";
        AppConstants.SERVER_URL_AUTHORIZE = AppConstants.SERVER_URL + "jsonservice/Authorize.aspx";

        AppConstants.SERVER_URL_TAXI = AppConstants.SERVER_URL + "mtools/takeTaxi/";
        AppConstants.SERVER_URL_TAXI_ORDER = AppConstants.SERVER_URL + "myelong/takeTaxi/";
        AppConstants.SERVER_URL_NEWHOTEL = AppConstants.SERVER_URL + "hotel/";
        AppConstants.SERVER_URL_ZUCHE = AppConstants.SERVER_URL + "mtools/rentCar/";
        // This field uses the same hotel/ path as SERVER_URL_NEWHOTEL.
        AppConstants.SERVER_URL_GETCALLDATA = AppConstants.SERVER_URL + "hotel/";

        AppConstants.SERVER_URL_OMSTRAIN_12306 = AppConstants.SERVER_URL + "omsTrain/oms12306/";
        AppConstants.SERVER_URL_IFLIGHT = AppConstants.SERVER_URL + "iflight/";
        AppConstants.SERVER_URL_NEW_FLIGHT = AppConstants.SERVER_URL + "flight/";

        AppConstants.SERVER_URL_NEW_APARTMENT = AppConstants.SERVER_URL + "apartment/";

        AppConstants.SERVER_URL_GLOBALV2 = AppConstants.SERVER_URL + "globalHotelv2/";
        AppConstants.SERVER_URL_BUS_ORDER = AppConstants.SERVER_URL + "Bus/order/";

        AppConstants.SERVER_URL_SCENERY_TICKET_ORDER = AppConstants.SERVER_URL + "scenery/";

        // The negotiation config is cleared and the new base URL is set before the session key
        // update is requested, so that update runs after the switch.
        RsaSupportManager.getInstance().clearNegoConfig();
        RsaSupportManager.getInstance().setBaseUrl(AppConstants.SERVER_URL);
        RsaSupportManager.getInstance().updateAesSessionKey();
    }
}
