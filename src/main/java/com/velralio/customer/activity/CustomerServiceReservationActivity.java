/*
 * Drives a customer-service contact screen that either connects the user by phone or books a
 * callback. init loads the saved callback number and asks the server for queue state. onTaskPost
 * then switches on which CustomerAPI answered: an empty queue starts the inbound phone relay, and
 * a busy queue shows the wait hint and the callback row. Clicks go to the relay or to a
 * callback-status query, whose answer opens CustomerCallBackAppointmentActivity in first-booking
 * or edit mode. phoneNumber, defaultPhoneNumber and timedataList are filled by earlier replies and
 * read by later steps.
 */
package com.velralio.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.countly.util.NetUtils;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.CallBackAppointmentParam;
import com.velralio.customer.entity.request.CustomerCallReq;
import com.velralio.customer.entity.request.QueryCallbackStatReq;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;

import java.util.List;

public class CustomerServiceReservationActivity extends
		BaseVolleyActivity<IResponse<?>> {
	private static final String TAG = "CustomerServiceReservationActivity";
	private LinearLayout rl_inland_tel;
	private LinearLayout rl_call_back;
	private String target = "10";
	private String targetId;
	private String desiredTime;
	/**
	 * Set only from a queryCallbackStat reply; a non-empty value means a callback already exists
	 * and is handed on for editing.
	 */
	private String requestId;
	private int expectWaitTime;
	private int waitNumber;
	/**
	 * Slot values parsed from the getServerStat reply's timeDiv array; whatever it holds is passed
	 * to both appointment launches.
	 */
	private List<Integer> timedataList;
	private boolean isInlandPhone;

	private SharedPreferences sharedPreferences;
	private String phoneNumber;
	/**
	 * Number shown in the dial dialog; it starts as a fixed literal in init and is replaced when
	 * the relay returns an access number, which onClick detects by comparing against that literal.
	 */
	private String defaultPhoneNumber;
	private int titleId;
	/**
	 * Both appointment launches use this one code, so onActivityResult refreshes phoneNumber the
	 * same way after either.
	 */
	private static final int REQUESTCODE = 1;

	@Override
	protected void initContentView() {
		setContentView(R.layout.customer_service_hotel_reservation_activity);
		setHeader(getHeadTitle());
		init();
	}

	/**
	 * Maps titleId to a header string for ids 1 to 10; any other id yields null, and the same
	 * result is reused as the dial dialog's title.
	 */
	private String getHeadTitle() {
		String title = null;
		switch (titleId) {
		case 1:
			title = "酒店预定";
			break;
		case 2:
			title = "国内酒店投诉";
			break;
		case 3:
			title = "国内酒店预订";
			break;
		case 4:
			title = "国际酒店投诉";
			break;
		case 8:
			title = "团购产品投诉";
			break;
		case 7:
			title = "国内机票预订";
			break;
		case 6:
			title = "国内机票投诉";
			break;
		case 10:
			title = "国际机票预订";
			break;

		case 5:
			title = "国际酒店预订";
			break;

		case 9:
			title = "国际机票投诉";
			break;
		default:
			break;
		}
		return title;
	}

	private void init() {
		rl_call_back = (LinearLayout) findViewById(R.id.rl_call_back);
		rl_inland_tel = (LinearLayout) findViewById(R.id.rl_inland_tel);

		rl_call_back.setOnClickListener(this);
		rl_inland_tel.setOnClickListener(this);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// A saved callback number wins; the account phone is used only when logged in and nothing
		// was saved.
		phoneNumber = sharedPreferences.getString("callbackphone", "");

		if (User.getInstance().isLogin() && StringUtils.isEmpty(phoneNumber)) {
			phoneNumber = User.getInstance().getPhoneNo();
		}
		// Must stay equal to the literal compared in onClick, or a click on the phone row never
		// requests the relay.
		defaultPhoneNumber = "4006661166";
		RequestCustomerCallData();
	}

	/**
	 * 第一步
	 *
	 * 服务器状态查询接口
	 */
	private void RequestCustomerCallData() {
		try {
			CustomerCallReq req = new CustomerCallReq();
			req.target = targetId;
			req.clientType = HttpHeader.getClientType() + "";
			req.deviceId = HttpHeader.getDeviceId();
			// A card number of 0 is treated like being logged out and is sent as an empty string.
			if (User.getInstance().isLogin()
					&& User.getInstance().getCardNo() != 0) {
				req.cardNo = User.getInstance().getCardNo() + "";
			} else {
				req.cardNo = "";
			}
			requestHttp(req, CustomerAPI.getServerStat,
					StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response ends here with no change to the screen.
		if (t == null) {
			return;
		}
		JSONObject result;
		try {
			// A body that is not valid JSON is logged and dropped.
			result = JSONObject
					.parseObject(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			return;
		}

		CustomerAPI currentAPI = (CustomerAPI) request.getRequestOption()
				.getHusky();
		// Tested before checkNetworkResponse, so a relay error still falls back to the dial dialog
		// with the current defaultPhoneNumber.
		if (currentAPI == CustomerAPI.customerInbound
				&& result.getBooleanValue("IsError")) {
			callCustomerPhone();
			return;
		}
		if (!checkNetworkResponse(result)) {
			return;
		}
		switch (currentAPI) {
		case getServerStat:
			JSONObject json = result;
			// timeDiv is reserialized and parsed as a list of integers, which the appointment
			// screens later receive.
			timedataList = JSONArray.parseArray(json.getJSONArray("timeDiv")
					.toJSONString(), Integer.class);
			expectWaitTime = json.getIntValue("expectWaitTime");
			waitNumber = json.getIntValue("waitNumber");
			// 等待人数为0，显示直接拨打电话方式
			if (waitNumber == 0) {
				// With nobody waiting, the relay is requested at once, so the dial dialog can
				// appear without a click.
				requestCustomerInbound();
				rl_inland_tel.setVisibility(View.VISIBLE);
				rl_call_back.setVisibility(View.GONE);
			} else {
				// The format gets waitNumber then expectWaitTime, e.g. 3 waiting and 5 fill the
				// first and second placeholders; Html.fromHtml lets the string resource carry
				// markup.
				String showWaitHint = String.format(
						getString(R.string.customer_service_callback_hint),
						waitNumber, expectWaitTime);

				TextView tv_wait_hint = (TextView) findViewById(R.id.tv_customer_wait_hint);
				tv_wait_hint.setText(Html.fromHtml(showWaitHint));
				rl_inland_tel.setVisibility(View.GONE);
				rl_call_back.setVisibility(View.VISIBLE);
			}
			break;
		case customerInbound:
			// An empty access number keeps the previous defaultPhoneNumber, so the dialog still
			// has a number.
			String servicePhone = result.getString("_access_number");
			if (!StringUtils.isEmpty(servicePhone)) {
				defaultPhoneNumber = servicePhone;
			}
			callCustomerPhone();
			break;
		case queryCallbackStat:
			JSONObject obj = result;
			requestId = obj.getString("RequestId");
			desiredTime = obj.getString("DesiredTime");
			if (StringUtils.isEmpty(requestId)) {
				// 没有已有的回拨请求，进入首次预约回拨
				gotoFirstCallBack();
			} else {
				// 已有回拨请求，保存号码并提示修改预约
				saveCallbackPhone(phoneNumber);
				gotoAppointmentActivity();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the number in a confirm dialog titled by getHeadTitle; the call is placed only when
	 * the click comes from the negative button.
	 */
	private void callCustomerPhone() {
		DialogUtils.showConfirmDialog(this, getHeadTitle(), "请拨打："
				+ defaultPhoneNumber, R.string.hotel_complaint_cancle,
				R.string.cancel_fillin, true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					Utils.callServerPhone(CustomerServiceReservationActivity.this,
							defaultPhoneNumber);
				}
			}
		});
	}

	/**
	 * Used when no callback exists, or when the number is empty or doesn't match the mobile
	 * pattern; the receiver gets every value as one JSON string under appointParam.
	 */
	private void gotoFirstCallBack() {
		Intent reservationIntent = new Intent(this,
				CustomerCallBackAppointmentActivity.class);
		CallBackAppointmentParam appointmentParam1 = new CallBackAppointmentParam();
		appointmentParam1.setTarget(targetId);
		appointmentParam1
				.setOptionType(CallBackAppointmentParam.OptionType.FIRSTCALLBACK);
		appointmentParam1.setTimeData(timedataList);
		appointmentParam1.setCallbackPhone(phoneNumber);
		reservationIntent.putExtra("appointParam",
				JSONObject.toJSONString(appointmentParam1));
		startActivityForResult(reservationIntent, REQUESTCODE);
	}

	private void gotoAppointmentActivity() {
		DialogUtils.showConfirmDialog(this, null, null, R.string.hotel_complaint_appointment, R.string.hotel_complaint_cancle,
				R.layout.customer_service_weixin_view, true, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Same window-lock guard as onClick, so repeated taps do not start the
						// screen twice.
						if (isWindowLocked()) {
							return;
						}
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							Intent intent = new Intent(CustomerServiceReservationActivity.this,
									CustomerCallBackAppointmentActivity.class);
							CallBackAppointmentParam appointmentParam = new CallBackAppointmentParam();
							appointmentParam.setRequestId(requestId);
							appointmentParam.setDesiredTime(desiredTime);
							appointmentParam.setCallbackPhone(phoneNumber);
							appointmentParam.setTimeData(timedataList);
							appointmentParam.setTarget(targetId);
							appointmentParam.setOptionType(CallBackAppointmentParam.OptionType.EDITCALLBACK);
							intent.putExtra("appointParam",
									JSONObject.toJSONString(appointmentParam));
							startActivityForResult(intent, REQUESTCODE);
						}
					}

				});
	}

	/**
	 * Writes under the callbackphone key that init and onActivityResult read; commit writes
	 * synchronously before returning.
	 */
	private void saveCallbackPhone(String phoneNo) {
		SharedPreferences.Editor editor = getPrefrences().edit();
		editor.putString("callbackphone", phoneNo);
		editor.commit();
	}

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);
		Intent intent = getIntent();
		targetId = intent.getStringExtra("targetId");
		// A missing titleId defaults to 1, the first case in getHeadTitle.
		titleId = intent.getIntExtra("titleId", 1);
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		int id = v.getId();
		// isInlandPhone is recomputed only for a non-empty number; the pattern describes a 1, any
		// digit, then nine more digits, eleven digits in all.
		if (!StringUtils.isEmpty(phoneNumber)) {
			isInlandPhone = ElongValidator.checkStringWithRegex(phoneNumber,
					"^(1[0-9])\\d{9}");
		}

		switch (id) {
		case R.id.rl_inland_tel:
			// If the number still equals the init literal, no relay answer has supplied one yet,
			// so the relay is asked; otherwise the known number is dialed.
			if (defaultPhoneNumber.equals("4006661166")) {
				requestCustomerInbound();
			} else {
				callCustomerPhone();
			}
			break;
		case R.id.rl_call_back:
			// Only a non-empty number matching the pattern is checked for an existing callback;
			// anything else goes to first booking.
			if (!StringUtils.isEmpty(phoneNumber) && isInlandPhone) {
				requestAppointmentSuccess();
			} else {
				gotoFirstCallBack();
			}
			break;
		default:
			break;
		}
	}

	/*****
	 * 第二步
	 *
	 * 预约成功查询接口
	 */
	private void requestAppointmentSuccess() {
		try {
			QueryCallbackStatReq req = new QueryCallbackStatReq();
			req.PhoneNumber = phoneNumber;
			req.Target = targetId;
			req.CardNo = User.getInstance().getCardNo() + "";

			requestHttp(req, CustomerAPI.queryCallbackStat,
					StringResponse.class);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE) {
			// After an appointment screen returns, whatever its resultCode, the saved number is
			// reloaded with the account phone as default; if the result is empty while logged in,
			// the account phone is applied again.
			phoneNumber = sharedPreferences.getString("callbackphone", User
					.getInstance().getPhoneNo());
			if (User.getInstance().isLogin()
					&& StringUtils.isEmpty(phoneNumber)) {
				phoneNumber = User.getInstance().getPhoneNo();
			}
		}
	}

	/**
	 * 调用电话中继接口
	 */
	private void requestCustomerInbound() {
		// Without a network, the relay is skipped and the dial dialog shows defaultPhoneNumber.
		if(NetUtils.isNetworkReady(this)) {
			CustomerCallReq req = new CustomerCallReq();
			req.cardNo = User.getInstance().getCardNo() + "";
			req.target = targetId;
			req.phoneNumber = phoneNumber;
			requestHttp(req, CustomerAPI.customerInbound,
					StringResponse.class, true);
		} else {
			callCustomerPhone();
		}
	}

	@Override
	public void back() {
		// Sets RESULT_OK before leaving, so the caller sees it on back navigation.
		setResult(RESULT_OK);
		super.back();
	}
}
