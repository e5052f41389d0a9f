/*
 * Shows the logged-in user's recent orders as a paged list for question-style after-sales service.
 * It has a toggle between all orders (orderType 0) and valid orders only (orderType 1), a top tip
 * whose dismissal is kept in preferences, and panels for no results, network error and not logged
 * in. Resume, pull-down refresh and a filter tap all reset paging to page 1 and re-enable both
 * query flags before calling requestRecentOrderFaq. That method posts the JSON request and tags it
 * with the filter flag and a request generation. onTaskPost drops outdated load-more replies and
 * hands the rest to processOrderAndResponse, which fills the adapter, advances pageIndex and sets
 * the empty-state texts. initView runs in onViewCreated, then initEvent and initData in
 * onActivityCreated, so the views and queryFlag exist before onResume sends the first request.
 */
package com.velralio.customer.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.adapter.OrderFaqServiceAdapter;
import com.velralio.customer.base.BaseVolleyFragment;
import com.velralio.customer.entity.RecentOrderQueryFlag;
import com.velralio.customer.entity.response.GetRecentOrdersResp;
import com.velralio.customer.ui.EmptyView;
import com.velralio.customer.ui.SuperListView;
import com.velralio.customer.utils.CustomerRouteUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.util.NetUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

/**
 * Description: 问答式售后服务Fragment
 */
public class OrderFAQServiceFragment extends BaseVolleyFragment<IResponse<?>> {
	
	/**
	 * MVT事件标识
	 */
	public static final String MVT_PAGE_EVENT = "userAfterServicePage";
	
	/**
	 * FAQ顶部提示显示状态
	 */
	private final static String FAQ_TOP_TIP_SHOW_STATE = "faqTopTipShowState";
	
	/**
	 * 问答式售后服务列表分页条件，查询10条记录
	 */
	private static final int PAGE_SIZE = 10;
	
	/**
	 * 顶部可关闭的提示面板
	 */
	private View faqTopTipView;
	
	/**
	 * 关闭顶层提示信息按钮
	 */
	private View closeTopTipBtn;
	
	/**
	 * 最近订单
	 */
	private SuperListView recentOrderListView;
	
	/**
	 * 最近订单适配器
	 */
	private OrderFaqServiceAdapter recentOrderAdapter;
	
	/**
	 * 当前请求页码
	 */
	private int pageIndex = 1;
	
	/**
	 * 最大订单条数
	 */
	private int totalCount = 0;
	
	/**
	 * 没有查询结果界面
	 */
	private View noResultLayout;
	
	/**
	 * 网络异常界面
	 */
	private View netErrorLayout;
	
	/**
	 * 未登录状态界面
	 */
	private View unLoginLayout;
	
	/**
	 * 没有查询结果提示
	 */
	private EmptyView noResultBtn;
	
	/**
	 * 网络异常提示
	 */
	private EmptyView netErrorBtn;
	
	/**
	 * 未登录提示
	 */
	private EmptyView unLoginBtn;
	
	/**
	 * 查询订单标志
	 */
	private RecentOrderQueryFlag queryFlag;
	
	/**
	 * 加载过滤查询等待
	 */
	private ProgressBar loadingBar;
	
	/**
	 * 订单过滤
	 */
	private TextView filterOrder;
	
	/**
	 * 0代表查询所有订单
	 * 
	 * 1代表只看有效订单
	 */
	private int orderType;
	
	/**
	 * 标示是否是点击订单过滤动作产生的请求
	 */
	private boolean filterActionReq;
	
	/**
	 * 服务端返回最真实订单时候，设置改变量为真
	 */
	private boolean realHaveOrder;

	/**
	 * 第一页请求的序号，用于识别过期的加载更多响应
	 */
	private int requestGeneration;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_order_faq_service, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView fills the view fields that initEvent, run later in onActivityCreated, attaches
		// listeners to.
		initView(view);
		// 订单售后服务界面进入
		MVTTools.recordShowEvent(MVT_PAGE_EVENT);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// queryFlag stays null until initData runs, which is why other callers check it for null
		// before resetting its flags.
		initEvent();
		initData();
	}


	@Override
	public void onResume() {
		super.onResume();
		// The login check runs on every resume, so coming back from LoginActivity after logging in
		// triggers a fresh first-page request.
		if (!User.getInstance().isLogin()) {
			unLoginLayout.setVisibility(View.VISIBLE);
		} else {
			unLoginLayout.setVisibility(View.GONE);
			// Resetting to page 1 makes requestRecentOrderFaq increment requestGeneration, so
			// replies to any load-more still in flight are ignored.
			pageIndex = 1;
			if (queryFlag != null) {
				queryFlag.queryHotelOrderFlag = true;
				queryFlag.queryFlightOrderFlag = true;
			}
			// 进入之后直接搜索
			requestRecentOrderFaq(orderType);
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		faqTopTipView = view.findViewById(R.id.ll_faq_service_top_tip);
		closeTopTipBtn = view.findViewById(R.id.iv_close_tip);
		recentOrderListView = (SuperListView) view.findViewById(R.id.slv_order_faq);
		noResultLayout = view.findViewById(R.id.ll_no_result);
		netErrorLayout = view.findViewById(R.id.ll_net_error);
		unLoginLayout = view.findViewById(R.id.ll_unlogin);
		
		noResultBtn = (EmptyView) view.findViewById(R.id.ev_noresult);
		netErrorBtn = (EmptyView) view.findViewById(R.id.ev_net_error);
		unLoginBtn = (EmptyView) view.findViewById(R.id.ev_unlogin);
		loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading_progress_bar);
		filterOrder = (TextView) view.findViewById(R.id.tv_order_filter);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		closeTopTipBtn.setOnClickListener(this);
		filterOrder.setOnClickListener(this);
		// Unselected matches the default orderType of 0, which means all orders.
		filterOrder.setSelected(false);
		filterOrder.setText("只看有效订单");
		noResultBtn.setNavClickListener(noResultClickListener);
		netErrorBtn.setNavClickListener(netErrorClickListener);
		unLoginBtn.setNavClickListener(unloginClickListener);
		recentOrderListView.setFooterStyle(R.string.loading_more, false, true);
		// 刷新事件
		recentOrderListView
				.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull-down refresh performs the same reset as onResume, restarting from
						// the first page with both flags on.
						pageIndex = 1;
						if (queryFlag != null) {
							queryFlag.queryHotelOrderFlag = true;
							queryFlag.queryFlightOrderFlag = true;
						}
						requestRecentOrderFaq(orderType);
					}
				});
		// 加载更多
		recentOrderListView
				.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Load more reuses pageIndex, which processOrderAndResponse already
						// advanced after the previous page. Because pageIndex is not 1 here,
						// requestGeneration is not incremented.
						requestRecentOrderFaq(orderType);
					}
				});
		// 显示/隐藏过滤按钮
		recentOrderListView.setScrollStateListener(new SuperListView.OnScrollStateListener() {
			
			@Override
			public void showFilterButton() {
				filterOrder.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void hideFilterButton() {
				filterOrder.setVisibility(View.GONE);
			}
		});
		
		recentOrderListView.setFootertipsClickListener(new SuperListView.OnFootertipsClickListener() {
			
			@Override
			public void footerTipsClick() {
				// fragmentListener is null until setFragmentListener is called, so footer taps do
				// nothing before then.
				if (fragmentListener != null) {
					fragmentListener.footerViewClick();
				}
			}
		});
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// Defaults to true, so the tip shows until it is closed once; the close button stores
		// false at the iv_close_tip case.
		boolean isShowTopTip = getPrefrences().getBoolean(FAQ_TOP_TIP_SHOW_STATE, true);
		if (isShowTopTip) {
			faqTopTipView.setVisibility(View.VISIBLE);
		} else {
			faqTopTipView.setVisibility(View.GONE);
		}
		
		// The real total arrives with the first page of each query; until then it is zero.
		totalCount = 0;
		queryFlag = new RecentOrderQueryFlag();
		queryFlag.queryHotelOrderFlag = true;
		queryFlag.queryFlightOrderFlag = true;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the base class reports the window as locked, and super.onClick
		// is skipped too.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_close_tip:
			faqTopTipView.setVisibility(View.GONE);
			saveFaqTopTipShowState(false);
			break;
		case R.id.tv_order_filter:
			// Set before the request is built so its value is captured in the request tag;
			// processOrderAndResponse clears it afterwards.
			filterActionReq = true;
			boolean seleced = filterOrder.isSelected();
			filterOrder.setSelected(!seleced);
			if (!filterOrder.isSelected()) {
				Toast.makeText(getActivity(), "切换至全部订单", Toast.LENGTH_SHORT).show();
			}
			// Selected maps to orderType 1 (valid orders only) and unselected to 0, and the value
			// is kept in the field for later refresh and load-more calls.
			orderType = filterOrder.isSelected() ? 1 : 0;
			pageIndex = 1;
			if (queryFlag != null) {
				queryFlag.queryHotelOrderFlag = true;
				queryFlag.queryFlightOrderFlag = true;
			}
			// The list's last-page state is cleared here and set again by processOrderAndResponse
			// once the new total is known.
			recentOrderListView.cancelLastPage();
			requestRecentOrderFaq(orderType);
			break;
		default:
			break;
		}
	}

	/**
	 * 预订酒店
	 */
	private void gotoBookHotelOrder() {
		try {
			CustomerRouteUtils.gotoHotelSearch(getActivity(), 1);
		} catch (Exception e) {
			// Routing failures are only logged, so a failed navigation leaves this page unchanged.
			LogWriter.logException("BaseActivity", -2, e);
		}
	}
	
	/**
	 * 点击没有查询到订单请求
	 */
	private EmptyView.NavClickListener noResultClickListener = new EmptyView.NavClickListener() {

		@Override
		public void leftBtnClicked() {
			if (isWindowLocked()) {
				return;
			}
			gotoBookHotelOrder();
		}

		@Override
		public void rightBtnClicked() {

		}
	};

	/**
	 * 网络异常重新请求
	 */
	private EmptyView.NavClickListener netErrorClickListener = new EmptyView.NavClickListener() {
		@Override
		public void leftBtnClicked() {
			if (isWindowLocked()) {
				return;
			}
			netErrorLayout.setVisibility(View.GONE);
			// The error panel is hidden first and the retry runs 300 ms later on the view's queue,
			// using whatever orderType is current at that moment.
			netErrorLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					requestRecentOrderFaq(orderType);
				}
			}, 300);
		}

		@Override
		public void rightBtnClicked() {

		}
	};

	/**
	 * 去登录操作
	 */
	private EmptyView.NavClickListener unloginClickListener = new EmptyView.NavClickListener() {
		@Override
		public void leftBtnClicked() {
			if (isWindowLocked()) {
				return;
			}
			gotoLogin();
		}

		@Override
		public void rightBtnClicked() {

		}
	};

	/**
	 * 去登录界面
	 */
	private void gotoLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 保存faq顶部提示显示信息
	 * 
	 * @param isShowTip
	 */
	private void saveFaqTopTipShowState(boolean isShowTip) {
		SharedPreferences.Editor editor = getPrefrences().edit();
		editor.putBoolean(FAQ_TOP_TIP_SHOW_STATE, isShowTip);
		editor.apply();
	}


	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// The loading bar is hidden for every reply, including a null one.
		loadingBar.setVisibility(View.GONE);
		if (t!=null) {
			JSONObject result = null;
			try {
				// If the content cannot be parsed, the error is logged and result stays null, so
				// only the refresh and load-more states are ended. The loading bar is still hidden above.
				result = (JSONObject) JSONObject.parse(((StringResponse)t).getContent());
			} catch (Exception e) {
				LogWriter.logException("BaseActivity", "", e);
			}
			// The CustomerAPI value on the request option selects the handler; only
			// getRecentOrderAndFAQList is processed.
			CustomerAPI api = (CustomerAPI) request.getRequestOption().getHusky();
			if (result != null) {
				// When the base check rejects the reply, both refresh and load-more states end and
				// the list is left unchanged.
				if (checkNetworkResponse(result)) {
					switch (api) {
					case getRecentOrderAndFAQList:
						// The tag holds the filterActionReq value captured when this request was
						// built, so a response still knows whether a filter tap triggered it. This
						// holds even if a later tap has changed the field since.
						Object[] tag = (Object[]) request.getRequestOption().getTag();
						// The Integer is unboxed, so values are compared, not references. Example:
						// a load-more sent with generation 2 arrives after a refresh sent
						// generation 3; it is skipped, and only its load-more state is ended.
						if ((Integer) tag[1] != requestGeneration) {
							recentOrderListView.onLoadMoreComplete();
							break;
						}
						boolean filterActionReqCurrent = (Boolean) tag[0];
						processOrderAndResponse(result, filterActionReqCurrent);
						break;
					default:
						break;
					}		
				} else {
					recentOrderListView.onRefreshComplete();
					recentOrderListView.onLoadMoreComplete();
				}
			} else {
				recentOrderListView.onRefreshComplete();
				recentOrderListView.onLoadMoreComplete();
			}
		}
	}

	@Override
	public void onTaskError(ElongRequest request,  NetFrameworkError ex) {
		// The filter button is hidden on any error; for the order list, both list states also end
		// and a network toast is shown.
		loadingBar.setVisibility(View.GONE);
		filterOrder.setVisibility(View.GONE);
		CustomerAPI myElongAPI = (CustomerAPI) request.getRequestOption().getHusky();
		if (myElongAPI == CustomerAPI.getRecentOrderAndFAQList) {
			recentOrderListView.onRefreshComplete();
			recentOrderListView.onLoadMoreComplete();
			DialogUtils.showToast(getActivity(), R.string.network_error, true);
		}
		super.onTaskError(request, ex);
	}


	/**
	 * 处理订单返回信息
	 * @param result
	 * @param filterActionReqCurrent
	 */
	private void processOrderAndResponse(JSONObject result,
			boolean filterActionReqCurrent) {
		if (result != null) {
			GetRecentOrdersResp resp = JSONObject.parseObject(
					result.toString(), GetRecentOrdersResp.class);
			// realHaveOrder is only ever set to true in this class, so once an all-orders query
			// returns orders it stays true for the fragment's lifetime.
			if (orderType==0 && resp.recentOrderInfos!=null && resp.recentOrderInfos.size()>0) {
				realHaveOrder = true;
			}
			// 刷新或加载结束
			if (pageIndex == 1) {
				recentOrderListView.onRefreshComplete();
			} else {
				recentOrderListView.onLoadMoreComplete();
			}
			// 是否还有下一页的标志
			queryFlag.queryFlightOrderFlag = resp.recentOrderCountFlag.hasMoreFlightOrderFlag;
			queryFlag.queryHotelOrderFlag = resp.recentOrderCountFlag.hasMoreHotelOrderFlag;
			// 设置订单列表
			if (recentOrderAdapter == null) {
				recentOrderAdapter = new OrderFaqServiceAdapter(getActivity());
				recentOrderListView.setAdapter(recentOrderAdapter);
			}
			// Replies triggered by a filter tap pass an extra true to setData, and any page after
			// the first is added to the existing data.
			if (filterActionReqCurrent) {
				recentOrderAdapter.setData(resp.recentOrderInfos,
						pageIndex != 1, true);
			} else {
				recentOrderAdapter.setData(resp.recentOrderInfos,
						pageIndex != 1);
			}
			// getCount covers every page loaded so far. Example: with totalCount 25 and 10 per
			// page, counts 10 and 20 move pageIndex to 2 and then 3, and 25 marks the last page.
			int currentCount = recentOrderAdapter.getCount();
			if (pageIndex == 1) {
				// totalCount is taken only from first-page replies; later pages keep that value.
				totalCount = resp.totalCount;
				recentOrderListView.setSelection(0);
			}
			// 表示还有下一页
			if (currentCount < totalCount) {
				pageIndex++;
				recentOrderListView.cancelLastPage();
			} else {
				recentOrderListView.setLastPage();
			}
			// An empty list shows the no-result panel and hides the filter, but the branches below
			// may make the filter visible again.
			showNoResultView(currentCount <= 0);
			// If orders were ever seen, the filter stays visible and the empty text says there are
			// no valid orders. Otherwise the filter is hidden and the empty view shows its left
			// button, which leads to hotel search.
			if (filterActionReq) {
				if (realHaveOrder) {
					filterOrder.setVisibility(View.VISIBLE);
					if (resp.recentOrderInfos != null && resp.recentOrderInfos.size() <= 0) {
						// 如果此时是通过点击历史订单过滤，产生的请求，有历史订单，但是没有有效订单给出提示
						noResultBtn.setLeftButtonVisible(false);
						noResultBtn.setEmptyText("暂无有效订单");
					}
				} else {
					filterOrder.setVisibility(View.GONE);
					noResultBtn.setLeftButtonVisible(true);
					noResultBtn.setEmptyText("暂无订单");
				}
			} else {
				if (realHaveOrder) {
					filterOrder.setVisibility(View.VISIBLE);
					noResultBtn.setLeftButtonVisible(false);
					noResultBtn.setEmptyText("暂无有效订单");
				} else {
					filterOrder.setVisibility(View.GONE);
					noResultBtn.setLeftButtonVisible(true);
					noResultBtn.setEmptyText("暂无订单");
				}
			}
			// Cleared after each processed reply, so later refreshes and load-mores are not
			// treated as filter taps.
			filterActionReq = false;
		}
	}

	/**
	 * 请求最近订单列表信息
	 */
	private void requestRecentOrderFaq(int orderType) {
		if (!User.getInstance().isLogin()) {
			unLoginLayout.setVisibility(View.VISIBLE);
		} else {
			unLoginLayout.setVisibility(View.GONE);
			// With no network, the error panel is shown, no request is sent and pageIndex is left
			// unchanged.
			if (!NetUtils.isNetworkReady(getActivity())) {
				netErrorLayout.setVisibility(View.VISIBLE);
			} else {
				netErrorLayout.setVisibility(View.GONE);
				JSONObject params = new JSONObject();
				// Card number, email and phone come from the User singleton, and the queryFlag
				// object is included as the queryFlag parameter.
				params.put("cardNo", User.getInstance().getCardNo());
				params.put("pageSize", PAGE_SIZE);
				params.put("pageNo", pageIndex);
				params.put("platform", "android");
				params.put("queryFlag", queryFlag);
				params.put("orderType", orderType);
				params.put("email", User.getInstance().getEmail());
				params.put("phoneNo", User.getInstance().getPhoneNo());
				RequestOption req = new RequestOption();
				req.setJsonParam(params);
				// The current filterActionReq and request generation are attached as the tag so
				// onTaskPost can read them from the request that carried them.
				if (pageIndex == 1) {
					// Only first-page requests start a new generation, so each load-more carries
					// the generation of the first page it extends.
					requestGeneration++;
				}
				// Position 0 holds the Boolean filter flag and position 1 the Integer generation;
				// onTaskPost reads them back by the same positions.
				req.setTag(new Object[] {filterActionReq, requestGeneration});
				requestHttp(req, CustomerAPI.getRecentOrderAndFAQList, StringResponse.class, false);
				// Shown once the request is sent; onTaskPost or onTaskError hides it again.
				loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 控制没有查询结果界面
	 * 
	 * @param isNoResult
	 */
	private void showNoResultView(boolean isNoResult) {
		if (isNoResult) {
			noResultLayout.setVisibility(View.VISIBLE);
			filterOrder.setVisibility(View.GONE);
		} else {
			noResultLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 点击FooterViewListener回调接口
	 *
	 */
	public interface OnFragmentListener{
		/**
		 * 点击footerView之后通知主界面事件
		 */
		void footerViewClick();
	}
	
	/**
	 * 点击FooterView回调接口
	 */
	private OnFragmentListener fragmentListener;
	
	/**
	 * 设置监听
	 * @param fragmentListener
	 */
	public void setFragmentListener(OnFragmentListener fragmentListener) {
		// The listener is called from the footer-tips click handler set up in initEvent.
		this.fragmentListener = fragmentListener;
	}
}
