/*
 * Shows one recent order for confirmation before it is sent. The order arrives as a serialized
 * extra under "hotelOrder" and is drawn into the item layout by a hotel or flight view holder,
 * chosen by its busLine. The send button hands the same object back under the same key with
 * RESULT_OK, while cancel just goes back.
 */
package com.velralio.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.RecentOrderInfoForShow;
import com.velralio.customer.viewholder.SelectFlightOrderConfirmPopView;
import com.velralio.customer.viewholder.SelectHotelOrderConfirmPopView;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.utils.MVTTools;

public class SelectOrderConfirmPopActivity extends
		BaseVolleyActivity<IResponse<?>> {

	private TextView orderCancel;
	private TextView orderSend;
	private RecentOrderInfoForShow hotelOrder;
	private int busline;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_select_order_pop_home);
		// initData must run first because initView reads hotelOrder.busLine.
		initData();
		initView();
		initEvent();
	}

	private void initView() {
		View layoutView = findViewById(R.id.item_layout);
		orderCancel = (TextView) findViewById(R.id.select_order_cancel);
		orderSend = (TextView) findViewById(R.id.select_order_send);

		// Any busLine other than 1, 2 or 5 binds no data, leaving the layout as inflated.
		busline = hotelOrder.busLine;
		// 1、2 为酒店订单，5 为机票订单
		if (busline == 1 || busline == 2) {
			SelectHotelOrderConfirmPopView hotelOrderConfirmPopView = new SelectHotelOrderConfirmPopView(
					this, layoutView);
			hotelOrderConfirmPopView.setDataAttachToView(hotelOrder);
		} else if (busline == 5) {
			SelectFlightOrderConfirmPopView flightOrderConfirmPopView = new SelectFlightOrderConfirmPopView(
					this, layoutView);
			flightOrderConfirmPopView.setDataAttachToView(hotelOrder);
		}
	}

	private void initData() {
		hotelOrder = (RecentOrderInfoForShow) getIntent().getSerializableExtra(
				"hotelOrder");
	}

	private void initEvent() {
		orderCancel.setOnClickListener(this);
		orderSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// While the window is locked, clicks are ignored once the base handling has run.
		if(isWindowLocked()){
			return;
		}else{
			switch (v.getId()) {
			case R.id.common_head_back:
				// super.onClick has already gone back.
				break;
			case R.id.select_order_cancel:
				back();
				break;
			case R.id.select_order_send:
				MVTTools.recordClickEvent("userChatOrderPage", "order");
				gotoUseingPage();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The result is set before back() so the caller receives the chosen order.
	 */
	private void gotoUseingPage() {
		Intent intent = new Intent();
		intent.putExtra("hotelOrder", hotelOrder);
		setResult(RESULT_OK, intent);
		back();
	}
}
