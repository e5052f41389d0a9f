/*
 * Lists today's confirmed hotel orders for the "arrived, no room" case, fifty per page. Building
 * the page requires a login: a logged-out user is sent to login, and the page is built only on
 * RESULT_OK, otherwise the activity finishes. initData sends one request and picks one of three
 * API values by mode. onTaskPost then uses that value to replace the list on first load or
 * refresh, or to append to it on load more. Tapping a row opens the hotel order detail plugin, the
 * phone button opens a call dialog, and the empty view's left button goes to hotel search.
 */
package com.velralio.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.ActivityConfig;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.CustomerServiceComeToHotelNoRoomAdapter;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.others.HotelOrderEntity;
import com.velralio.customer.entity.others.HotelOrderListEntity;
import com.velralio.customer.entity.request.GetHotelOrdersByClientStatusReq;
import com.velralio.customer.ui.EmptyView;
import com.velralio.customer.ui.PhoneCustomerCallDialog;
import com.velralio.customer.ui.SuperListView;
import com.velralio.customer.utils.CustomerRouteUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * 本文件描述的类功能:CustomerServiceComeToHotelNoRoomActivity，今日入住订单-到店无房
 */
public class CustomerServiceComeToHotelNoRoomActivity extends BaseVolleyActivity<IResponse<?>>{
	private static final String TAG = "PluginBaseActivity";
	/**
	 * Request modes passed to initData as its second argument; INIT_FIRST_PAGE_DATA is the page
	 * index 0, a separate meaning that shares the same value.
	 */
	private static final int INIT_DATA = 0;
	private static final int REFRESH_DATA = 1;
	private static final int LOAD_MORE = 2;
	private static final int INIT_FIRST_PAGE_DATA = 0;

	private Activity mContext;
	
	private CustomerServiceComeToHotelNoRoomAdapter orderAdapter;
	private List<HotelOrderEntity> orderListDataAll;
	
	private SuperListView hotelOrderListview;
	private View noResultLayout;
	private EmptyView noResultView;
	/**
	 * Request code that onActivityResult matches to resume setup after login.
	 */
	private static final int ACTIVITY_LOGIN_FOR_OTHERCOMPLAIN = 181;
	private static final int PAGESIZE = 50;
	/**
	 * Next page index for load more, incremented after each load-more request.
	 */
	private int pageindex = 0;
	/**
	 * Status text sent as ClientStatusDesc so the server returns only orders in this status.
	 */
	private static final String CONFIRM = "已经确认";
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.customer_service_come_to_hotel_no_room);
		setHeader(getString(R.string.today_order));
		MVTTools.recordShowEvent("userPdomHNoroomPage");
			if (!User.getInstance().isLogin()) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, ACTIVITY_LOGIN_FOR_OTHERCOMPLAIN);
			} else {
				initView();
				initLocalData();
				initData(INIT_FIRST_PAGE_DATA, INIT_DATA);
				addListener();
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Only the login request code is handled; setup repeats the same four steps as the
			// logged-in path.
			case ACTIVITY_LOGIN_FOR_OTHERCOMPLAIN:
				if (resultCode == Activity.RESULT_OK) {
					initView();
					initLocalData();
					initData(INIT_FIRST_PAGE_DATA, INIT_DATA);
					addListener();
				} else {
					finish();
				}
				break;
	}
	}
	
	private void initView(){
		hotelOrderListview = (SuperListView) findViewById(R.id.customer_service_come_to_hotel_no_room_listview);
		hotelOrderListview.setFooterStyle(R.string.loadmore_hotelorder, false,true);
		noResultLayout = findViewById(R.id.customer_service_hotel_noresult);
		noResultView = (EmptyView) findViewById(R.id.ev_noresult);
		}

	private void initData(int index,int id){
		// mContext is set here; the call dialog uses it, so initData must have run first.
		mContext=this;
		CustomerAPI api = CustomerAPI.getHotelOrdersByClientStatus;
		// Unknown modes keep the first-load API.
		switch (id) {
			case REFRESH_DATA:
				api = CustomerAPI.getHotelOrdersByClientStatusFefreshData;
				break;
			case LOAD_MORE:
				api = CustomerAPI.getHotelOrdersByClientStatusLoadMore;
				break;
			case INIT_DATA:
				api = CustomerAPI.getHotelOrdersByClientStatus;
				break;
			default:
				break;
		}
		// The range runs from today to tomorrow, both as yyyy-MM-dd; Calendar rolls the last day
		// of a month into the first of the next.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendarstart = Calendar.getInstance();
		calendarstart.setTime(new Date());
		calendarstart.add(Calendar.DAY_OF_MONTH, 0);// 今天
		Date datestart = calendarstart.getTime();
		String startTime = sdf.format(datestart);

		Calendar calendarend = Calendar.getInstance();
		calendarend.setTime(new Date());
		calendarend.add(Calendar.DAY_OF_MONTH, 1);// 今天的时间加1天
		Date dateend = calendarend.getTime();
		String endTime = sdf.format(dateend);
		
		GetHotelOrdersByClientStatusReq req = null;
		try{
			req = new GetHotelOrdersByClientStatusReq();
			req.CardNo = User.getInstance().getCardNo();
			req.PageSize = PAGESIZE;
			req.PageIndex = index;
			req.StartTime = startTime;
			req.EndTime = endTime;
			req.ClientStatusDesc=CONFIRM;
			requestHttp(req, api, StringResponse.class,true);
		}catch(Exception ex){
			LogWriter.logException(TAG, "",ex);
		}
	}
	
	
	private void initLocalData(){
		// Row clicks read orders from this list by position, and load more appends to it.
		orderListDataAll = new ArrayList<HotelOrderEntity>();
		orderAdapter = new CustomerServiceComeToHotelNoRoomAdapter(this,orderListDataAll);
		orderAdapter.setHotelOrderItemClickListener(orderclicklistener);
		hotelOrderListview.setAdapter(orderAdapter);
	}
	
	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// A null response is ignored, and a JSON parse error is logged before returning.
		if(t==null){
			return;
		}
		JSONObject result=null;
		try {
			result = (JSONObject) JSONObject.parse(((StringResponse) t)
					.getContent());	
		} catch (JSONException e) {
			LogWriter.logException(TAG, "",e);
			onRequestFailed((CustomerAPI) request.getRequestOption().getHusky());
			return;
		}
		// Results are dispatched only when checkNetworkResponse accepts them.
		boolean succeed = checkNetworkResponse(result);
			CustomerAPI originPostHusky = (CustomerAPI) request.getRequestOption().getHusky();
			if(succeed){
				switch(originPostHusky){
					case getHotelOrdersByClientStatus:
					HotelOrderListEntity hotelOrderData = JSON.parseObject(result.toString(), HotelOrderListEntity.class);
					// An empty or failed first load shows the no-result layout and hides the list.
					if (hotelOrderData== null || hotelOrderData.getOrders() == null || hotelOrderData.getOrders().size() <= 0) {
						// 返回错误，或者没有数据
						noResultLayout.setVisibility(View.VISIBLE);
						hotelOrderListview.setVisibility(View.GONE);
					} else {
						orderListDataAll.clear();
						orderAdapter.setData(hotelOrderData.getOrders());
						// A TotalCount below 50 marks the last page; for example, 30 stops load
						// more, while 120 allows it.
						if (hotelOrderData.getTotalCount() < PAGESIZE) {
							hotelOrderListview.setLastPage();
						}
					}
					break;
				case getHotelOrdersByClientStatusLoadMore: 
					// Called before parsing so the footer resets even when no orders come back.
					hotelOrderListview.onLoadMoreComplete();
					HotelOrderListEntity hotelOrderData2 = JSON.parseObject(result.toString(), HotelOrderListEntity.class);
					if (hotelOrderData2 == null || hotelOrderData2.getOrders() == null || hotelOrderData2.getOrders().size() <= 0) {
						// 返回错误，或者没有数据
						hotelOrderListview.setLastPage();
					} else {
						orderAdapter.setData(hotelOrderData2.getOrders());
						if (hotelOrderData2.getOrders().size() < PAGESIZE) {
							hotelOrderListview.setLastPage();
						}
					}
					break;
				case getHotelOrdersByClientStatusFefreshData: // 刷新
					// Refresh ends the pull state first, and an empty reply leaves the current
					// rows in place.
					hotelOrderListview.onRefreshComplete();
					HotelOrderListEntity hotelOrderData1 = JSON.parseObject(result.toString(), HotelOrderListEntity.class);
					if (hotelOrderData1 == null || hotelOrderData1.getOrders() == null
							|| hotelOrderData1.getOrders().size() <= 0) {
						// 返回错误，或者没有数据
					} else {
						orderListDataAll.clear();
						orderAdapter.setData(hotelOrderData1.getOrders());
						hotelOrderListview.cancelLastPage();
					}
					break;		
					default:
						break;	
				}
			} else {
				onRequestFailed(originPostHusky);
			}
	}
	
	private CustomerServiceComeToHotelNoRoomAdapter.HotelOrderItemClickListener orderclicklistener=new CustomerServiceComeToHotelNoRoomAdapter.HotelOrderItemClickListener() {
		@Override
		public void onClick_bt_hotel_complaint_phone() {
			MVTTools.recordClickEvent("userPdomHNoroomPage","domhotelnorm_telfb");
			showCallCustomerPhoneDialog();
		}
	};
	private void onRequestFailed(CustomerAPI api) {
		if (api == CustomerAPI.getHotelOrdersByClientStatusLoadMore) {
			pageindex--;
			hotelOrderListview.onLoadMoreComplete();
		} else if (api == CustomerAPI.getHotelOrdersByClientStatusFefreshData) {
			hotelOrderListview.onRefreshComplete();
		}
	}
	private void showCallCustomerPhoneDialog() {
		// Shows the call dialog with the title and two phone numbers given here.
		PhoneCustomerCallDialog dialog = new PhoneCustomerCallDialog(mContext, "今日入住订单-到店无房客服", "4000000000", "860000000000");
		dialog.show();
	}
	
	
	private void gotoHotelOrderDetailsPage(long repeatOrderNo) {
		 Intent intent;
		try {
			// Opens the detail activity inside the hotel plugin; if the package is not found, the
			// error is logged and nothing opens.
			intent = Mantis.getPluginIntent(this, ActivityConfig.HotelOrderDetailsActivity.getPackageName(), ActivityConfig.HotelOrderDetailsActivity.getActivityName());
			intent.putExtra("OrderNo", repeatOrderNo);
			startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			LogWriter.logException(TAG, -2, e);
		}
	}
	
	private void addListener(){
		hotelOrderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					// The clicked position is offset by one, so position 1 maps to list index 0;
					// out-of-range positions throw and are only logged.
					HotelOrderEntity orderEntity = orderListDataAll.get(position-1);
					long orderNo = orderEntity.getOrderNo();
					gotoHotelOrderDetailsPage(orderNo);
				} catch (Exception e) {
					LogWriter.logException(TAG, "",e);
				}
				
			}
		});
		hotelOrderListview.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always asks for page 0.
				pageindex = INIT_FIRST_PAGE_DATA;
				initData(INIT_FIRST_PAGE_DATA,REFRESH_DATA);
			}
		});
		hotelOrderListview.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Asks for the page after the last one loaded.
				initData(++pageindex,LOAD_MORE);
			}
		});
		noResultView.setNavClickListener(navClickListener);
	}
	
	
	private EmptyView.NavClickListener navClickListener = new EmptyView.NavClickListener() {
		@Override
		public void leftBtnClicked() {
			// Ignored while the window is locked; routes to hotel search with argument 1, and any
			// failure is logged.
			if(!isWindowLocked()){
					try {
						CustomerRouteUtils.gotoHotelSearch(CustomerServiceComeToHotelNoRoomActivity.this, 1);
					} catch (Exception e) {
						LogWriter.logException(TAG, -2, e);
					}
			}
		}
		@Override
		public void rightBtnClicked() {
		}
	};
	
	
	
}
