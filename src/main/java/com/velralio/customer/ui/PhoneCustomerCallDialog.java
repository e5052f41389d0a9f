/*
 * Shows a call dialog with a title and up to two phone rows, a first number and an optional second
 * one, separated by a divider. The constructor inflates the layout, records a show event, fills in
 * the numbers and hooks up the click handlers. A tap on a row places a call through
 * CustomerUtils.callServerPhone and records a click event. A tap on the outer frame dismisses the
 * dialog. setTitiles can relabel or hide the rows afterwards.
 */
package com.velralio.customer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.utils.MVTTools;

public class PhoneCustomerCallDialog extends Dialog implements View.OnClickListener {
    private TextView mTitleView;

    private TextView mInlandPhoneNumberView;
    private TextView mOverseasPhoneNumberView;

    private TextView mInlandPhoneTitileTv;
    private TextView mOverseasPhoneTitileTv;

    private LinearLayout mInlandLayout, mOverseasLayout;

    private View mMiddleLine;

    private boolean isDestroy;

    /**
     * Intended for use after construction: an empty title hides its row, including the first row,
     * which the constructor never hides. The visibility chosen here replaces the one the
     * constructor set from num2, and the divider is then worked out again.
     */
    public void setTitiles(String firstTitile, String secondTitile) {

        if (StringUtils.isNotEmpty(firstTitile)) {
            mInlandLayout.setVisibility(View.VISIBLE);
            mInlandPhoneTitileTv.setText(firstTitile);
        } else {
            mInlandLayout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(secondTitile)) {
            mOverseasLayout.setVisibility(View.VISIBLE);
            mOverseasPhoneTitileTv.setText(secondTitile);
        } else {
            mOverseasLayout.setVisibility(View.GONE);
        }

        if (mInlandLayout.getVisibility() == View.VISIBLE && mOverseasLayout.getVisibility() == View.VISIBLE) {
            mMiddleLine.setVisibility(View.VISIBLE);
        } else {
            mMiddleLine.setVisibility(View.GONE);
        }


    }

    public PhoneCustomerCallDialog(final Activity context, String title, String num1, String num2) {
        super(context, R.style.phone_customer_call_dialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone_customer_call);
        MVTTools.recordShowEvent("dia_avail");
        mTitleView = (TextView) findViewById(R.id.dialog_phone_customer_call_title);
        mInlandPhoneNumberView = (TextView) findViewById(R.id.dialog_phone_customer_call_inland_phone);
        mOverseasPhoneNumberView = (TextView) findViewById(R.id.dialog_phone_customer_call_overseas_phone);
        mInlandPhoneTitileTv = (TextView) findViewById(R.id.dialog_phone_customer_call_inland_phone_titile);
        mOverseasPhoneTitileTv = (TextView) findViewById(R.id.dialog_phone_customer_call_overseas_phone_titile);

        mInlandLayout = (LinearLayout) findViewById(R.id.dialog_phone_customer_call_layout1);
        mOverseasLayout = (LinearLayout) findViewById(R.id.dialog_phone_customer_call_layout2);

        mMiddleLine = findViewById(R.id.v_middle_line);

        mTitleView = (TextView) findViewById(R.id.dialog_phone_customer_call_title);

        mTitleView.setText(title);
        // An empty first number falls back to a fixed default, which is both shown and called.
        if (StringUtils.isEmpty(num1)) {
            num1 = "400 000 0000";
        }
        mInlandPhoneNumberView.setText(num1);
        if (StringUtils.isEmpty(num2)) {
            mOverseasLayout.setVisibility(View.GONE);
        } else {
            mOverseasPhoneNumberView.setText(num2);
            mOverseasLayout.setVisibility(View.VISIBLE);
        }

        // The divider shows only when both rows are visible.
        if (mInlandLayout.getVisibility() == View.VISIBLE && mOverseasLayout.getVisibility() == View.VISIBLE) {
            mMiddleLine.setVisibility(View.VISIBLE);
        } else {
            mMiddleLine.setVisibility(View.GONE);
        }
        // num1 may be reassigned above, so final copies are made for the anonymous listeners,
        // which can only capture final or effectively final locals.
        final String number1 = num1;
        final String number2 = num2;
        mInlandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Any failure while calling is printed and swallowed; the click event comes after
                // the call, so it is not recorded in that case.
                try {
                    CustomerUtils.callServerPhone(context, number1);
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
                    CustomerUtils.callServerPhone(context, number2);
                    MVTTools.recordClickEvent("dia_avail", "dia_avail_overseas");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The empty listener makes the title area clickable, so a tap there is handled and does
        // nothing.
        findViewById(R.id.dialog_phone_customer_call_title_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        // A tap on the frame runs onClick below, which dismisses the dialog.
        findViewById(R.id.dialog_phone_customer_call_frame).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDestroy = true;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
