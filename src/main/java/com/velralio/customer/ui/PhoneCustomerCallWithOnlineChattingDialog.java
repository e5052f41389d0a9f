/*
 * Shows a contact dialog offering a phone line, an optional second phone line and an online-chat
 * entry. The constructor inflates the layout, records a show event and sets the numbers. An empty
 * second number hides its row. Each phone row opens the system dialer. The chat row goes through
 * gotoOnlineChatting, which uses a flag from MvtUtils to choose between a web chat page and the
 * in-app chat activity. A tap on the outer frame dismisses the dialog.
 */
package com.velralio.customer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.activity.OnlineChatingActivity;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DESUtils;
import com.velralio.customer.utils.MvtUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

public class PhoneCustomerCallWithOnlineChattingDialog extends Dialog implements View.OnClickListener {
    private TextView mInlandPhoneNumberView;
    private TextView mOverseasPhoneNumberView;

    private LinearLayout mInlandLayout;
    private LinearLayout mOverseasLayout;
    private LinearLayout mOnlineChattingLayout;

    private boolean isDestroy;

    public PhoneCustomerCallWithOnlineChattingDialog(final Activity context, String title, String num1, String num2) {
        super(context, R.style.phone_customer_call_dialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone_customer_call_with_onlinechatting);
        MVTTools.recordShowEvent("dia_avail");

        mInlandPhoneNumberView = (TextView) findViewById(R.id.dialog_phone_customer_call_inland_phone);
        mOverseasPhoneNumberView = (TextView) findViewById(R.id.dialog_phone_customer_call_overseas_phone);

        mInlandLayout = (LinearLayout) findViewById(R.id.dialog_phone_customer_call_layout1);
        mOverseasLayout = (LinearLayout) findViewById(R.id.dialog_phone_customer_call_layout2);
        mOnlineChattingLayout = (LinearLayout) findViewById(R.id.dialog_phone_customer_call_onlinechatting_layout);

        // An empty first number falls back to a fixed default, which is both shown and dialled.
        if (StringUtils.isEmpty(num1)) {
            num1 = "400 000 0000";
        }
        mInlandPhoneNumberView.setText(num1);
        if (StringUtils.isEmpty(num2)) {
            mOverseasLayout.setVisibility(View.GONE);
        } else {
            mOverseasLayout.setVisibility(View.VISIBLE);
            mOverseasPhoneNumberView.setText(num2);
        }

        // Final copies let the anonymous listeners capture numbers that may have been reassigned
        // above.
        final String number1 = num1;
        final String number2 = num2;
        mInlandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                    // rather than placing the call; the click event is recorded only if
                    // startActivity does not throw.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number1));
                    context.startActivity(intent);
                    MVTTools.recordClickEvent("dia_avail", "dia_avail_dom");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mOverseasLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Here the event is recorded before the dialer starts, so it is logged even
                    // when starting it fails.
                    MVTTools.recordClickEvent("dia_avail", "dia_avail_overseas");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number2));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mOnlineChattingLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                gotoOnlineChatting();
            }
        });
        findViewById(R.id.dialog_phone_customer_call_frame).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDestroy = true;
    }

    /**
     * When MvtUtils.mvtTCService() returns true the web chat page opens; otherwise the in-app chat
     * activity opens.
     */
    private void gotoOnlineChatting()
    {
        if(MvtUtils.mvtTCService())
            gotoTCOnlineChatting();
        else
            gotoElongOnlineChatting();
    }

    private void gotoElongOnlineChatting()
    {
        // Opens OnlineChatingActivity with fixed extras: the initQuery string, busLine 5,
        // sourceCode "1511" and isNeedSwitchArtificial set to true.
        Intent busLineintent = new Intent(getContext(), OnlineChatingActivity.class);
        busLineintent.putExtra("initQuery", "\u91a7\u4302\u341b");
        // 业务类型
        busLineintent.putExtra("busLine", 5);
        busLineintent.putExtra("sourceCode", "1511");
        busLineintent.putExtra("isNeedSwitchArtificial", true);
        getContext().startActivity(busLineintent);
    }

    /**
     * 另一在线客服渠道，业务ID等参数有一些差异
     */
    private void gotoTCOnlineChatting()
    {
        // Builds the chat URL from fixed query values: ProductId 49, SourceType 1 and PageId
        // 49004. FPage is URI-encoded, and ElCardNo holds the current user's card number, turned
        // into a string by + "" and then DES-encrypted.
        try
        {
            //参数信息
            StringBuilder sb = new StringBuilder("https://livechat.example/out/chat?");
            sb.append("ProductId=").append(49);
            sb.append("&SourceType=").append(1);
            sb.append("&PageId=").append(49004);
            sb.append("&FPage=").append(Uri.encode("source.example"));
            sb.append("&ElCardNo=").append(DESUtils.encrtpy(User.getInstance().getCardNo() + ""));//这里加密使用DES加密
            // Opens the built URL in a web view with the given caption as its title.
            CustomerUtils.gotoWebViewMessage(getContext(), sb.toString(), "在线客服");

        } catch (Exception e) {
            // Any failure, for example during encryption, is logged with code -2, and no chat page
            // opens.
            LogWriter.logException("LogWriter", -2, e);
        }
    }
    /**
     * Reached only through the frame's listener; dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
