/*
 * Serves as an abstract base for fragments. onCreate checks connectivity, then runs four empty
 * hooks in a fixed order for subclasses to override: local data, content view, view from local
 * data, and server request. Subclasses pass each server JSON reply to checkNetworkResponse, which
 * returns true only when the reply is non-null, has no jsonHelperError flag and has IsError false;
 * most failures show a dialog, start login or open a verify-code popup. The
 * isSessionTimeoutFirstTime flag lets only the first session-timeout reply start login; later ones
 * are dropped silently. MVTUtils is told of each start and stop.
 */
package com.velralio.customer.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.customer.R;
import com.velralio.countly.MVTUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.myelong.usermanager.User;

public abstract class PluginBaseFragment extends Fragment implements View.OnClickListener{

	/**
	 * Created lazily by getPrefrences from the host activity, then reused for the fragment's
	 * lifetime.
	 */
	private SharedPreferences s_prefrences;

	/**
	 * Request code given to startActivityForResult in loginForSessionTimeout, so the login result
	 * reaches onActivityResult under this value.
	 */
	public static final int ACTIVITY_REFRESH_SESSION=1000;
	public static final int JSONTASK_REFRESH_TRAIN=105;
	
	//系统中识别需要登录session超时名称：ErrorCode
	public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";
	//系统中识别需要验证码时候的名称：ErrorCode值
	public static final String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";

	public static final String TAG="BaseActivity";

	public static final String RMB="￥";
	public static final String PRICESYMBOL_HKD="HK$";
	public static final String CURRENCY_RMB="RMB";
	public static final String CURRENCY_HKD="HKD";
	
	public static final int EXCEPTION_TYPE_NORMAL = 0;
	public static final int EXCEPTION_TYPE_CRASH = 1;


	/** 服务热线号码 */
	public String m_serviceTelNumber = "4006661166";
	/** session超时后是否尚未重新登录过 */
	private boolean isSessionTimeoutFirstTime = true;

	public SharedPreferences getPrefrences() {
		// The first call must come while the fragment is attached, because it reads the host
		// activity's default preferences; later calls return the cached instance.
		if (s_prefrences == null) {
			s_prefrences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		}
		return s_prefrences;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The hooks run after super.onCreate in this order, so initContentView can use what
		// initLocalData loaded and requestServerData runs last. The network check only shows a
		// toast and its result is ignored, so the hooks run even when offline.
		super.onCreate(savedInstanceState);

		// 检测网络是否可用
		checkNetworkAvaialbe();
		// 读取本地数据
		initLocalData(savedInstanceState);

		initContentView();
		// 根据本地数据初始化view数据
		initViewByLocalData();
		// 刷新服务端数据
		requestServerData();

	}

	protected void initViewByLocalData(){}

	protected void initLocalData(Bundle savedInstanceState) {}

	protected void initContentView() { }

	protected void requestServerData() {}

	@Override
	public void onStart() {
		super.onStart();
		MVTUtils.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		MVTUtils.onStop();
	}

	@Override
	public void onClick(View v) {}

	/** 最后一次点击的时间 */
	protected long mLastOnClickTime = 0;
	/** 最后一次触摸的时间 */
	protected long mLastOnTouchTime = 0;

	/** 判断窗口是否已经被锁住 */
	public boolean isWindowLocked() {
		// Debounce with a 500 ms window on the elapsed-realtime clock, which wall-clock changes do
		// not affect. The timestamp moves only when a click is let through: clicks at 1000, 1300
		// and 1600 ms give unlocked, locked (300 ms gap), then unlocked (600 ms after 1000).
		boolean isLocked = true;
		long currentTime = SystemClock.elapsedRealtime();
		if (currentTime - mLastOnClickTime > 500) {
			isLocked = false;
			mLastOnClickTime = currentTime;
		}
		return isLocked;
	}

	/** 判断窗口是否已经被锁住 */
	protected boolean isWindowTouchLocked() {
		// Same 500 ms rule as isWindowLocked but with its own timestamp, so touches and clicks do
		// not lock each other.
		boolean isLocked = true;
		long currentTime = SystemClock.elapsedRealtime();
		if (currentTime - mLastOnTouchTime > 500) {
			isLocked = false;
			mLastOnTouchTime = currentTime;
		}
		return isLocked;
	}

	/**
	 * 检测网络是否可用
	 */
	protected boolean checkNetworkAvaialbe() {
		if (!CustomerUtils.isNetworkAvaiable(getActivity())) {
			CustomerUtils.showToast(getActivity(), R.string.network_error, true);
			return false;
		}

		return true;
	}

	/**
	 * 检测返回结果是否出错
	 * @param response 返回Json对象
	 * 
	 * @return 是否有错:true无错false出错
	 */
	public boolean checkNetworkResponse(Object response) {
		boolean isSuccess = false;
		// A non-null response must be a fastjson JSONObject for this cast; a null response falls
		// through to the network-error dialog at the end.
		JSONObject rusultData = (JSONObject) response;
		if (rusultData != null) {
			// fastjson's getBooleanValue and getIntValue give false and 0 for a missing key, so a
			// reply without jsonHelperError is treated as a server answer.
			boolean isJsonHelperError = rusultData
					.getBooleanValue("jsonHelperError");
			if (isJsonHelperError) {
				int iJsonHelperErrorCode = rusultData
						.getIntValue("jsonHelperErrorCode");
				int errorMessageResId = R.string.network_error;
				// Codes 0, 1 and 2 map to the network, server and unknown error texts; any other
				// code keeps the network-error default.
				switch (iJsonHelperErrorCode) {
				case 0:
					errorMessageResId = R.string.network_error;
					break;
				case 1:
					errorMessageResId = R.string.server_error;
					break;
				case 2:
					errorMessageResId = R.string.unknown_error;
					break;
				}
				DialogUtils.showInfo(getActivity(), -1, errorMessageResId);
			} else {

				// A missing IsError key reads as false, so such a reply counts as success.
				final boolean isError = rusultData.getBooleanValue("IsError");
				if (!isError) {
					isSuccess = true;
				}
				if (!isSuccess) {

					// The first-time check must come before the repeat check. Both depend on
					// isSessionTimeoutFirstTime, and loginForSessionTimeout clears it, which sends
					// later timeout replies to the silent branch.
					if (isLoginForSessionTimeout(rusultData)) {// Session
																// Timeout
						loginForSessionTimeout();

					} else if(isNoLoginForSessionTimeout(rusultData)){//Session Timeout again, no prompt
						
					
					} else if (isNeedVerifyCode(rusultData)) {//Need Verify Code
						
						//弹出验证码
						showInputVerifyCodeWindow(rusultData);
					
					}
					else {
						// Show Common Error Message
						String errorMessage = rusultData
								.getString("ErrorMessage");
						// An empty or missing ErrorMessage falls back to the unknown-error text.
						if (CustomerUtils.isEmptyString(errorMessage)) {
							errorMessage = getString(R.string.unknown_error);
						}
						DialogUtils.showInfo(getActivity(), null, errorMessage);
					}
				}
			}
		} else {
			DialogUtils.showInfo(getActivity(), -1, R.string.network_error);
		}
		return isSuccess;
	}
	
	/**
	 * session超时后重新登录 only once
	 */
	protected void loginForSessionTimeout() {
		// Only this method sets the flag, and only to false, so login is started at most once per
		// fragment instance.
		isSessionTimeoutFirstTime = false;
		User.getInstance().logout();
		Intent rl = new Intent(getActivity(), LoginActivity.class);
		rl.putExtra("redirect",false);
		startActivityForResult(rl, ACTIVITY_REFRESH_SESSION);

	}

	/**
	 * 判断是否session超时 only once
	 */
	protected boolean isLoginForSessionTimeout(JSONObject data) {

		if (data != null) {
			final String errorCode = data.getString("ErrorCode");
			if (ERROR_CODE_SESSION_TIMEOUT.equals(errorCode)&& isSessionTimeoutFirstTime) {
				return true;
			}
		}

		return false;
	}
	
	/**判断是否已经session超时 */
	protected boolean isNoLoginForSessionTimeout(JSONObject data) {
		if (data != null) {
			final String errorCode = data.getString("ErrorCode");
			final String errorMessge = data.getString("ErrorMessage");
			// Matches either the timeout code or a fixed expired-login message text, but only
			// after the one-time login has already been started.
			if ((ERROR_CODE_SESSION_TIMEOUT.equals(errorCode)
					 ||"登陆已经过期，请您重新登陆!".equals(errorMessge))&& !isSessionTimeoutFirstTime){
					return true;
			}
		}
		return false;
	}

	
	/**判断是否需要填写验证码
	 * @param data
	 * @return
	 */
	protected boolean isNeedVerifyCode(JSONObject data) {
		if (data != null) {
			final String errorCode = data.getString("ErrorCode");
			 if (ERROR_CODE_NEED_VERIFYCODE.equals(errorCode)){
					return true;
			}
		}
		return false;
	}

	
	/**
	 * 弹出验证码窗口
	 * @param data
	 */
	protected void showInputVerifyCodeWindow(JSONObject data) {
		if (data != null) {
			// checkUrl holds the image address shown in the popup. The popup's buttons cast the
			// activity to PluginBaseActivity, so this fragment's host must be one.
			final String verifyCodeImgurl = data.getString("checkUrl");
			PopupWindowUtils.popupNeedVerifyCodeDialog(getActivity(), R.layout.verify_code_input_dialog,verifyCodeImgurl);

		}
		return;
	}


}
