/*
 * Shows the phone customer-service screen, where two tabs swap an after-sale and a before-sale
 * fragment in one container and a card above them shows the user's pending callback appointment.
 * Every onResume sends a getCustCallAppoOrder request, and onTaskPost parses the reply into
 * mAppointmentBean and then shows or hides the card. The card's cancel and update buttons read
 * that bean, either to send a cancelCallback request or to open the appointment editor. All tab
 * changes go through setCurrentIndex, which hides both fragments and then adds or shows the chosen
 * one in a single transaction.
 */
package com.velralio.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.CallBackAppointmentParam;
import com.velralio.customer.entity.request.CancelCallbackReq;
import com.velralio.customer.entity.request.GetCustCallAppoOrderReq;
import com.velralio.customer.entity.response.GetCustCallAppoOrderResp;
import com.velralio.customer.fragment.PhoneCustomerAfterSaleFragment;
import com.velralio.customer.fragment.PhoneCustomerBeforeSaleFragment;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

public class PhoneCustomerHomeActivity extends
		BaseVolleyActivity<IResponse<?>>{
	private TextView mBeforeSaleTv;
	private TextView mAfterSaleTv;
	private LinearLayout mTabAfterLayout;
	private LinearLayout mTabBeforeLayout;
	private PhoneCustomerAfterSaleFragment mAfterSaleFragment;
	private PhoneCustomerBeforeSaleFragment mBeforeSaleFragment;
	private FragmentManager mFragmentManager;
	private int currentIndex;

	private View mTabAfterLineIv;
	private View mTabBeforeLineIv;

	private RelativeLayout mApponitmentCardLayout;
	private TextView mAppointmentCardPhoneView;
	private TextView mAppointmentCardTimeView;
	private TextView mAppointmentCardCancelView;
	private TextView mAppointmentCardUpdateView;
	/**
	 * Latest parsed appointment reply. It is null until the first getCustCallAppoOrder response is
	 * handled in onTaskPost, and both card buttons read their ids and phone number from it.
	 */
	GetCustCallAppoOrderResp mAppointmentBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views must be found before initData, because setCurrentIndex colours the tab texts and
		// underlines looked up here. Tab listeners are attached last.
		initView();
		initData();
		initViewEvents();
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 821 from a started activity closes this screen. Any other result is
		// ignored, and super is not called.
		if (resultCode == 821) {
			finish();
		}
	}




	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_phone_customer_home);
		setHeader(R.string.phone_customer_service);
	}

	private void initViewEvents() {

		// Index 0 selects the after-sale fragment and index 1 the before-sale one, matching
		// setTabTvColor and setCurrentIndex.
		mTabAfterLayout.setOnClickListener(new MyOnClickListener(0));
		mTabBeforeLayout.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * init views and card click listeners
	 */
	private void initView() {

		mTabAfterLayout = (LinearLayout) findViewById(R.id.id_tab_chat_ll);
		mTabBeforeLayout = (LinearLayout) findViewById(R.id.id_tab_customer_ll);

		mBeforeSaleTv = (TextView) findViewById(R.id.id_customer_tv);
		mAfterSaleTv = (TextView) findViewById(R.id.id_chat_tv);

		mTabAfterLineIv = findViewById(R.id.id_tab_chat_line_iv);
		mTabBeforeLineIv = findViewById(R.id.id_tab_customer_line_iv);

		mApponitmentCardLayout = (RelativeLayout) findViewById(R.id.view_phone_customer_after_sale_reservation_card);
		mAppointmentCardPhoneView = (TextView) findViewById(R.id.phone_customer_after_sale_reservation_list_phone);
		mAppointmentCardTimeView = (TextView) findViewById(R.id.phone_customer_after_sale_reservation_list_time);
		mAppointmentCardCancelView = (TextView) findViewById(R.id.phone_customer_after_sale_reservation_list_cancel);
		mAppointmentCardUpdateView = (TextView) findViewById(R.id.phone_customer_after_sale_reservation_list_update);

		// Both card buttons are routed to this activity's onClick, which tells them apart by view
		// id.
		mAppointmentCardCancelView.setOnClickListener(this);
		mAppointmentCardUpdateView.setOnClickListener(this);

	}

	private void initData() {
		setCurrentIndex(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.phone_customer_after_sale_reservation_list_cancel) {
			MVTTools.recordClickEvent("userPhonePage", "ordcard_cancel");
			if (!NetUtils.isNetworkReady(this)) {
				// With no network, no request is built and only an info dialog is shown.
				DialogUtils.showInfo(this, null, "请检查网络连接状况");
			} else {
				try {
				DialogUtils.showCancelConfirmDialog(this, null, "您真的要取消约单么？" ,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CancelCallbackReq req = new CancelCallbackReq();
								req.RequestId = mAppointmentBean.appointmentId;
								req.Target = mAppointmentBean.targetId;
								// The card number is sent only for a logged-in user whose card
								// number is non-zero; otherwise an empty string is sent.
								if (User.getInstance().isLogin()
										&& User.getInstance().getCardNo() != 0) {
									req.CardNo = "" + User.getInstance().getCardNo();
								} else
									req.CardNo = "";
								// The reply comes back through onTaskPost and is handled in its
								// cancelCallback case.
								requestHttp(req, CustomerAPI.cancelCallback,
										StringResponse.class, true);
							}
						});
				} catch (JSONException e) {
					LogWriter.logException("PluginBaseActivity", "", e);
				}
			}
		} else if (v.getId() == R.id.phone_customer_after_sale_reservation_list_update) {
			MVTTools.recordClickEvent("userPOrdercardPage", "ordcard_change");
			// Opens the appointment editor in edit mode, prefilled from the current bean. The
			// parameter object travels as a JSON string under the "appointParam" extra.
			Intent intent = new Intent(this,
					CustomerCallBackAppointmentActivity.class);
			CallBackAppointmentParam appointmentParam = new CallBackAppointmentParam();
			appointmentParam.setRequestId(mAppointmentBean.appointmentId);
			appointmentParam.setTarget(mAppointmentBean.targetId);
			appointmentParam
					.setOptionType(CallBackAppointmentParam.OptionType.EDITCALLBACK);
			appointmentParam.setCallbackPhone(mAppointmentBean.appointmentPhoneNum);
			appointmentParam.setTimeData(mAppointmentBean.omitedDiv);
			intent.putExtra("appointParam",
					JSONObject.toJSONString(appointmentParam));
			startActivity(intent);

		}
	}

	/**
	 * Asks the server for the user's pending callback appointment, keyed by card number and device
	 * id. A card number of 0 is sent as the string "0".
	 */
	private void requestCustCallAppoOrder() {
		try {
			GetCustCallAppoOrderReq getCustCallAppoOrderReq = new GetCustCallAppoOrderReq();
			getCustCallAppoOrderReq.cardNo = "" + User.getInstance().getCardNo();
			getCustCallAppoOrderReq.deviceId = HttpHeader.getDeviceId();
			requestHttp(getCustCallAppoOrderReq, CustomerAPI.getCustCallAppoOrder, StringResponse.class, true);
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response is ignored. A body that fails to parse is logged and dropped before any
		// UI change.
		if(t!=null){
			JSONObject result;
			try {
				result = (JSONObject) JSONObject.parse(((StringResponse)t).getContent());
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}
			if (checkNetworkResponse(result)) {
				// The request's husky value tells which API the reply belongs to, so this one
				// callback serves both requests.
				switch ((CustomerAPI) request.getRequestOption().getHusky()) {
				case getCustCallAppoOrder: 
					mAppointmentBean = JSON.parseObject(result.toString(),
							GetCustCallAppoOrderResp.class);
					boolean appointment = false;
					// A non-empty appointmentId alone decides whether the card is shown; an empty
					// or missing id hides it.
					if (!StringUtils
							.isEmpty(mAppointmentBean.appointmentId)) {
						appointment = true;
					}
					if (appointment) {
						MVTTools.recordShowEvent("userPhonePage");
						mApponitmentCardLayout.setVisibility(View.VISIBLE);
						// The phone number is masked by asteriskPhone before it is displayed.
						mAppointmentCardPhoneView
								.setText(StringUtils.asteriskPhone(mAppointmentBean.appointmentPhoneNum));
						mAppointmentCardTimeView
								.setText("（预计回电时间：" + mAppointmentBean.appointmentTime + ")");
					} else {
						mApponitmentCardLayout.setVisibility(View.GONE);
					}
					break;

				case cancelCallback:
					if (result.getBoolean("IsError")) {
						DialogUtils.showInfo(this, "约单取消失败", "客服妹子正在给您拨电话中……");
					}
					// 清除SP中的回电电话
					saveCallbackPhone("");
					// The card is hidden only when the user taps this dialog's button, not as soon
					// as the reply arrives.
					DialogUtils.showInfo(this,null,"已成功取消本次电话回呼",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mApponitmentCardLayout.setVisibility(View.GONE);
										
						}
					});
				break;


				}
			}
		}
	}

	/**
	 * 存储回电电话号码
	 * 
	 * @param callbackPhone
	 *            手机号
	 */
	private void saveCallbackPhone(String callbackPhone) {
		// Writes under the "callbackphone" key and commits synchronously. Passing an empty string
		// is how the cancel path clears the stored number.
		SharedPreferences.Editor editor = getPrefrences().edit();
		editor.putString("callbackphone", callbackPhone);
		editor.commit();
	}

	/**
	 * Click listener bound to one fixed tab index, so each tab layout gets its own instance.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			setCurrentIndex(index);
		}

	}

	/**
	 * 设置顶部Tab的文字颜色和下划线
	 * 
	 * @param position
	 */
	private void setTabTvColor(int position) {
		// Position 0 highlights the after-sale tab and position 1 the before-sale tab, by text
		// colour and underline. Any other value leaves both tabs unchanged.
		switch (position) {
		case 0:
			mAfterSaleTv.setTextColor(Color.parseColor("#4499ff"));
			mBeforeSaleTv.setTextColor(Color.BLACK);
			mTabAfterLineIv.setVisibility(View.VISIBLE);
			mTabBeforeLineIv.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mBeforeSaleTv.setTextColor(Color.parseColor("#4499ff"));
			mAfterSaleTv.setTextColor(Color.BLACK);
			mTabBeforeLineIv.setVisibility(View.VISIBLE);
			mTabAfterLineIv.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	private void setCurrentIndex(int i) {
		setTabTvColor(i);
		// On the first call, fragments the manager already holds under the "aftersale" and
		// "beforesale" tags are picked up. This way a recreated activity reuses the restored
		// fragments instead of adding second copies.
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
			if (mAfterSaleFragment == null) {
				mAfterSaleFragment = (PhoneCustomerAfterSaleFragment) mFragmentManager
						.findFragmentByTag("aftersale");
			}
			if (mBeforeSaleFragment == null) {
				mBeforeSaleFragment = (PhoneCustomerBeforeSaleFragment) mFragmentManager
						.findFragmentByTag("beforesale");
			}
		}
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();

		// Hiding both fragments first leaves only the chosen one visible after the commit.
		hideFragments(mFragmentTransaction);

		// Only 1 selects the before-sale fragment; 0 and any other value fall through to the
		// after-sale one. Each fragment is created and added with its tag the first time it is
		// selected, and is only shown after that.
		switch (i) {
		case 1:
			MVTTools.recordShowEvent("userPhoneBeforePage");
			if (mBeforeSaleFragment == null) {
				mBeforeSaleFragment = new PhoneCustomerBeforeSaleFragment();
				mFragmentTransaction.add(R.id.phone_customer_home_framelayout,
						mBeforeSaleFragment, "beforesale");
			} else {
				mFragmentTransaction.show(mBeforeSaleFragment);
			}
			break;
		default:
			MVTTools.recordShowEvent("userPhoneAfterPage");
			if (mAfterSaleFragment == null) {
				mAfterSaleFragment = new PhoneCustomerAfterSaleFragment();
				mFragmentTransaction.add(R.id.phone_customer_home_framelayout,
						mAfterSaleFragment, "aftersale");
			} else {
				mFragmentTransaction.show(mAfterSaleFragment);
			}
			break;

		}
		// Lets the switch go through even after the activity state has been saved, at the cost of
		// the change possibly being lost on restore.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		// Null fragments are skipped, so this also works before either fragment exists.
		if (transaction != null) {
			if (mAfterSaleFragment != null) {
				transaction.hide(mAfterSaleFragment);
			}
			if (mBeforeSaleFragment != null) {
				transaction.hide(mBeforeSaleFragment);
			}

		}
	}

	@Override
	public void back() {
		super.back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-querying here refreshes the card every time the screen returns to the foreground, for
		// example after coming back from the editor.
		requestCustCallAppoOrder();
	}
	
}
