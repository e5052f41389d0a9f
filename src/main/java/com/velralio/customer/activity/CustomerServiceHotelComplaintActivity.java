/*
 * Lists the signed-in user's hotel orders from the last six months, one page at a time, and shows
 * a red dot on orders whose complaint status has changed. After the login check, init sends the
 * first order-list request, and onTaskPost routes each response by its API. An order page adds its
 * order ids, asks for complaint status and appends rows. Complaint status goes to the adapter and
 * is compared with a cached list to set the red-dot flags. The phone button chains getServerStat
 * into either customerInbound, which shows a call dialog, or queryCallbackStat, which shows a
 * queue or appointment prompt. pageIndex and orderIdList are shared by the pull-to-refresh,
 * load-more and response paths.
 */
package com.velralio.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.ActivityConfig;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.CustomerServiceHotelComplaintAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.CallBackAppointmentParam;
import com.velralio.customer.entity.CustomerServiceComplaintOrdersItemEntity;
import com.velralio.customer.entity.CustomerServiceComplaintStatusEntity;
import com.velralio.customer.entity.others.HotelOrderEntity;
import com.velralio.customer.entity.others.HotelOrderListEntity;
import com.velralio.customer.entity.request.CustomerCallReq;
import com.velralio.customer.entity.request.GetComplaintStatusReq;
import com.velralio.customer.entity.request.GetHotelOrderListReq;
import com.velralio.customer.entity.request.QueryCallbackStatReq;
import com.velralio.customer.ui.EmptyView;
import com.velralio.customer.ui.PhoneCustomerCallDialog;
import com.velralio.customer.ui.SuperListView;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerRouteUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.process.HttpHeader;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 酒店客人投诉
 */
public class CustomerServiceHotelComplaintActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * Page size sent to the server; refreshList treats a page shorter than this as the last one.
	 */
	private static final int ORDER_COUNT_ONETIME = 20;//一次请求的数量
	/**
	 * Reset to 0 by pull-down refresh and advanced only in refreshList after a full page, so
	 * load-more always asks for the page after the last full one.
	 */
	private int pageIndex = 0;			// 服务端pageindex
	/**
	 * Copied from pageIndex when a page is rendered; complaint-status data is then passed to the
	 * adapter with complaintPageIndex != 0, the same first-page flag setData receives.
	 */
	private int complaintPageIndex = 0;	// 在投诉列表中是第几页

	private View noResultTip;
	private EmptyView noResultView;
	private Context mContext;
	private SuperListView hotelComplaintListView;
	private ArrayList<HotelOrderEntity> hotelOrderList;
	private CustomerServiceHotelComplaintAdapter hotelComplaintAdapter;
	private static final String TAG = "CustomerServiceHotelComplaintActivity ";
	private static final int ACTIVITY_OTHERCOMPLAINT = 2;
	private static final int ACTIVITY_LOGIN_FOR_NOROOM = 181;
	private SharedPreferences hotelCommentDraftShare;
	private static final String HOTEL_COMPLAINT = "hotel_complaint";
	/**
	 * Latest complaint list from the server; handed to the adapter before its red-dot flags are
	 * computed.
	 */
	private List<CustomerServiceComplaintOrdersItemEntity> complaintOrders;
	/**
	 * Order ids collected across every loaded page and sent with each complaint-status request;
	 * only pull-down refresh clears it.
	 */
	private List<Integer> orderIdList;
	/**
	 * Starts empty and is replaced by the list parsed from preferences whenever a non-empty cached
	 * string exists.
	 */
	private List<CustomerServiceComplaintOrdersItemEntity> localComplaintOrders;// 本地投诉数据缓存
	/**
	 * Complaint id returned by a child screen; a changed order whose complaint has this id gets no
	 * red dot. Reset to 0 on every non-login result.
	 */
	private int complaintDetailId;						// 投诉详情Id，进入投诉详情时拿到的
	/**
	 * Replaced in initLocalData by the "targetId" extra, which is null if the intent lacks it.
	 */
	private String targetId = "1";
	/**
	 * Fallback numbers for the call dialog, used when offline or when customerInbound returns
	 * empty values.
	 */
	private String defaultInlandPhoneNum = "4000000000";
	private String defaultOverseasPhoneNum = "860000000000";
	/**
	 * Request code for the callback appointment screen.
	 */
	private final int BACKTOPHONECUSTOMERHOME = 81;		// 预约成功返回码
	/**
	 * Read when the activity is created, and again after a login started from this page.
	 */
	private String phoneNumber = User.getInstance().getPhoneNo();
	/**
	 * Values from the queue state (timeDiv, wait count, wait minutes) and the last callback query,
	 * read later by the queue dialog.
	 */
	private List<Integer> timedataList;
	private int expectWaitTime;
	private int waitNumber;
	private String desiredTime;

	/**
	 * The row position is ignored; every phone button starts the same service-status request for
	 * targetId.
	 */
	private CustomerServiceHotelComplaintAdapter.ICustomerServiceHotelComplaintClickListener listener = new CustomerServiceHotelComplaintAdapter.ICustomerServiceHotelComplaintClickListener() {

        @Override
        public void click_phoneCustomerService(int mPosition) {
            requestCustomerCallData(targetId);
            MVTTools.recordClickEvent("userPdomHOtherPage", "domhotelother_telfb");
        }
    };

	@Override
	protected void initContentView() {
		setContentView(R.layout.customer_service_hotel_complaint_activity);
		setHeader(R.string.hotel_complaint_title);
		if (!User.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, ACTIVITY_LOGIN_FOR_NOROOM);
		} else {
			init();
			addListener();
		}
	}

	/**
	 * A cancelled login closes the page, and a successful one reloads the phone number and runs
	 * the same setup. Any other result re-requests complaint status with the collected ids, so red
	 * dots refresh after returning from a detail screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTIVITY_LOGIN_FOR_NOROOM) {
			if (resultCode != RESULT_OK) {
				finish();
			} else {
				phoneNumber = User.getInstance().getPhoneNo();
				init();
				addListener();
			}
		} else {
			complaintDetailId = 0;
			if (resultCode == 8212) {
				finish();
			}
			if (data != null) {
				complaintDetailId = data.getIntExtra("complaintDetailId", 0);
			}
			requestComplaintStatus();
		}
	};

	@Override
	protected void initLocalData(Bundle savedInstanceState) {
		super.initLocalData(savedInstanceState);
		// The local cache list is created here so findComplaintEntity always has a list to scan,
		// even before any cached data is read.
		targetId = getIntent().getStringExtra("targetId");
		localComplaintOrders = new ArrayList<CustomerServiceComplaintOrdersItemEntity>();
	}

	/**
	 * 获取所有酒店投诉订单
	 *
	 * @param pageIndex
	 */
	private void requestHotelComplaint(int pageIndex) {
		try {
			GetHotelOrderListReq req = new GetHotelOrderListReq();
			req.CardNo = User.getInstance().getCardNo();
			req.StartTime = this.getOrderDate();
			req.EndTime = CalendarUtils.getCalendarInstance().getTime();
			req.PageSize = ORDER_COUNT_ONETIME;
			req.PageIndex = pageIndex;
			req.FilterType = 0;
			requestHttp(req, CustomerAPI.getHotelOrderList, StringResponse.class, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取服务端默认开始时间
	private Date getOrderDate() {
		// Calendar.add clamps the day of month, so a day past the end of the target month becomes
		// that month's last day.
		Calendar startDate = (Calendar) CalendarUtils.getCalendarInstance();
		startDate.add(Calendar.MONTH, -6);
		return startDate.getTime();
	}

	private void init() {
		// The first page request goes out with the current pageIndex, which is 0 on first entry.
		requestHotelComplaint(pageIndex);
		mContext = this;
		// The preferences handle is created only once, even if init runs again after login.
		if (hotelCommentDraftShare == null) {
			hotelCommentDraftShare = getSharedPreferences(HOTEL_COMPLAINT, Context.MODE_PRIVATE);
		}
		MVTTools.recordShowEvent("userPdomHOtherPage");
		orderIdList = new ArrayList<Integer>();
		noResultTip = findViewById(R.id.customerservice_hotel_complaint_noresult);
		noResultView = (EmptyView) findViewById(R.id.ev_noresult);
		hotelComplaintListView = (SuperListView) findViewById(R.id.customerserview_hotel_complaint_list);
		hotelOrderList = new ArrayList<HotelOrderEntity>();
		// The adapter receives the same hotelOrderList that the item click handler reads rows
		// from.
		hotelComplaintAdapter = new CustomerServiceHotelComplaintAdapter(this, hotelOrderList);
		hotelComplaintAdapter.setListener(listener);
		hotelComplaintListView.setAdapter(hotelComplaintAdapter);
	}

	private void addListener() {
		noResultView.setNavClickListener(navClickListener);
		hotelComplaintListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					try {
						// The position is shifted by one, so the list's first row is not an order.
						// An out-of-range position throws, and the exception is logged.
						HotelOrderEntity orderEntity = hotelOrderList.get(position - 1);
						long orderNo = orderEntity.getOrderNo();
						gotoHotelOrderDetailsPage(orderNo);
					} catch (Exception e) {
						LogWriter.logException(TAG, "", e);
					}
				}


		});

		hotelComplaintListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing the ids and restarting at page 0 makes refreshList clear the old rows
				// and limits later status requests to reloaded orders.
				orderIdList.clear();
				pageIndex = 0;
				requestHotelComplaint(pageIndex);
			}
		});

		hotelComplaintListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// pageIndex was already advanced by refreshList after the previous full page.
				requestHotelComplaint(pageIndex);
			}
		});
	}

	// 跳到订单详情页面
	protected void gotoHotelOrderDetailsPage(long repeatOrderNo) {
		// Opens the order details plugin screen. If the plugin package is missing, the error is
		// logged and nothing opens. Returning from it re-requests complaint status through
		// onActivityResult.
		try {
			Intent intent = Mantis.getPluginIntent(this, ActivityConfig.HotelOrderDetailsActivity.getPackageName(),
					ActivityConfig.HotelOrderDetailsActivity.getActivityName());
			intent.putExtra("OrderNo", repeatOrderNo);
			startActivityForResult(intent, ACTIVITY_OTHERCOMPLAINT);
		} catch (PackageManager.NameNotFoundException e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	// 呼叫客服接口
	protected void requestCustomerCallData(String targetId) {
		// Offline, the call dialog opens at once with the current default numbers. Online,
		// getServerStat starts the response chain handled in onTaskPost.
		if (NetUtils.isNetworkReady(this)) {
			try {
				CustomerCallReq req = new CustomerCallReq();
				req.target = targetId;
				req.clientType = HttpHeader.getClientType() + "";
				req.deviceId = HttpHeader.getDeviceId();
				// cardNo is an empty string when no user is logged in or the card number is 0.
				if (User.getInstance().isLogin()) {
					if (User.getInstance().getCardNo() != 0) {
						req.cardNo = User.getInstance().getCardNo() + "";
					} else {
						req.cardNo = "";
					}
				} else {
					req.cardNo = "";
				}
				requestHttp(req, CustomerAPI.getServerStat, StringResponse.class, true);
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
			}
		} else {
			// 客服默认值
			this.showCallCustomerPhoneDialog();
		}
	}

	// 获取默认号码，用于显示给客户
	private void requestCustomerInbound() {
		// The response replaces the default numbers, then opens the call dialog.
		CustomerCallReq req = new CustomerCallReq();
		req.cardNo = User.getInstance().getCardNo() + "";
		req.target = targetId;
		req.phoneNumber = phoneNumber;
		requestHttp(req, CustomerAPI.customerInbound, StringResponse.class, true);
	}

	/**
	 * 预约成功提示弹出框
	 */
	private void requestAppointmentSuccess() {
		// The response tells whether a callback is already booked: an empty RequestId means none
		// is.
		try {
			QueryCallbackStatReq req = new QueryCallbackStatReq();
			req.PhoneNumber = phoneNumber;
			req.Target = targetId;
			req.CardNo = User.getInstance().getCardNo() + "";
			requestHttp(req, CustomerAPI.queryCallbackStat, StringResponse.class);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		// The response is parsed as a JSON object, and a parse failure is logged and dropped. Only
		// results that pass checkNetworkResponse are dispatched, keyed by the CustomerAPI value
		// stored on the request.
		super.onTaskPost(request, response);
		if (response != null) {
			JSONObject result;
			try {
				result = (JSONObject) JSONObject.parse(((StringResponse) response).getContent());
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
				return;
			}
			if (checkNetworkResponse(result)) {
				switch ((CustomerAPI) request.getRequestOption().getHusky()) {
				case getHotelOrderList:
					HotelOrderListEntity hotelOrderData = JSON.parseObject(result.toString(), HotelOrderListEntity.class);
					if (hotelOrderData != null && hotelOrderData.getOrders() != null) {
						// Ids are appended before the status request so that the request already
						// includes the new page's orders.
						this.getOrderIds(hotelOrderData.getOrders());// 获取订单id,查询投诉状态
						requestComplaintStatus();// 请求投诉状态
						refreshList(hotelOrderData.getOrders());// 刷新订单列表
					} else {
						// A response with no orders object shows the empty tip instead of the
						// list.
						noResultTip.setVisibility(View.VISIBLE);
						hotelComplaintListView.setVisibility(View.GONE);
					}
					break;
				case getComplaintStatus:
					CustomerServiceComplaintStatusEntity complaintStatusEntity = JSON.parseObject(result.toString(),
							CustomerServiceComplaintStatusEntity.class);
					if (complaintStatusEntity != null && complaintStatusEntity.isAvaliable()) {
						complaintOrders = complaintStatusEntity.getComplaintOrders();
						if (complaintOrders != null && complaintOrders.size() > 0) {
							hotelComplaintAdapter.setComplaintData(complaintOrders, complaintPageIndex != 0);
						}
						// Red-dot flags are computed only for an available status result, and
						// readComplaintStatus skips an empty list.
						this.readComplaintStatus(complaintStatusEntity);// 处理订单投诉状态红点变化,缓存复杂
					}
					break;
                case getServerStat:
					expectWaitTime = result.getIntValue("expectWaitTime");
					waitNumber = result.getIntValue("waitNumber");
					timedataList = JSONArray.parseArray(result.getJSONArray("timeDiv").toJSONString(), Integer.class);
					// A wait count of 0 means no queue, so the page fetches the phone numbers and
					// shows the call dialog. Otherwise it checks for an existing callback before
					// offering one.
					if (waitNumber == 0) {
						requestCustomerInbound();
					} else {
						requestAppointmentSuccess();
					}
                    break;
                case customerInbound:
					//获取客服默认值
					String inlandPhoneNum = result.getString("_access_number");
					String overseasPhoneNum = result.getString("overseasPhoneNum");

					// An empty or missing value keeps the previous number.
					if (!StringUtils.isEmpty(inlandPhoneNum)) {
						defaultInlandPhoneNum = inlandPhoneNum;
					}
					if (!StringUtils.isEmpty(overseasPhoneNum)) {
						defaultOverseasPhoneNum = overseasPhoneNum;
					}

					showCallCustomerPhoneDialog();
                    break;
                case queryCallbackStat:
                	JSONObject obj = result;
					String requestId = obj.getString("RequestId");
					desiredTime = obj.getString("DesiredTime");
					if (StringUtils.isEmpty(requestId)) {
						showCustomerPhoneQueueDialog();
					} else {
						DialogUtils.showInfo(this, "您已经预约过一次回电", "如有其它问题，可一并在电话中提出，无需再次预约");
					}
					break;
                default:
                    break;
				}
			}
		}
	}

	private void showCallCustomerPhoneDialog() {
		PhoneCustomerCallDialog dialog = new PhoneCustomerCallDialog(CustomerServiceHotelComplaintActivity.this,
				"全部订单-其他问题客服", defaultInlandPhoneNum, defaultOverseasPhoneNum);
		dialog.show();
	}

	private void showCustomerPhoneQueueDialog() {
		// Built from the last getServerStat values: waitNumber 3 and expectWaitTime 5 give
		// "前面还有3位排队，预计等待5分钟". The first button opens the appointment screen with the parameters
		// serialized as JSON. The second sets result code 821 and closes this page.
		DialogUtils.show2ButtonInfo(CustomerServiceHotelComplaintActivity.this, null, "前面还有" + waitNumber + "位排队，预计等待" + expectWaitTime + "分钟", "预约回电", "在线咨询", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	Intent reservationIntent = new Intent(mContext, CustomerCallBackAppointmentActivity.class);
				CallBackAppointmentParam appointmentParam1 = new CallBackAppointmentParam();
				appointmentParam1.setTarget(targetId);
				appointmentParam1.setOptionType(CallBackAppointmentParam.OptionType.FIRSTCALLBACK);
				appointmentParam1.setTimeData(timedataList);
				appointmentParam1.setCallbackPhone(phoneNumber);
				reservationIntent.putExtra("appointParam", JSONObject.toJSONString(appointmentParam1));
            	startActivityForResult(reservationIntent, BACKTOPHONECUSTOMERHOME);
            }
        }, new DialogInterface.OnClickListener() {

        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		setResult(821);
        		finish();
        	}
        });
	}

	// 处理订单投诉状态红点变化,缓存复杂
	private void readComplaintStatus(CustomerServiceComplaintStatusEntity complaintStatusEntity) {
		// The cache under "complaintOrders" is read only when the server returned at least one
		// complaint order. With no cached string, the previous localComplaintOrders is kept.
		List<CustomerServiceComplaintOrdersItemEntity> networkComplaintOrders = complaintStatusEntity.getComplaintOrders();
		if (networkComplaintOrders != null && networkComplaintOrders.size() > 0) {
			String jsonString = this.getPrefrences().getString("complaintOrders", null);
			if (!StringUtils.isEmpty(jsonString)) {
				localComplaintOrders = JSONArray.parseArray(jsonString, CustomerServiceComplaintOrdersItemEntity.class);
			}
			this.comparativeValue(localComplaintOrders, networkComplaintOrders);
		}
	}

	private void comparativeValue(List<CustomerServiceComplaintOrdersItemEntity> loacalComplaintOrders,
			List<CustomerServiceComplaintOrdersItemEntity> networkComplaintOrders) {

	// For each server entry found in the cache with a non-empty status, an equal status clears the
	// dot. A different status sets it, unless the complaint status is "nocomplaint" or the cached
	// complaint id equals complaintDetailId. With an empty cached status the flag is left
	// untouched. An uncached entry gets a dot unless its status is "nocomplaint". Example: cached
	// "A", server "B", complaint id 7, and the user just returned with complaintDetailId 7, so no
	// dot is shown.
	for (int i = 0; i < networkComplaintOrders.size(); i++) {
			CustomerServiceComplaintOrdersItemEntity netWorkComplaintOrdersItemEntity = networkComplaintOrders.get(i);
			long orderId = netWorkComplaintOrdersItemEntity.getOrderId();
			CustomerServiceComplaintOrdersItemEntity entity = findComplaintEntity(orderId, loacalComplaintOrders);
			if (entity != null) {
				String localStatus = entity.getProcessStatusCode();
				String netWorkStatus = netWorkComplaintOrdersItemEntity.getProcessStatusCode();
				if (!StringUtils.isEmpty(localStatus)) {
					if (localStatus.equals(netWorkStatus)) {
						netWorkComplaintOrdersItemEntity.setShowRedPot(false);
					} else {
						if (!"nocomplaint".equals(networkComplaintOrders.get(i).getComplaintStatusCode())) {
							netWorkComplaintOrdersItemEntity.setShowRedPot(true);
							if (complaintDetailId == entity.getComplaintId()) {
								netWorkComplaintOrdersItemEntity.setShowRedPot(false);
							}
						} else {
							netWorkComplaintOrdersItemEntity.setShowRedPot(false);
						}
					}
				}
			} else {
				if (!"nocomplaint".equals(networkComplaintOrders.get(i).getComplaintStatusCode())) {
					netWorkComplaintOrdersItemEntity.setShowRedPot(true);
				} else {
					netWorkComplaintOrdersItemEntity.setShowRedPot(false);
				}
			}
		}
	}

	private CustomerServiceComplaintOrdersItemEntity findComplaintEntity(long orderId, List<CustomerServiceComplaintOrdersItemEntity> loacalComplaintOrders) {
		// Linear scan that returns the first cached entry with the same order id, or null.
		Iterator<CustomerServiceComplaintOrdersItemEntity> iterator = loacalComplaintOrders.iterator();
		while (iterator.hasNext()) {
			CustomerServiceComplaintOrdersItemEntity entity = iterator.next();
			long localOrderId = entity.getOrderId();
			if (localOrderId == orderId) {
				return entity;
			}
		}
		return null;
	}

	private void requestComplaintStatus() {
		try {
			GetComplaintStatusReq req = new GetComplaintStatusReq();
			req.cardNo = User.getInstance().getCardNo();
			req.productCategory = 1;// 1 酒店
			req.orderIds = orderIdList;
			// The whole collected id list is sent, so later pages re-query the ids of earlier
			// pages too.
			requestHttp(req, CustomerAPI.getComplaintStatus, StringResponse.class, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取订单id
	private void getOrderIds(List<HotelOrderEntity> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// The long order number is narrowed to int; values outside the int range wrap, so
				// 4294967297 becomes 1.
				orderIdList.add(new Long(list.get(i).getOrderNo()).intValue());
			}
		}

	}

	private void refreshList(List<HotelOrderEntity> orders) {
		int count = orders.size();

		// On page 0 the refresh is marked complete and the backing list is cleared; later pages
		// end a load-more instead.
		if (pageIndex == 0) {
			hotelComplaintListView.onRefreshComplete();
			hotelOrderList.clear();
		} else {
			hotelComplaintListView.onLoadMoreComplete();
		}
		hotelComplaintAdapter.setData(orders, pageIndex != 0);
		complaintPageIndex = pageIndex;
		// A short page marks the end, and an empty first page shows the empty tip. A full page
		// advances pageIndex, and if the adapter then holds fewer than 10 rows, the next page is
		// fetched at once. Example: a first page of 20 makes pageIndex 1, and 20 rows means
		// waiting for load-more.
		if (count < ORDER_COUNT_ONETIME) {
			hotelComplaintListView.setLastPage();
			if (pageIndex == 0 && orders.size() == 0) {
				noResultTip.setVisibility(View.VISIBLE);
				hotelComplaintListView.setVisibility(View.GONE);
			}
		} else {
			pageIndex++;
			if (hotelComplaintAdapter.getCount() < 10) {
				this.requestHotelComplaint(pageIndex);
			}
			hotelComplaintListView.cancelLastPage();
		}
	}

	private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {

		@Override
		public void rightBtnClicked() {

		}

		@Override
		public void leftBtnClicked() {
			// While the window is locked the tap is ignored; otherwise the left button opens hotel
			// search, and the right button does nothing.
			if (!isWindowLocked()) {
				try {
					CustomerRouteUtils.gotoHotelSearch(CustomerServiceHotelComplaintActivity.this, 1);
				} catch (Exception e) {
					LogWriter.logException(TAG, -2, e);
				}
			}
		}

	};

}
