/*
 * Shows the progress of one hotel-order complaint, or of a full-refund application, and lets the
 * user cancel it or rate a closed case. The order arrives as an intent extra, either as an object
 * or as a JSON string. It fills the header fields and supplies the complaint id used to request
 * the detail. Every server reply returns through onTaskPost, which picks a branch by API and task
 * tag and then calls refreshComplaintDetail. That method toggles the cancel button, the
 * satisfaction row and the phone row, then rebuilds the progress nodes. processDetailType (0
 * complaint, 1 refund application) selects the header, the button text, the confirm text and what
 * back() returns to the caller.
 */
package com.velralio.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.customer.R;
import com.velralio.customer.CustomerAPI;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.ComplaintOrdersStatus;
import com.velralio.customer.entity.GetComplaintDetailResp;
import com.velralio.customer.entity.ProcessHistoryItem;
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.entity.request.GetComplaintDetailReq;
import com.velralio.customer.entity.request.UpdateComplaintReq;
import com.velralio.customer.ui.CustomerVerticalProgressView;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DialogUtils;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 投诉详情（申请全额退款流程进度详情）
 */
public class CustomerServiceComplaintProgressDetailActivity extends BaseVolleyActivity<IResponse<?>> {
	/** 异常常量：获取投诉详细 */
	private static final int EXCEPTION_GET_COMPLAINT_DETAIL = 0;

	/** 异常常量：更新投诉 */
	private static final int EXCEPTION_UPDATE_COMPLAINT = 1;

	/** 任务常量：取消投诉 */
	private static final int TASK_UPDATE_COMPLAINT_CANCEL = 1;

	/** 任务常量：是 */
	private static final int TASK_UPDATE_COMPLAINT_YES = 2;

	/** 任务常量：否 */
	private static final int TASK_UPDATE_COMPLAINT_NO = 3;

	/** 是否销毁 */
	private boolean isDestroy = false;

	/** 投诉进度详情 */
	private GetComplaintDetailResp complaintProgress;

	/** 投诉进度view */
	private CustomerVerticalProgressView progressView;

	/**
	 * View references, all assigned in initView; the data methods below write to them, so initView
	 * must run first.
	 */
	private TextView tvHotelName;
	private TextView tvInDateTime;
	private TextView tvOutDateTime;
	private TextView tvComplaintDesc;
	private TextView tvCountAndNight;
	private RelativeLayout rl_complaint_satisfy;
	private RelativeLayout rl_complaint_tel;
	/**
	 * Display strings; arriveDate and leaveDate stay null when the order is missing or has no
	 * dates, which leaves those TextViews empty.
	 */
	private String hotelName;
	private String arriveDate;
	private String leaveDate;
	/** 进入页面订单信息（需要订单ID，房间数） */
	private RecentHotelOrderInfo hotelOrderInfo;
	/** 投诉ID（根据订单信息中的投诉信息） */
	private int complaintId;

	/** 流程详情类型 */
	private int processDetailType = 0;
	private TextView cancelComplaint;

	/** 是否申请状态发生改变 */
	private boolean isApplyStatusChange = false;

	@Override
	protected void initContentView() {
		setContentView(R.layout.customer_service_complaint_progress_activity);

		// Order matters: initData writes into the views found by initView and already starts the
		// detail request, and initEvent then wires the clicks.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		progressView = findViewById(R.id.pv_complaint_progress);
		tvHotelName = findViewById(R.id.hotel_name);
		tvInDateTime = findViewById(R.id.in_hotel_date);
		tvOutDateTime = findViewById(R.id.out_hotel_date);
		tvComplaintDesc = findViewById(R.id.complaint_desc);
		tvCountAndNight = findViewById(R.id.tv_count_and_night);
		rl_complaint_satisfy = (RelativeLayout) findViewById(R.id.rl_complaint_satisfy);
		rl_complaint_tel = (RelativeLayout) findViewById(R.id.rl_complaint_tel);
		cancelComplaint = findViewById(R.id.common_head_ok);
	}

	private void initData() {
		/** 流程详情所需订单实体 */
		Serializable params = getIntent().getSerializableExtra("order_entity");
		// The "order_entity" extra may be the order object itself or its JSON text; any other type
		// leaves hotelOrderInfo null.
		if (params instanceof RecentHotelOrderInfo) {
			hotelOrderInfo = (RecentHotelOrderInfo) getIntent().getSerializableExtra("order_entity");
		} else if (params instanceof String) {
			String orderJsons = (String) params;
			hotelOrderInfo = JSON.parseObject(orderJsons, RecentHotelOrderInfo.class);
		}

		/** 流程结果类型 */
		processDetailType = getIntent().getIntExtra("processDetailType", 0);

		/** 投诉ID */
		complaintId = getIntent().getIntExtra("complaintId", 0);

		// Fallback only; when order info exists its hotelName replaces this extra.
		hotelName = getIntent().getStringExtra("hotelName");

		Date tempArriveDate = null;
		Date tempLeaveData = null;
		String countAndNightDesc = "";

		// Values from the order override the extras, including complaintId when the order carries
		// a complaint status.
		if (hotelOrderInfo != null) {
			hotelName = hotelOrderInfo.hotelName;
			tempArriveDate = hotelOrderInfo.arriveDate;
			tempLeaveData = hotelOrderInfo.leaveDate;
			ComplaintOrdersStatus ordersStatus = hotelOrderInfo.complaintOrdersStatus;
			if (ordersStatus != null) {
				complaintId = ordersStatus.complaintId;
			}
			// Nights are clamped to at least 1, so a result of 0 or less still shows "1晚".
			int days = CustomerUtils.getDateSpace(hotelOrderInfo.arriveDate, hotelOrderInfo.leaveDate);
			if (days <= 0) {
				days = 1;
			}
			// For example, 2 nights and roomCount 1 give "2晚/1间". When orderAndPayStatus is
			// present, " | " plus its Status is appended.
			countAndNightDesc = days + "晚/" + hotelOrderInfo.roomCount + "间"
					+ (hotelOrderInfo.orderAndPayStatus != null ? " | " + hotelOrderInfo.orderAndPayStatus.Status : "");
		}

		if (tempArriveDate != null) {
			arriveDate = CustomerUtils.formatDateString("MM-dd", tempArriveDate);
		}

		if (tempLeaveData != null) {
			leaveDate = CustomerUtils.formatDateString("MM-dd", tempLeaveData);
		}

		// Needs processDetailType, which was read above, to choose the header and button text.
		initViewByProcessDetailType();

		tvHotelName.setText(hotelName);
		tvInDateTime.setText(arriveDate);
		tvOutDateTime.setText(leaveDate);
		tvCountAndNight.setText(countAndNightDesc);

		// The initial request; its reply fills the description, the buttons and the progress nodes
		// in onTaskPost.
		getComplaintProgressDetailFromServer();
	}

	/**
	 * 根据流程详情类型设置详情Header、操作按钮文本及可见性
	 */
	private void initViewByProcessDetailType() {
		/** 投诉进度详情 */
		if (processDetailType == 0) {
			setHeader("投诉进度");
			cancelComplaint.setText(getString(R.string.complaint_cancel_btn));

			findViewById(R.id.hotel_name_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.hotel_in_or_out_ll).setVisibility(View.VISIBLE);
		}
		/** 申请全额退款流程进度详情 */
		else if (processDetailType == 1) {
			setHeader(R.string.apply_full_refund_detail_progress_header);
			cancelComplaint.setText(getString(R.string.apply_cancel_btn));

			findViewById(R.id.hotel_name_ll).setVisibility(View.GONE);
			findViewById(R.id.hotel_in_or_out_ll).setVisibility(View.GONE);
		}
	}

	private void initEvent() {
		cancelComplaint.setOnClickListener(this);
		findViewById(R.id.complaint_progress_no).setOnClickListener(this);
		findViewById(R.id.complaint_progress_yes).setOnClickListener(this);
		findViewById(R.id.complaint_tel).setOnClickListener(this);
	}

	/**
	 * 从服务器获取投诉进度详情
	 */
	private void getComplaintProgressDetailFromServer() {
		// An id of 0 means neither the extras nor the order supplied one, so only a toast is shown
		// and nothing is requested.
		if (complaintId == 0) {
			DialogUtils.showToast(this, "投诉不存在！", true);
		} else {
			try {
				GetComplaintDetailReq req = new GetComplaintDetailReq();
				req.complaintId = complaintId;
				// No tag is set here, so onTaskPost sees a null tag, maps it to -1, and routes the
				// reply by API alone.
				requestHttp(req, CustomerAPI.getComplaintDetail, StringResponse.class, true);
			} catch (Exception e) {
				LogWriter.sendCrashLogToServer(e, EXCEPTION_GET_COMPLAINT_DETAIL);
			}
		}
	}

	/**
	 * 更新投诉
	 * 
	 * @param opType
	 *            1投诉的满意度评分，2取消投诉
	 * @param feedBack
	 *            投诉的满意度评分 opType为1时使用，1满意，2不满意
	 * @param taskId
	 *            请求的任务常量
	 */
	private void updateComplaintFromServer(int opType, String feedBack, int taskId) {
		try {
			UpdateComplaintReq req = new UpdateComplaintReq();
			// The id is sent as text, e.g. 12345 becomes "12345".
			req.complaintId = "" + complaintId;
			req.opType = opType;
			// Feedback ("1" or "2") is attached only for a rating; a cancel sends opType 2 with no
			// feedback.
			if (opType == OPTYPE_YES_OR_NO) {
				req.feedback = feedBack;
			}
			// The tag is read back in onTaskPost to tell cancel, satisfied and unsatisfied replies
			// apart, since all three use the same API.
			req.setTag(taskId);

			requestHttp(req, CustomerAPI.updateComplaint, StringResponse.class, true);
		} catch (Exception e) {
			LogWriter.sendCrashLogToServer(e, EXCEPTION_UPDATE_COMPLAINT);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the inherited window lock is on.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		/** 取消投诉按钮（流程详情-投诉进度） */
		case R.id.common_head_ok:
			String confirmCancelTip = "";
			if (processDetailType == 0) {
				confirmCancelTip = getString(R.string.complaint_comfirm_cancel_tip);
			} else if (processDetailType == 1) {
				confirmCancelTip = getString(R.string.apply_comfirm_cancel_tip);
			}

			// Only BUTTON_NEGATIVE sends the cancel request; BUTTON_POSITIVE just closes the
			// dialog.
			DialogUtils.showConfirmDialog(this, null, confirmCancelTip, R.string.complaint_comfirm_cancel_no, R.string.complaint_comfirm_cancel_yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								updateComplaintFromServer(OPTYPE_CANCEL, null, TASK_UPDATE_COMPLAINT_CANCEL);
								break;

							default:
								break;
							}
						}
					});
			break;
		/** 是（流程详情-已结案-满意度反馈（满意）） */
		case R.id.complaint_progress_yes:
			// Satisfied and unsatisfied differ only in feedback value and task tag, which decides
			// the follow-up UI in onTaskPost.
			updateComplaintFromServer(OPTYPE_YES_OR_NO, FEEDBACK_YES, TASK_UPDATE_COMPLAINT_YES);
			break;
		/** 否（流程详情-已结案-满意度反馈（不满意）） */
		case R.id.complaint_progress_no:
			updateComplaintFromServer(OPTYPE_YES_OR_NO, FEEDBACK_NO, TASK_UPDATE_COMPLAINT_NO);
			break;
		/** 拨打投诉电话 */
		case R.id.complaint_tel:
			Utils.callServerPhone(this, "400-123-4567");
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		// A null response stops after the base handling, with no UI change.
		super.onTaskPost(request, t);

		if (t == null) {
			return;
		}

		boolean success = true;
		JSONObject result = null;
		try {
			// Every reply here is handled as a StringResponse holding JSON; unparsable text is
			// logged and ignored.
			result = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			LogWriter.logException("PluginBaseActivity", "", e);
			return;
		}
		if (!result.getBooleanValue("IsError")) {
			success = true;
		} else {
			success = false;
		}
		String errorCode = result.getString("ErrorCode");

		// A request with no tag gets -1, which matches no task case.
		Integer task = (Integer) request.getRequestOption().getTag();
		if (task == null) {
			task = -1;
		}

		// 错误码 "2019" 按成功处理
		if (!success && !"2019".equals(errorCode)) {
			// Failure path: the status flag is still set, so in refresh mode back() reports
			// RESULT_OK. A failed cancel hides the cancel button, and a failed rating hides both
			// rows. Both offer a retry that re-fetches the detail. A failed detail fetch (task -1)
			// shows nothing.
			isApplyStatusChange = true;
			switch (task) {
			case TASK_UPDATE_COMPLAINT_CANCEL:
				cancelComplaint.setVisibility(View.GONE);
				showRetryRefreshDetail();
				break;

			case TASK_UPDATE_COMPLAINT_YES:
			case TASK_UPDATE_COMPLAINT_NO:
				showAgreeOrTelNumberView(false, false);
				showRetryRefreshDetail();
				break;
			default:
				break;
			}
			return;
		}

		// A false result from the inherited response check stops handling here.
		if (!checkNetworkResponse(result)) {
			return;
		}

		// The API enum stored on the request chooses the branch; each branch below parses the
		// whole reply as a complaint detail.
		switch ((CustomerAPI) request.getRequestOption().getHusky()) {
		/** 获取投诉详情 */
		case getComplaintDetail:
			complaintProgress = JSON.parseObject(result.toJSONString(), GetComplaintDetailResp.class);
			refreshComplaintDetail(complaintProgress);
			break;

		/** 更新投诉 */
		case updateComplaint:
			// Marks the status as changed so back() in refresh mode tells the caller to reload.
			isApplyStatusChange = true;
			switch (task) {
			/** 取消投诉 */
			case TASK_UPDATE_COMPLAINT_CANCEL:
				complaintProgress = JSON.parseObject(result.toJSONString(), GetComplaintDetailResp.class);
				refreshComplaintDetail(complaintProgress);
				break;
			/** 是 */
			case TASK_UPDATE_COMPLAINT_YES:
				complaintProgress = JSON.parseObject(result.toJSONString(), GetComplaintDetailResp.class);
				refreshComplaintDetail(complaintProgress);
				DialogUtils.showToast(CustomerServiceComplaintProgressDetailActivity.this, getString(R.string.complaint_agree_toast), true);
				// Runs after refreshComplaintDetail, so both rows end up hidden even if the
				// reply's feedback value would show one.
				showAgreeOrTelNumberView(false, false);
				break;
			/** 否 */
			case TASK_UPDATE_COMPLAINT_NO:
				complaintProgress = JSON.parseObject(result.toJSONString(), GetComplaintDetailResp.class);
				refreshComplaintDetail(complaintProgress);
				// After an unsatisfied rating the phone row stays visible, and the dialog offers a
				// direct call on BUTTON_POSITIVE.
				showAgreeOrTelNumberView(false, true);
				DialogUtils.showConfirmDialog(CustomerServiceComplaintProgressDetailActivity.this, null, getString(R.string.complaint_disagree_toast),
						R.string.complaint_confirm, R.string.complaint_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								// 客服经理电话
								case DialogInterface.BUTTON_POSITIVE:
									Utils.callServerPhone(CustomerServiceComplaintProgressDetailActivity.this, "400-123-4567");
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									break;

								default:
									break;
								}
							}
						});
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示申请状态变更刷新投诉详情不成功弹窗
	 */
	private void showRetryRefreshDetail() {
		// BUTTON_POSITIVE re-runs the detail request, and therefore shows the same "does not
		// exist" toast when complaintId is 0.
		DialogUtils.showConfirmDialog(CustomerServiceComplaintProgressDetailActivity.this, null, getString(R.string.complaint_refresh_detail_failed),
				R.string.complaint_refresh_retry, R.string.complaint_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// 刷新重试
						case DialogInterface.BUTTON_POSITIVE:
							getComplaintProgressDetailFromServer();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							break;

						default:
							break;
						}
					}
				});
	}

	/**
	 * 刷新投诉详情
	 * 
	 * @param complaint
	 */
	private void refreshComplaintDetail(GetComplaintDetailResp complaint) {
		// The description is trimmed; an empty result shows "无".
		String desc = complaint.getComplaintDescription().trim().toString();
		tvComplaintDesc.setText(TextUtils.isEmpty(desc) ? "无" : desc);

		// Any status code other than "closed" counts as open. The complaint header is restored
		// only in complaint mode, so refresh mode keeps the header set by
		// initViewByProcessDetailType.
		if (!"closed".equals(complaint.getComplaintStatusCode())) {
			if (processDetailType != 1) {
				setHeader("投诉进度");
			}
			cancelComplaint.setVisibility(View.VISIBLE);
		} else {
			setHeader("投诉结案");
			cancelComplaint.setVisibility(View.GONE);
			// Closed case: feedback "1" hides both rows, "2" shows only the phone row, and any
			// other value, e.g. null, shows the satisfaction row so the user can still rate.
			if (!(FEEDBACK_YES.equals(complaint.getFeedBack())) && !(FEEDBACK_NO.equals(complaint.getFeedBack()))) {
				showAgreeOrTelNumberView(true, false);
			} else {
				if (FEEDBACK_NO.equals(complaint.getFeedBack())) {
					showAgreeOrTelNumberView(false, true);
				} else {
					showAgreeOrTelNumberView(false, false);
				}
			}
		}// end if else
		// The progress nodes are rebuilt on every detail refresh, open or closed.
		refreshComplaintProgress(complaint);
	}

	/**
	 * Each flag maps to VISIBLE or GONE; the two rows are set independently.
	 */
	private void showAgreeOrTelNumberView(boolean isAgreeShow, boolean isTelNumShow) {
		rl_complaint_satisfy.setVisibility(isAgreeShow ? View.VISIBLE : View.GONE);
		rl_complaint_tel.setVisibility(isTelNumShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 刷新投诉进度流程
	 * 
	 * @param complaint
	 */
	private void refreshComplaintProgress(GetComplaintDetailResp complaint) {
		List<ProcessHistoryItem> proHistoryList = complaint.getProcessHistory();

		// A null or empty history hides the whole progress view. Otherwise old nodes are cleared
		// first, so repeated refreshes rebuild the list instead of appending to it. Nodes are
		// added in list order.
		if (null == proHistoryList || proHistoryList.size() < 1) {
			progressView.setVisibility(View.GONE);
			return;
		} else {
			progressView.clearAllNode();
			for (int i = 0; i < proHistoryList.size(); i++) {
				ProcessHistoryItem info = proHistoryList.get(i);
				progressView.addNode(info.getProcessMappingName(), info.getOpTime(), info.getProcessStatusName());
			}
			progressView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Set after state is saved or the activity is destroyed, and cleared again in onResume.
		isDestroy = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	/**
	 * 返回上一页
	 */
	@Override
	public void back() {
		Intent intent = getIntent();
		/** 申请全额退款流程进度详情（刷新订单状态） */
		if (processDetailType == 1) {
			if (isApplyStatusChange) {
				// Refresh mode returns RESULT_OK only after an update was attempted; otherwise no
				// result is set here.
				setResult(RESULT_OK, intent);
			}
		} else {
			/** 投诉进度详情（刷新投诉状态） */
			intent.putExtra("complaintDetailId", complaintId);
			// Complaint mode always returns RESULT_OK, carrying the complaint id as
			// "complaintDetailId" so the caller can refresh that entry.
			setResult(RESULT_OK, intent);
		}
		super.back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key sets RESULT_OK with no data before the default key handling
			// runs.
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 投诉满意度反馈（满意） */
	private static final String FEEDBACK_YES = "1";

	/** 投诉满意度反馈（不满意） */
	private static final String FEEDBACK_NO = "2";

	/** 操作类型（取消投诉） */
	private static final int OPTYPE_CANCEL = 2;

	/** 操作类型（满意度评分） */
	private static final int OPTYPE_YES_OR_NO = 1;
}
