/*
 * Shared base for the app's screens: it sets up window, extras bundle and header wiring in a fixed
 * order in onCreate, then leaves the content layout to subclasses through initContentView. Server
 * replies pass through checkNetworkResponse or checkJSONResponse, which turn transport failures,
 * session timeouts, verify-code demands and server error messages into dialogs or a login
 * redirect. The m_isFinishing flag, set by finish or the home button, is what isAlive reports to
 * callers that hold this activity. It also offers click debouncing, price formatting, and
 * per-activity preference and cache-file helpers.
 */
package com.velralio.customer.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.IConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.ActivityCrashHandler;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.android.customer.R;
import com.velralio.countly.MVTUtils;
import com.velralio.customer.entity.MessageBoxItem;
import com.velralio.customer.interfaces.OnNetworkErrorListener;
import com.velralio.customer.ui.CustomRelativeLayout;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.mobile.plugin.hr.ActivityStackManager;
import com.velralio.myelong.usermanager.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// 基类 BaseActivity
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public abstract class PluginBaseActivity extends FragmentActivity implements
		View.OnClickListener, OnNetworkErrorListener, CustomDialogBuilder.Observer {

	public static final String TAG = "PluginBaseActivity";

	private CustomDialogBuilder loadingDialog;

	public static final int MENUINTERFACE_LAYOUT_MAIN = 0;
	public static final int MENUINTERFACE_LAYOUT_ITEM = 1;
	public static final int MENUINTERFACE_ID_CONTAINER = 2;
	public static final int MENUINTERFACE_ID_ITEMTITLE = 3;
	public static final int MENUINTERFACE_ID_ITEMICON = 4;

	public static final int EXCEPTION_TYPE_NORMAL = 0;
	public static final int EXCEPTION_TYPE_CRASH = 1;

	/**
	 * Indexed by the MENUINTERFACE_* constants above, so index 0 is the menu layout and index 4
	 * the item icon id; their order must match those constants.
	 */
	public static final int[] OPTIONSMENU_IDS = { R.layout.menu,   
			R.layout.menuitem, // MENUINTERFACE_LAYOUT_ITEM
			R.id.menu_container,// MENUINTERFACE_ID_CONTAINER
			R.id.menuitem_title, // MENUINTERFACE_ID_ITEMTITLE
			R.id.menuitem_icon // MENUINTERFACE_ID_ITEMICON
	};

	public static final int MENUITEM_UPDATE = 0;
	public static final int MENUITEM_CALL = 1;
	public static final int MENUITEM_EXIT = 2;
	public static final int MENUITEM_FAQ = 3;

	/* 向Notification中写数据的handler */
	public Handler updateNotificationHandler = null;
	/* 公共header左边的返回 */
	public static final int FLAG_NO_BACK = 1;
	/* 公共header中间的标题 */
	public static final int FLAG_NO_TITLE = 2;
	/* header */
	public static final int FLAG_NO_HEADER = 4;
	/* progress view */
	public static final int FLAG_NO_PROGRESS = 8;
	/* 全屏 */
	public static final int FLAG_DISABLE_FULLSCREEN = 16;
	/* 重新刷新菜单项目 */
	public static final int FLAG_ENABLE_REFRESHMENU = 32;

	/* 禁止Activity由异步任务栈进行缓存 */
	public static final int FLAG_DISABLE_ACTIVITY_CACHE = 128;
	/* 刷新不使用传递的数据集合（category/picture...）*/
	public static final int FLAG_CACHE_REFRESHDATA = 256;

	public static final int CONFIRM_BUTTOM_TYPE_TEXT = 0;

	public static final int CONFIRM_BUTTOM_TYPE_IMAGE = 1;

	public static final String CURRENCY_RMB = "RMB";

	public static final String CURRENCY_HKD = "HKD";

	public static final int OPTIONSMENU_MARGIN = 0;

	/**
	 * Number dialled by the header call button in onClick; subclasses may overwrite it before the
	 * click.
	 */
	public String m_serviceTelNumber = "4000000000";

	/**
	 * Cleared in initLocalData and set in finish or by the home button; isAlive returns its
	 * negation.
	 */
	protected boolean m_isFinishing;

	/**
	 * App-wide default preferences, created lazily by getPrefrences; unrelated to the
	 * activity-private prefs field below.
	 */
	private SharedPreferences s_prefrences;

	protected boolean m_refreshFinished;
	protected boolean m_refreshCompressData;
	protected String m_refreshAction;
	protected Object m_refreshParams;

	protected String m_refreshUrl;

	/**
	 * Activity-private preferences from getPreferences(0), so each activity class keeps its own
	 * store; every get/save/remove helper below goes through this one.
	 */
	private SharedPreferences prefs;

	/**
	 * Never null after initLocalData; holds either the launching intent's extras or the restored
	 * state, and is written back into outState on save.
	 */
	protected Bundle myBundle;

	protected boolean m_noneedRefresh = false;

	public SharedPreferences getPrefrences() {
		if (s_prefrences == null) {
			s_prefrences = PreferenceManager
					.getDefaultSharedPreferences(PluginBaseActivity.this);
		}

		return s_prefrences;
	}

	/**
	 * Starts true, so only the first session-timeout reply sends the user to login; after that
	 * such replies are ignored silently.
	 */
	private boolean isSessionTimeoutFirstTime = true;

	/**
	 * Time of the last accepted click on the elapsedRealtime clock; isWindowLocked compares
	 * against it.
	 */
	protected long mLastOnClickTime = 0;
	
	protected long mLastOnTouchTime = 0;

	public static final int ASYNCTASK_LOADIMAGE_FROMSD = 101;

	public static final int ACTIVITY_REFRESH_SESSION = 1000;
	public static final int JSONTASK_REFRESH = 100;
	public static final int JSONTASK_GETVERSION = 102;
	public static final int JSONTASK_ACTIVATOR = 103;
	public static final int JSONTASK_REFRESH_TRAIN = 105;

	public static final String DOWNLOADIMAGE_KEY_TOKEY = "toKey";
	public static final String DOWNLOADIMAGE_KEY_ADAPTER = "adapter";
	public static final String DOWNLOADIMAGE_KEY_ITEM = "item";
	public static final String DOWNLOADIMAGE_KEY_URL = "url";
	public static final String DOWNLOADIMAGE_KEY_CONVERTER = "converter";

	public static final String DOWNLOADIMAGE_KEY_CACHE = "cache";

	public static final String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";
	public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";

	// 禁用下载图片过滤器
	public static final int FLAG_DISABLE_DOWNLOADIMAGE_FILTER = 64;


	public static final String RMB = "￥";
	
	public static final String PRICESYMBOL_HKD = "HK$";
	
	private  long onRefreshstartTimeBase;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the decor view is already excluded from autofill when the
		// window is set up.
		disableAutoFill();
		super.onCreate(savedInstanceState);
		// Must come before any content is set, which is why it precedes initContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Local data is read before the subclass builds its content, so initContentView can
		// already use myBundle.
		initLocalData(savedInstanceState);
		initContentView();
		// Runs after the content is set so the header views it looks up exist.
		initViewByLocalData();
	}

    private void disableAutoFill() {
        // The autofill API exists only from API level 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(
                    View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

	protected abstract void initContentView();

	/**
	 * Each header button is optional; a layout without one is simply skipped, and all clicks route
	 * to onClick in this class.
	 */
	protected void initViewByLocalData() {
		View backView = findViewById(R.id.common_head_back);
		if (backView != null)
			backView.setOnClickListener(this);
		View bottomView = findViewById(R.id.common_head_home);
		if (bottomView != null)
			bottomView.setOnClickListener(this);

		View callView = findViewById(R.id.common_head_call);
		if (callView != null)
			callView.setOnClickListener(this);
	}

	protected synchronized void initLocalData(Bundle savedInstanceState) {		
		// Saved state wins over intent extras so a recreated activity gets back what
		// onSaveInstanceState stored; if both are absent an empty bundle keeps later reads
		// null-safe.
		if (savedInstanceState == null) {
			myBundle = getIntent().getExtras();
		} else {
			myBundle = savedInstanceState;
		}
		if (myBundle == null) {
			myBundle = new Bundle();
		}
		m_isFinishing = false;
		m_refreshFinished = false;
		m_refreshCompressData = true;
		// Registers this activity on the Utils stack; finish pops it again, so the two calls stay
		// paired.
		Utils.pushActivity(this);
		m_isFinishing = false;
		ElongValidator.setSpecialCharacters(this);
		/* 设置异常处理器 */
		ActivityCrashHandler.getInstance().init(this);
		checkPushGetin();

	}

	/**
	 * 检查推送进入的数据
	 */
	@SuppressWarnings("unchecked")
	private void checkPushGetin() {
		// Only a launch carrying requestCode 10008 touches the cached push message list; any other
		// or missing code does nothing.
		int requestCode = getIntent().getIntExtra("requestCode", 0);
		if (requestCode == 10008) {
			try {
				// Reads the cached list, clears the new-message mark on its last entry and saves
				// it back; any failure is printed and ignored so onCreate still completes.
				ArrayList<MessageBoxItem> localMessages = (ArrayList<MessageBoxItem>) CustomerUtils
						.restoreObject("/data/data/com.dp.android.elong/cacheGeTuiPushReceiver");
				if (localMessages != null) {
					for (int i = 0; i < localMessages.size(); i++) {
						if (i == localMessages.size() - 1) {
							localMessages.get(i).setNewMessage(false);
						}
					}
					CustomerUtils.saveObject(
							"/data/data/com.dp.android.elong/cacheGeTuiPushReceiver", localMessages);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		// The back key always goes to back() and is reported as handled, so subclasses change back
		// behaviour by overriding back rather than this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		} else
			handle = super.onKeyDown(keyCode, event);
		return handle;
	}

	protected void onStart() {
		super.onStart();
		MVTUtils.onStart();
	}

	protected void onStop() {
		super.onStop();
		MVTUtils.onStop();
	}


	/*
	 * 
	 * Exit this Activity.
	 */
	public void back() {
		finish();
	}

	public void finish() {
		// Passes the name of the runtime class's direct superclass, not of the runtime class
		// itself, to the stack manager.
		String superClassName = this.getClass().getSuperclass().getName();
		String myPackage = "com.velralio.android.myelong";
		ActivityStackManager.getInstance().onActivityFinish(myPackage,
				superClassName, 9527);
		// Cleanup runs before the flag flips and before super.finish, so the loading dialog is
		// dismissed while the window still exists.
		preFinish();
		m_isFinishing = true;
		super.finish();
		// Pops the Utils activity stack last, matching the push in initLocalData.
		Utils.popActivity();
	}


	protected void onResume() {
		super.onResume();
		// Hides any open soft keyboard each time the screen comes back to the front.
		Utils.hidenputKeyboard(this, getWindow().getDecorView());
		MobclickAgent.onResume(this);
	

	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the keyboard again when leaving so it does not stay up over the next screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Drops pending refresh state and the loading dialog; nulling the dialog means a later
	 * getLoadingDialog call builds a fresh one.
	 */
	protected void preFinish() {
		m_refreshAction = null;
		m_refreshParams = null;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/* Header title */
	public void setHeader(int strId) {
		// -1 stands for no title: the header text is cleared instead of a resource being looked
		// up.
		if (strId == -1)
			setHeader(null);
		else
			setHeader(getString(strId));
	}

	protected void setHeader(String str) {
		TextView textView = (TextView) findViewById(R.id.common_head_title);
		textView.setText(str);
	}

	protected String getHeader() {
		TextView textView = (TextView) findViewById(R.id.common_head_title);
		return textView.getText().toString().trim();
	}

	protected void setConfirmButton(int strId) {
		if (strId == -1)
			setConfirmButton(null);
		else
			setConfirmButton(getString(strId));
	}

	/**
	 * A null label both hides the confirm button and removes its click listener, so a hidden
	 * button cannot fire onClick.
	 */
	protected void setConfirmButton(String str) {
		TextView textView = (TextView) findViewById(R.id.common_head_ok);
		boolean isNull = (str == null);
		textView.setOnClickListener(isNull ? null : this);
		textView.setVisibility(isNull ? View.GONE : View.VISIBLE);
		if (!isNull)
			textView.setText(str);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_back:
			back();
			break;
		case R.id.common_head_home:
			// Marks the activity as finishing before navigating home, so isAlive is already false
			// for callbacks that arrive while the task is being cleared.
			m_isFinishing = true;
			back2HomeActivity();
			break;
		case R.id.common_head_call:
			// The phone call is skipped while automated testing is on; a failure to dial is
			// logged, not thrown.
			if (!IConfig.getAutoTestOn()) {
				try {
					Utils.callServerPhone(PluginBaseActivity.this,
							m_serviceTelNumber);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 当两次按钮点击间隔时间小于500毫秒时，表示动作与前次相同，返回当前按钮点击事件窗体已被锁定。
	 * @return 两次按钮点击间隔时间小于500毫秒时，窗体已被锁定，返回true；否则返回false。
	 */
	public boolean isWindowLocked() {
		// Example: last accepted click at 1000 ms, now 1400 ms, gap 400 is not over 500, so it
		// returns true and keeps 1000; at 1600 ms the gap is 600, so it returns false and stores
		// 1600. A gap of exactly 500 still counts as locked.
		long currentTime = SystemClock.elapsedRealtime();
		if ((currentTime - mLastOnClickTime) > 500) {
			mLastOnClickTime = currentTime;
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 判断当前窗体是否已被锁定。
	 * @return 当前窗体被锁定，返回true，如果继续执行其它操作，可能会引起异常操作如多次提交；窗体尚未锁定，返回false。
	 */
	protected boolean isWindowTouchLocked() {
		// Same 500 ms rule as isWindowLocked but with its own timestamp, so touch and click
		// debouncing do not block each other.
		long currentTime = SystemClock.elapsedRealtime();
		if ((currentTime - mLastOnTouchTime) > 500) {
			mLastOnTouchTime = currentTime;
			return false;
		} else {
			return true;
		}
	}

	// 返回到HomeActivity
	public void back2HomeActivity() {
			// 重新定位到首页
			Intent i = new Intent(this, TabHomeActivity.class);
			// CLEAR_TOP reuses the home activity already in the task and finishes every activity
			// above it, including this one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			// Defaults to 8 so the exit animation still plays if reading the version fails.
			int sdkVersion = 8;
			try {
				sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
			} catch (Exception e) {
				LogWriter.logException("LogWriter", -2, e);
			}
			if (sdkVersion > 4) {
					overridePendingTransition(0, R.anim.push_right_out);
			}  
			return;
	}

	/**
	 * Returns true only for a non-null reply whose IsError is false; every failure path shows a
	 * dialog or starts login instead.
	 */
	public boolean checkNetworkResponse(Object object) {
		JSONObject jo = (JSONObject) object;
		boolean isSuccess = false;
		if (jo != null) {
			boolean t1 = jo.getBooleanValue("jsonHelperError");
			if (t1) {
				int errorMessage = R.string.network_error;
				// Helper error codes map 0 to network, 1 to server and 2 to unknown error; any
				// other code keeps the network error text.
				switch (jo.getIntValue("jsonHelperErrorCode")) {
				case 0:
					errorMessage = R.string.network_error;
					break;
				case 1:
					errorMessage = R.string.server_error;
					break;
				case 2:
					errorMessage = R.string.unknown_error;
					break;
				}
				DialogUtils.showInfo(this, -1, errorMessage);
			} else {
				isSuccess = !jo.getBooleanValue("IsError");
				if (!isSuccess) {
					// Order matters: the first timeout starts login, later timeouts and the fixed
					// expired-login message fall through silently, then verify-code demands, and
					// only then a plain error message.
					if (isLoginForSessionTimeout(jo)) {
						loginForSessionTimeout();
					} else if (!isNoLoginForSessionTimeout(jo)) {
						if (isNeedVerifyCode(jo)) {
							showInputVerifyCodeWindow(jo);
						} else {
							String message = jo.getString("ErrorMessage");
							// An empty or missing ErrorMessage is replaced by the generic
							// unknown-error text so the dialog is never blank.
							if (CustomerUtils.isEmptyString(message))
								message = getString(R.string.unknown_error);
							DialogUtils.showInfo(this, null, message);
						}
					}
				}
			}
		} else {
			int errorMessage = R.string.network_error;
			DialogUtils.showInfo(this, -1, errorMessage);
		}
		return isSuccess;
	}
	
	public void refreshByVerifyCode(String verifyCode) {
	}

	protected void loginForSessionTimeout() {
		// Cleared before login starts, so any further timeout reply is handled by
		// isNoLoginForSessionTimeout and not by another login screen.
		isSessionTimeoutFirstTime = false;
		User.getInstance().logout();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("redirect", false);
		// Started for result with ACTIVITY_REFRESH_SESSION so the subclass can retry its request
		// when login returns.
		startActivityForResult(intent, ACTIVITY_REFRESH_SESSION);
	}

	protected boolean isLoginForSessionTimeout(JSONObject jo) {
		return (jo != null && ERROR_CODE_SESSION_TIMEOUT.equals(jo.getString("ErrorCode")))
				&& isSessionTimeoutFirstTime;
	}

	protected boolean isNoLoginForSessionTimeout(JSONObject jo) {
		// True once the first timeout has been handled, for either the timeout error code or the
		// fixed expired-login message text.
		return (jo != null && (ERROR_CODE_SESSION_TIMEOUT.equals(jo.getString("ErrorCode")) || "登陆已经过期，请您重新登陆!"
				.equals(jo.getString("ErrorMessage")))) && !isSessionTimeoutFirstTime;
	}

	protected boolean isNeedVerifyCode(JSONObject jo) {
		return jo != null
				&& ERROR_CODE_NEED_VERIFYCODE.equals(jo.getString("ErrorCode"));
	}

	protected void showInputVerifyCodeWindow(JSONObject jo) {
		if (jo != null) {
			String checkUrl = jo.getString("checkUrl");
			PopupWindowUtils.popupNeedVerifyCodeDialog(this,
					R.layout.verify_code_input_dialog, checkUrl);
		}
	}

	public ICustomDialog getLoadingDialog() {
		// Built lazily on first use and kept until preFinish; it cannot be cancelled by the user
		// and reports back to this activity as its observer.
		if (loadingDialog == null) {
			loadingDialog = new CustomDialogBuilder(this,
					CustomDialogBuilder.LOADING_DIALOG_IDS,
					0);
			loadingDialog.setCancelable(false);
			loadingDialog.setObserver(this);
		}
		return loadingDialog;
	}

	@Override
	public void onNetWorkError(Object... params) {
	}

	/**
	 * Applies the same decision order and dialogs as checkNetworkResponse; the extra params are
	 * accepted but not read.
	 */
	public boolean checkJSONResponse(Object object, Object... params) {
		JSONObject jo = (JSONObject) object;
		boolean isSuccess = false;
		if (jo != null) {
			boolean t1 = jo.getBooleanValue("jsonHelperError");
			if (t1) {
				int errorMessage = R.string.network_error;
				switch (jo.getIntValue("jsonHelperErrorCode")) {
				case 0:
					errorMessage = R.string.network_error;
					break;
				case 1:
					errorMessage = R.string.server_error;
					break;
				case 2:
					errorMessage = R.string.unknown_error;
					break;
				}
				DialogUtils.showInfo(PluginBaseActivity.this, -1, errorMessage);
			} else {
				isSuccess = !jo.getBooleanValue("IsError");
				if (!isSuccess) {
					if (isLoginForSessionTimeout(jo)) {
						loginForSessionTimeout();
					} else if (!isNoLoginForSessionTimeout(jo)) {
						if (isNeedVerifyCode(jo)) {
							showInputVerifyCodeWindow(jo);
						} else {
							String message = jo.getString("ErrorMessage");
							if (CustomerUtils.isEmptyString(message))
								message = getString(R.string.unknown_error);
							DialogUtils.showInfo(PluginBaseActivity.this,
									null, message);
						}
					}
				}
			}
		} else {
			int errorMessage = R.string.network_error;
			// As in checkNetworkResponse, a null response shows its dialog through this activity.
			DialogUtils.showInfo(PluginBaseActivity.this, -1, errorMessage);
		}
		return isSuccess;
	}

	@Override
	public boolean isAlive() {
		// Reports false once finish or the home button has set m_isFinishing, so callers can skip
		// UI work on a closing screen.
		return m_isFinishing ? false : true;
	}

	/**
	 * Same success rule as checkJSONResponse, true only when there is no helper error and IsError
	 * is false, but shows no dialog and never starts login.
	 */
	public boolean checkNoHintJSONResponse(Object object, Object... params) {
		JSONObject jo = (JSONObject) object;
		boolean isSuccess = false;
		if (jo != null) {
			boolean t1 = jo.getBooleanValue("jsonHelperError");
			if (!t1) {
				isSuccess = !jo.getBooleanValue("IsError");
			}
		}
		return isSuccess;
	}

	protected String getStringFromTextComponents(View view) {
		String reVal = null;
		// EditText is tested before TextView because it is a subclass of it; any view matching
		// none of the three types yields null, not an empty string.
		if (view instanceof EditText) {
			reVal = ((EditText) view).getText().toString().trim();
		} else if (view instanceof CustomRelativeLayout) {
			reVal = ((CustomRelativeLayout) view).getText().toString().trim();
		} else if (view instanceof TextView) {
			reVal = ((TextView) view).getText().toString().trim();
		}
		return reVal;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			if (myBundle != null) {
				// Copies the extras bundle into the saved state so initLocalData or
				// onRestoreInstanceState can recover it after recreation; any exception here is
				// printed and swallowed.
				outState.putAll(myBundle);
			}
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			myBundle = savedInstanceState;
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void showAlertDialog(String title, String message) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle(title);
		mBuilder.setMessage(message);
		mBuilder.setNegativeButton("确定", null);
		mBuilder.create().show();
	}

	/**
	 * 获得带币种符号的价格字符串
	 * 
	 * @param priceled
	 * @param params 第一个参数为币种
	 * @return
	 */
	public String getPriceString(String priceled, Object... params) {
		// Example with priceled "100": no params gives the price_pattern_str format; empty tag
		// gives "¥100"; "HKD" gives "HK$ 100"; "rmb" matches RMB after upper-casing and uses the
		// pattern; "USD" gives "USD 100".
		if(params.length>0){
			String currencyTag = (String)params[0];
			if(TextUtils.isEmpty(currencyTag)){
				return "¥"+priceled;
			}else if (CURRENCY_HKD.equals(currencyTag)) {
				return PRICESYMBOL_HKD+" "+priceled;
			}else if( CURRENCY_RMB.equals(currencyTag.toUpperCase())){
				return String.format(getString(R.string.price_pattern_str),
						priceled);
			}else{
				return currencyTag+" "+priceled;
			}
		}else{
			return String.format(getString(R.string.price_pattern_str),
					priceled);
		}
		
		
	}

	/**
	 * 获得币种符号
	 * 
	 * @param currencyTag
	 * @return
	 */
	public String getPriceSymble(String currencyTag) {
		// HKD is matched case-sensitively but RMB case-insensitively; any other tag is returned
		// unchanged as its own symbol.
		if (CURRENCY_HKD.equals(currencyTag))
			currencyTag = PRICESYMBOL_HKD;
		else if (CURRENCY_RMB.equals(currencyTag.toUpperCase()))
			currencyTag = getString(R.string.price_symbol);
		return currencyTag;
	}

	private SharedPreferences getSharedPreferences() {
		if (prefs == null) {
			// Mode 0 is MODE_PRIVATE; getPreferences names the file after this activity class, so
			// different subclasses do not see each other's values.
			prefs = getPreferences(0);
		}
		return prefs;
	}

	public String getValueFromSharedPreferences(String tag) {
		// Returns null when the key was never saved.
		String value = getSharedPreferences().getString(tag, null);
		return value;
	}

	/**
	 * 根据标志，删除共享参数中该标志所对应的值。
	 * @param tag 标志
	 */
	public void removeValueFromSharedPreferences(String tag) {
		SharedPreferences.Editor prefsPrivateEditor = getSharedPreferences().edit();
		prefsPrivateEditor.remove(tag);
		// commit writes synchronously on the calling thread before returning.
		prefsPrivateEditor.commit();
	}

	/**
	 * 为一个key/value赋值
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public void saveSharedPreferences(String key, String value) {
		SharedPreferences.Editor prefsPrivateEditor = getSharedPreferences().edit();
		prefsPrivateEditor.putString(key, value);
		prefsPrivateEditor.commit();
	}

	/**
	 * 为一个字典赋值
	 * key : value
	 * @param dic
	 */
	public void saveSharedPreferences(HashMap<String, String> dic) {
		SharedPreferences.Editor prefsPrivateEditor = getSharedPreferences().edit();
		Iterator<String> iterator = dic.keySet().iterator();
		// All entries go into one editor and are written by a single commit, so the map is stored
		// together rather than key by key.
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = dic.get(key);
			prefsPrivateEditor.putString(key, value);
		}
		prefsPrivateEditor.commit();
	}

	protected void SaveGlobalVariables(String filepath, Object data) {
		// The given path is taken as relative to the app cache directory, so the same name
		// resolves to the same file in RestoreGlobalVariables.
		filepath = getCacheDir() + File.separator + filepath;
		CustomerUtils.saveObject(filepath, data);
	}

	protected Object RestoreGlobalVariables(String filepath) {
		filepath = getCacheDir() + File.separator + filepath;
		return CustomerUtils.restoreObject(filepath);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
