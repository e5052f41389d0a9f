/*
 * Lets the user book, change or accept a call-back from customer service, driven by a
 * CallBackAppointmentParam parsed from the JSON in the launching intent's appointParam extra. The
 * option type in that object decides what is shown: a first booking shows the phone field and the
 * time grid, an edit hides the phone field, and any other type sets up neither. On submit,
 * isHasData copies the phone and the chosen time into the same object and validates them, then
 * onClick sends either rescheduleCallback or requestCallback. A successful response saves the
 * phone in preferences and shows a confirmation dialog whose button sets the result and leaves.
 * The isDestroy flag drops responses that arrive after state has been saved or while the activity
 * is being destroyed.
 */
package com.velralio.customer.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.CustomerAppointTimeAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.CallBackAppointmentParam;
import com.velralio.customer.entity.CallBackAppointmentParam.OptionType;
import com.velralio.customer.entity.request.CustomerCallReq;
import com.velralio.customer.entity.request.RescheduleCallbackReq;
import com.velralio.customer.ui.AndroidLWavesTextView;
import com.velralio.customer.ui.CustomRelativeLayout;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

/**
 * 回呼预约页面
 * 
 */

public class CustomerCallBackAppointmentActivity extends BaseVolleyActivity<IResponse<?>> {

    public final static String TAG = "CustomerCallBackAppointmentActivity";
    /**
     * 联系人手机号码输入框
     */
    private CustomRelativeLayout appointPhone;

    /**
     * 可预约时间段列表
     */
    private GridView availableTimeList;

    /**
     * 不能预约时提示语
     */
    private TextView notAppointmentTopHint;

    /**
     * 预约电话父容器
     */
    private LinearLayout phoneContainer;

    /**
     * 不能预约时父容器
     */
    private LinearLayout notAppointmentView;

    /**
     * 提交预约按钮
     */
    private AndroidLWavesTextView appointmentSubmit;

    /**
     * 预约时间适配器
     */
    private CustomerAppointTimeAdapter timeAdapter;
    /**
     * 回呼预约接口所传参数对象
     */
    private CallBackAppointmentParam appointmentParam;

    /**
     * Set in onSaveInstanceState and onDestroy and cleared in onResume. While it is set,
     * onTaskPost ignores responses, so no dialog is shown and no phone is saved.
     */
    private boolean isDestroy;

    @Override
    protected void initContentView() {
        setContentView(R.layout.customer_callback_appointment);
        setHeader(R.string.customer_service_callback_appointment_title);
        MVTTools.recordShowEvent("userPfillPage");
        // Views are looked up before initData runs, because initData writes the parameters into
        // them.
        initView();
        initData();
        initEvent();

    }

    /**
     * 初始化View
     */
    private void initView() {
        notAppointmentView = (LinearLayout) findViewById(R.id.ll_not_appointment);
        notAppointmentTopHint = (TextView) findViewById(R.id.tv_appoint_hint);
        phoneContainer = (LinearLayout) findViewById(R.id.ll_customer_phone);
        availableTimeList = (GridView) findViewById(R.id.gv_available_time);
        appointPhone = (CustomRelativeLayout) findViewById(R.id.tv_customer_phone);
        appointmentSubmit = (AndroidLWavesTextView) findViewById(R.id.av_submit_appointment);
        appointPhone.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
    }

    /**
     * 初始化View数据
     */
    private void initData() {
        // 获取参数数据
        getAppointParam();
        // 设置页面可显示的内容
        setVisibleStat();
        // appointmentParam is non-null here, because getAppointParam creates an empty one when no
        // JSON was passed. An empty phone is stored as "" so that the text and the cursor position
        // below work on a real string.
        if (StringUtils.isEmpty(appointmentParam.getCallbackPhone())) {
            appointmentParam.setCallbackPhone("");
        }
        // 设置预约电话
        appointPhone.setText(appointmentParam.getCallbackPhone());
        // The cursor goes to the end of the prefilled number and the field takes focus; an
        // 11-character number puts the cursor at index 11.
        appointPhone.getEditText().setSelection(appointmentParam.getCallbackPhone().length());
        appointPhone.getEditText().requestFocus();

    }

    /**
     * initEvent:初始化事件.<br/>
     */
    private void initEvent() {
        appointmentSubmit.setOnClickListener(this);
    }

    /**
     * 设置页面可显示的内容
     */
    private void setVisibleStat() {
        if (appointmentParam != null) {
            appointmentParam.getOptionType();
            // Any type other than the two cases below, AGREECALLBACK included, falls to default.
            // Neither view is changed and no time adapter is created, so timeAdapter stays null.
            switch (appointmentParam.getOptionType()) {
                case FIRSTCALLBACK: // 首次预约回呼
                    showFirstCallbackView();
                    break;

                case EDITCALLBACK:
                    showEditCallbackView();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 首次预约回呼界面可见内容设置
     */
    private void showFirstCallbackView() {
        setHeader(R.string.customer_service_callback_appointment_title);
        notAppointmentView.setVisibility(View.VISIBLE);
        phoneContainer.setVisibility(View.VISIBLE); // 显示预约手机号码
        availableTimeList.setVisibility(View.VISIBLE);// 显示可预约时间段
        setTimeGridData(); // 设置可预约时间段
    }

    /**
     * 给时间段Grid设置数据
     */
    private void setTimeGridData() {
        // Without time data the grid gets no adapter and timeAdapter may stay null. In that case
        // isHasData keeps whatever callback time the parameters already carried.
        if (appointmentParam != null && appointmentParam.getTimeData() != null && appointmentParam.getTimeData().size() > 0) {
            // The adapter is created once and reused if this method runs again.
            if (timeAdapter == null) {
                timeAdapter = new CustomerAppointTimeAdapter(this);
            }
            timeAdapter.setData(appointmentParam.getTimeData());
            availableTimeList.setAdapter(timeAdapter);
        }
    }

    /**
     * 修改预约回呼界面可见内容设置
     */
    private void showEditCallbackView() {
        // Editing differs from a first booking only in its title and in hiding the phone row,
        // which matches isHasData skipping the phone check for this type.
        setHeader(R.string.customer_service_callback_appointment_edit_title);
        notAppointmentView.setVisibility(View.VISIBLE);
        phoneContainer.setVisibility(View.GONE);// 隐藏预约手机号码
        availableTimeList.setVisibility(View.VISIBLE);// 显示当前可选回呼时间段
        setTimeGridData(); // 设置可预约时间段
    }

    /**
     * 获取参数对象
     */
    private void getAppointParam() {
        String jsonStr = getIntent().getStringExtra("appointParam");
        // Any string that isEmptyJSONString rejects falls back to a freshly constructed object
        // rather than null.
        if (!StringUtils.isEmptyJSONString(jsonStr)) {
            JSONObject json = (JSONObject) JSONObject.parse(jsonStr);
            appointmentParam = (CallBackAppointmentParam) JSONObject.toJavaObject(json, CallBackAppointmentParam.class);
        } else {
            appointmentParam = new CallBackAppointmentParam();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is handled only when isWindowLocked() returns false.
        if (!isWindowLocked()) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.av_submit_appointment: // 提交预约
                    if (isHasData()) {
                        MVTTools.recordClickEvent("userPfillPage", "ordercb_submit");
                        // Only EDITCALLBACK reschedules; a first booking and AGREECALLBACK both
                        // send a new call-back request.
                        if (appointmentParam.getOptionType().equals(OptionType.EDITCALLBACK)) { // 修改预约
                            rescheduleCallback();
                        } else {
                            // 首次预约/直接回呼
                            requestCallback();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 修改预约
     */
    private void rescheduleCallback() {
        if (!NetUtils.isNetworkReady(this)) {
            DialogUtils.showInfo(this, null, "请检查网络连接状况");
        } else {
            try {
                RescheduleCallbackReq req = new RescheduleCallbackReq();
                req.RequestId = appointmentParam.getRequestId();
                req.Target = appointmentParam.getTarget();
                req.DesiredTime = appointmentParam.getCallbackTime();
                // The card number is sent only for a logged-in user whose card number is non-zero;
                // otherwise an empty string is sent.
                if (User.getInstance().isLogin() && User.getInstance().getCardNo() != 0) {
                    req.CardNo = User.getInstance().getCardNo() + "";
                } else {
                    req.CardNo = "";
                }

                // The response returns through onTaskPost tagged rescheduleCallback. If a
                // JSONException is thrown while building the request, it is logged and nothing is
                // sent.
                requestHttp(req, CustomerAPI.rescheduleCallback, StringResponse.class, true);
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 检查是否设置预约信息
     * 
     * @return 预约信息有效时返回 true
     */
    private boolean isHasData() {
        // This check has side effects: it writes the trimmed phone and the callback time into
        // appointmentParam, and the request methods then read them from there.
        appointmentParam.setCallbackPhone(appointPhone.getText().trim()); // 设置预约电话
        // Accepting a direct call-back uses the expected wait time. The other types take the
        // grid's selected entry, and if no grid adapter exists the previous time is kept.
        if (appointmentParam.getOptionType() == OptionType.AGREECALLBACK) { // 直接回呼
            appointmentParam.setCallbackTime(appointmentParam.getExpectWaitTime());// 设置预约时间
        } else if (timeAdapter != null) {
            appointmentParam.setCallbackTime((Integer) timeAdapter.getItem(timeAdapter.getSelectedItemIndex()));// 设置预约时间
        }

        // The phone row is hidden in this mode by showEditCallbackView, so there is nothing for
        // the user to have entered.
        if (appointmentParam.getOptionType().equals(OptionType.EDITCALLBACK)) {// 修改预约的情况下不判断电话信息
            return true;
        }
        if (StringUtils.isEmpty(appointmentParam.getCallbackPhone())) {
            DialogUtils.showToast(this, getString(R.string.customer_service_appointment_bad_phone_hint), true);
            return false;
        } else if (!ElongValidator.checkStringWithRegex(appointmentParam.getCallbackPhone(), "^(1[0-9])\\d{9}")) {
            DialogUtils.showToast(this, getString(R.string.customer_service_appointment_bad_phone_hint), true);
            return false;
        }

        return true;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> t) {
        // Responses are dropped before the base class sees them once state is saved or the
        // activity is being destroyed.
        if (isDestroy) {
            return;
        }
        super.onTaskPost(request, t);
        if (t != null) {
            JSONObject result = null;
            try {
                result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
                return;
            }
            if (checkNetworkResponse(result)) {// 获取有用数据
                // Both call-back APIs share one success path, keyed by the API constant returned
                // by getHusky().
                switch ((CustomerAPI) (request.getRequestOption().getHusky())) {

                    case requestCallback:
                    case rescheduleCallback: // 提交预约
                        // The phone saved is the one isHasData wrote at submit time, stored under
                        // the key callbackphone.
                        saveCallbackPhone(appointmentParam.getCallbackPhone());
                        String accessHint = "预约回呼成功";
                        if (appointmentParam.getOptionType().equals(OptionType.EDITCALLBACK)) {
                            accessHint = "修改预约成功";
                        }
                        DialogUtils.showInfo(this, null, accessHint, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MVTTools.recordShowEvent("userPfillPage");
                                // The dialog button records the page event, returns result code
                                // 8212 to the caller and leaves through back().
                                setResult(8212);
                                back();
                            }

                        });
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 提交回呼预约
     */
    private void requestCallback() {
        if (!NetUtils.isNetworkReady(this)) {
            DialogUtils.showInfo(this, null, "请检查网络连接状况");
        } else {
            try {
                CustomerCallReq req = new CustomerCallReq();

                // The request carries the client type as text and the device id from HttpHeader,
                // plus target, phone and time from appointmentParam.
                req.clientType = HttpHeader.getClientType() + "";
                req.deviceId = HttpHeader.getDeviceId();
                req.target = appointmentParam.getTarget();
                req.phoneNumber = appointmentParam.getCallbackPhone();
                req.desiredTime = appointmentParam.getCallbackTime();
                // Same card-number rule as in rescheduleCallback.
                if (User.getInstance().isLogin() && User.getInstance().getCardNo() != 0) {
                    req.cardNo = User.getInstance().getCardNo() + "";
                } else {
                    req.cardNo = "";
                }

                requestHttp(req, CustomerAPI.requestCallback, StringResponse.class, true);
            } catch (JSONException e) {
                LogWriter.logException(TAG, "", e);
            }
        }
    }

    /**
     * 保存回呼预约电话
     * 
     * @param phoneNo
     *            预约电话
     */
    private void saveCallbackPhone(String phoneNo) {
        SharedPreferences.Editor editor = getPrefrences().edit();
        editor.putString("callbackphone", phoneNo);
        // commit() writes synchronously, so the saved phone is in the preferences as soon as it
        // returns.
        editor.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After state is saved, this flag makes onTaskPost ignore responses until onResume clears
        // it.
        isDestroy = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the base teardown runs.
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void back() {
        super.back();
    }

}
