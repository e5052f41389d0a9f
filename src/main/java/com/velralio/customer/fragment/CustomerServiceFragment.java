/*
 * Builds the customer-service home screen: onCreateView inflates the layout, logs a page-open
 * event, reads a flag from the host activity's intent and registers this fragment as the click
 * listener for every entry. onClick then routes each entry to one of three actions: open a service
 * screen, start login, or dial a phone line. Most online entries open
 * CustomerServiceReservationActivity with a target id and title id, and fall back to a phone call
 * when the network is down. The change-phone entry shows a two-choice popup when nobody is logged
 * in, and the choice comes back through onValueSelected.
 */
package com.velralio.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dp.android.elong.Utils;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.LoginModifyPhoneNoActivity;
import com.velralio.android.customer.R;
import com.velralio.cloud.ElongCloudManager;
import com.velralio.cloud.entity.PluginInfo;
import com.velralio.countly.EventReportTools;
import com.velralio.customer.activity.CustomerServiceComeToHotelNoRoomActivity;
import com.velralio.customer.activity.CustomerServiceHotelComplaintActivity;
import com.velralio.customer.activity.CustomerServiceReservationActivity;
import com.velralio.customer.adapter.CustomChannelAdapter;
import com.velralio.customer.base.BaseVolleyFragment;
import com.velralio.customer.base.PopupWindowUtils;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.customer.interfaces.IValueSelectorListener;
import com.velralio.myelong.usermanager.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心首页
 */
public class CustomerServiceFragment extends BaseVolleyFragment<IResponse<?>> implements IValueSelectorListener {
	// 客户中心跳转
	public static final String TAG = "CustomerServiceHomeActivity";
	/**
	 * Public request code for the phone-change screen. It is passed to the host activity's
	 * startActivityForResult, so the host's onActivityResult is the one that sees it.
	 */
	public static final int ACTIVITY_MODIFY_PHONE_NO = 1;
	/**
	 * Intent extra keys used for every screen launched from here. The TARGET_ID value is always a
	 * numeric string from the constants below, and TITLE_ID is always an int.
	 */
	private static final String TARGET_ID = "targetId";
	private static final String TITLE_ID = "titleId";
	private static final String HOTEL_CUSTOMER_SERVICE_TARGET_ID = "1";// 酒店客服预留领域
	private static final String FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID = "2";// 机票客服唯一领域
	// 团购点评TargetId 3
	private static final String GROUP_BUY_TARGET_ID = "3";
	private static final String GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID = "4";// 酒店客服唯一领域
	private static final String HOTEL_BOOK_TARGET_ID = "5";// 国内酒店预订
	private static final String FLIGHT_BOOK_TARGET_ID = "6";// 国内机票预订
	private static final String GLOBAL_HOTEL_BOOK_TARGET_ID = "7";// 国际酒店预订
	private static final String GLOBAL_FLIGHT_BOOK_TARGET_ID = "8";// 国际机票预订
	private static final String CUSTOMER_SERVICE_DEPARTMENT_TARGET_ID = "9";
	private static final String HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "10"; // 国内酒店投诉领域（客服部门）
	private static final String GLOBAL_HOTEL_CUSTOMER_SERVICE_COMPLAINT_TARGET_ID = "11"; // 海外酒店投诉领域（投诉部门）
	private static final String HOTEL_NO_ROOM_TARGET_ID = "12"; // 国内酒店无房投诉
	private static final int HOTEL_RESERVATION_TITLE_ID = 3;
	private static final int GROUP_BUY_TITLE_ID = 8;

	/**
	 * Filled from the host activity's intent in initData. It stays false when that extra is
	 * absent.
	 */
	private boolean isFromUserCenter = false;

	/**
	 * Order matters here: listeners are attached before the ticket entry is hidden. The ticket row
	 * therefore keeps its listener but starts out GONE every time the view is created.
	 */
	protected void initContentView(View view) {
		initView();
		initData();
		initEvent(view);
		view.findViewById(R.id.cs_entrance_ticket).setVisibility(View.GONE);
	}

	private void treatTelGoneOrVisible(View view) {
		ElongCloudManager elongCloudManager = ElongCloudManager.getInstance(getActivity());
		if (elongCloudManager != null) {
			List<PluginInfo> listPlugins = elongCloudManager.listPlugins();
			if (listPlugins != null && listPlugins.size() > 0) {
				for (PluginInfo pluginInfo : listPlugins) {
					if (pluginInfo.getDisable()) {
						if (pluginInfo.getName().equals("com.velralio.android.tickets")) {
							view.findViewById(R.id.cs_entrance_ticket).setVisibility(View.GONE);
						} else {
							view.findViewById(R.id.cs_entrance_ticket).setVisibility(View.VISIBLE);
						}
					}

				}
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view returned by super is discarded. This fragment's own inflated layout is what
		// gets shown.
		super.onCreateView(inflater, container, savedInstanceState);

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View customerView = inflater.inflate(R.layout.customer_service_home_activity, container, false);

		initContentView(customerView);
		return customerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		EventReportTools.sendPageOpenEvent("serviceCenterPage", "serviceCenterPage");

	}

	/**
	 * getActivity() is non-null here because this runs from onCreateView while the fragment is
	 * attached.
	 */
	private void initData() {
		// 是否由用户中心跳转过来
		isFromUserCenter = getActivity().getIntent().getBooleanExtra("isFromUserCenter", false);
	}

	@Override
	protected void initViewByLocalData() {
		super.initViewByLocalData();

	}

	/**
	 * Every row uses this fragment as its listener, so onClick must handle each id registered
	 * here. An id with no case does nothing beyond super.onClick.
	 */
	private void initEvent(View view) {
		view.findViewById(R.id.rl_hotel_has_no_room).setOnClickListener(this);
		view.findViewById(R.id.rl_hotel_complaint).setOnClickListener(this);
		view.findViewById(R.id.rl_phone_book).setOnClickListener(this);

		view.findViewById(R.id.rl_global_hotel_complaint).setOnClickListener(this);
		view.findViewById(R.id.rl_global_hotel_phone_book).setOnClickListener(this);
		view.findViewById(R.id.rl_flight_after_sales).setOnClickListener(this);
		view.findViewById(R.id.rl_flight_phone_book).setOnClickListener(this);

		// 团购，特色房型，门票，铁路，汽车票
		view.findViewById(R.id.cs_group_buy).setOnClickListener(this);
		view.findViewById(R.id.cs_special_house).setOnClickListener(this);
		view.findViewById(R.id.cs_entrance_ticket).setOnClickListener(this);
		view.findViewById(R.id.cs_railway_ticket).setOnClickListener(this);
		view.findViewById(R.id.cs_bus_ticket).setOnClickListener(this);
		// 更改手机号
		view.findViewById(R.id.cs_phone_number_modify).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A locked window swallows the click completely: no super handling, no navigation and no
		// analytics event.
		if (isWindowLocked()) {
			return;
		}

		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_phone_book:// 客服中心
			// Pattern shared by the online entries: with a network, open the in-app service
			// screen; without one, dial the service line instead. The spot event after the if/else
			// fires on both paths.
			if (NetUtils.isNetworkReady(getActivity())) {
				Intent intent = new Intent(getActivity(), CustomerServiceReservationActivity.class);// 国内酒店预订
				intent.putExtra(TARGET_ID, HOTEL_BOOK_TARGET_ID);
				intent.putExtra(TITLE_ID, HOTEL_RESERVATION_TITLE_ID);
				getActivity().startActivity(intent);
			} else {
				// When the network is down, the domestic-hotel and flight entries dial this
				// number. The railway and bus entries dial it unconditionally.
				Utils.callServerPhone(getActivity(), "4000000001");
			}
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "domestic_hotel_reservation");
			break;
		case R.id.rl_hotel_has_no_room:// 酒店无房：无房投诉不用拨打酒店电话
			// Complaint screens require a logged-in user. A logged-out tap only opens
			// LoginActivity, and the user must tap again after logging in.
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(), CustomerServiceComeToHotelNoRoomActivity.class);
				intent.putExtra(TARGET_ID, HOTEL_NO_ROOM_TARGET_ID);
				getActivity().startActivity(intent);
			}
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "domestic_hotel_noroom");
			break;
		case R.id.rl_hotel_complaint:// 酒店投诉
			if (!User.getInstance().isLogin()) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(), CustomerServiceHotelComplaintActivity.class);
				intent.putExtra(TARGET_ID, HOTEL_CUSTOMER_SERVICE_TARGET_ID);
				getActivity().startActivity(intent);
			}
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "domestic_hotel_complaint");
			break;
		case R.id.rl_global_hotel_complaint:// 海外酒店问题
			if (NetUtils.isNetworkReady(getActivity())) {
				// The argument 1 selects the first branch in navigateToIssues, which sends target
				// "4" with title 4.
				navigateToIssues(1);// 国际
			} else {
				Utils.callServerPhone(getActivity(), "4000000001");
			}
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "c_interhotelorder_issues");
			break;
		case R.id.rl_global_hotel_phone_book:// 海外酒店电预
			if (NetUtils.isNetworkReady(getActivity())) {
				// The argument 1 selects the first branch in navigateToPhoneBooking, which sends
				// target "7" with title 5.
				navigateToPhoneBooking(1);// 国际
			} else {
				Utils.callServerPhone(getActivity(), "4000000001");
			}
			EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "c_interhoteltelephone_booking");
			break;
		case R.id.rl_flight_after_sales:// 国内机票售后问题
			if (NetUtils.isNetworkReady(getActivity())) {
				// The argument 2 sends target "2" with title 6.
				navigateToIssues(2);// 国内
			} else {
				Utils.callServerPhone(getActivity(), "4000000001");
			}
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "c_domesticairticket_sales");
			break;
		case R.id.rl_flight_phone_book:// 国内机票电预
			if (NetUtils.isNetworkReady(getActivity())) {
				// The argument 2 sends target "6" with title 7.
				navigateToPhoneBooking(2);// 国内
			} else {
				Utils.callServerPhone(getActivity(), "4000000001");
			}
			EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "c_domestictelephone_booking");
			break;

		case R.id.cs_special_house:// 特色房型
			// These phone-only entries never check the network. They dial directly and then log
			// the event.
			Utils.callServerPhone(getActivity(), "4000000002");
			EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "c_charactoristichotel");
			break;
		case R.id.cs_entrance_ticket:// 门票
			Utils.callServerPhone(getActivity(), "4000000003");
			EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "c_charactoristichotel");
			break;
		case R.id.cs_group_buy:// 团购点评
			if (NetUtils.isNetworkReady(getActivity())) {
				// Reuses the reservation screen, but with the group-buy target "3" and title 8, so
				// one activity serves several entries depending on the extras.
				Intent intentGroupBuy = new Intent(getActivity(), CustomerServiceReservationActivity.class);
				intentGroupBuy.putExtra(TARGET_ID, GROUP_BUY_TARGET_ID);
				intentGroupBuy.putExtra(TITLE_ID, GROUP_BUY_TITLE_ID);
				getActivity().startActivity(intentGroupBuy);
			} else {
				// Unlike the other fallbacks, this number string contains hyphens and is passed to
				// callServerPhone as written.
				Utils.callServerPhone(getActivity(), "400-000-0004");
			}
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "group_purchase_products");
			break;
		case R.id.cs_railway_ticket:// 火车票
			Utils.callServerPhone(getActivity(), "4000000001");
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "the_train_ticket");
			break;
		case R.id.cs_bus_ticket:// 汽车票
			Utils.callServerPhone(getActivity(), "4000000001");
            EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "c_bus");
			break;

		case R.id.cs_phone_number_modify:// 更改手机号码
			// A logged-in user goes straight to the phone-change screen with a result request. A
			// logged-out user first picks between dialing and logging in.
			if (User.getInstance().isLogin()) {
				Intent intent = new Intent(getActivity(), LoginModifyPhoneNoActivity.class);
				getActivity().startActivityForResult(intent, ACTIVITY_MODIFY_PHONE_NO);

			} else {
				showModifyTypeDialog();
			}
			EventReportTools.sendPageSpotEvent("serviceCenterPage",
                    "mobilephone_change");
			break;
		}

	}

	/**
	 * Starts login with a plain startActivity, so no result comes back here. Whatever the user
	 * tapped must be tapped again afterwards.
	 */
	private void gotoLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
	}

	@Override
	public void onValueSelected(int id, Object... values) {
		// Only values[0] is read; an empty values array throws ArrayIndexOutOfBoundsException.
		// After conversion, index 0 dials the service line and any other index, such as 1, opens
		// login.
		int index = Utils.convertToInt(values[0], 0);
		if (index == 0) {
			// 拨打客服电话
			Utils.callServerPhone(getActivity(), "4000-000-005");
		} else {
			// 登录用户
			gotoLogin();
		}
	}

	/**
	 * The adapter gets two channel values, 7 and 8. Passing this as the listener sends the user's
	 * pick back to onValueSelected, where its index decides between dialing and login.
	 */
	private void showModifyTypeDialog() {
		List<Integer> channellist = new ArrayList<Integer>();
		channellist.add(7);
		channellist.add(8);
		String dialogTitle = "选择修改方式";
		PopupWindowUtils.popupValueSingleCheckListAutoSelect(getActivity(), 1, dialogTitle, new CustomChannelAdapter(channellist, getActivity()), 0,
				this);
	}

	/**
	 * 进入机票中心或酒店工单中心
	 * 
	 * @param busline
	 *            1为 国际 2为 国内
	 */
	private void navigateToIssues(int busline) {
		// Only 1 and 2 are handled. Any other busline value starts nothing and returns silently.
		if (busline == 1) {
			Intent intent = new Intent(getActivity(),
					CustomerServiceReservationActivity.class);
			intent.putExtra(TARGET_ID, GLOBAL_HOTEL_CUSTOMER_SERVICE_TARGET_ID);
			intent.putExtra(TITLE_ID, 4);
			getActivity().startActivity(intent);
		} else if (busline == 2) {
			Intent intent = new Intent(getActivity(),
					CustomerServiceReservationActivity.class);
			intent.putExtra(TARGET_ID, FLIGHT_TICKET_CUSTOMER_SERVICE_TARGET_ID);
			intent.putExtra(TITLE_ID, 6);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * 进入机票中心或酒店工单中心
	 * 
	 * @param busline
	 *            1为 国际 2为 国内
	 */
	private void navigateToPhoneBooking(int busline) {
		// Mirrors navigateToIssues but with the booking targets. For example, 1 yields target "7"
		// with title 5, 2 yields target "6" with title 7, and any other value does nothing.
		if (busline == 1) {
			Intent intent = new Intent(getActivity(),
					CustomerServiceReservationActivity.class);
			intent.putExtra(TARGET_ID, GLOBAL_HOTEL_BOOK_TARGET_ID);
			intent.putExtra(TITLE_ID, 5);
			getActivity().startActivity(intent);
		} else if (busline == 2) {
			Intent intent = new Intent(getActivity(),
					CustomerServiceReservationActivity.class);
			intent.putExtra(TARGET_ID, FLIGHT_BOOK_TARGET_ID);
			intent.putExtra(TITLE_ID, 7);
			getActivity().startActivity(intent);
		}
	}
}
