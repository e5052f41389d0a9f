/*
 * Shows one of three customer-service menu pages, chosen by the pageId intent extra, each with an
 * issues row and a dial row. setActivityHeader reads the page id once, sets the title and row
 * texts, and stores the id in mPageId. Both click handlers then open the reservation screen with a
 * targetId string and a titleId number picked according to that stored id. A page id other than 0,
 * 1 or 2 gets no title or row texts, and its rows do nothing when clicked.
 */
package com.velralio.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.framework.netmid.response.IResponse;

/**
 * 常用问题/机票售后/国际机票售后
 * 
 * 
 */

public class CustomerCommonListActivity extends BaseVolleyActivity<IResponse<?>> {

	/**
	 * 常用问题 问题行
	 */
	private TextView mTextRow1Left;
	private TextView mTextRow1Right;
	private RelativeLayout mRelativeRow1;

	/**
	 * 常用问题 客服拨号
	 */
	private RelativeLayout mRelativePhoneBook;
	private TextView mTextRowPhoneBook;

	/**
	 * 0:常用问题 1:机票售后 2:国际机票售后
	 */
	private int mPageId = -1;

	private static final String COMPLAIN_ISSUES = "投诉酒店/订单问题";
	private static final String BOOK_ISSUES = "预订失败、价格、信息";

	@Override
	protected void initContentView() {
		this.setContentView(R.layout.customer_service_common_list);
		initFindViewById();
		setActivityHeader();
	}

	private void initFindViewById() {
		mTextRow1Left = (TextView) findViewById(R.id.tv_row1_left);
		mTextRow1Right = (TextView) findViewById(R.id.tv_row1_right);
		mTextRowPhoneBook = (TextView) findViewById(R.id.tv_phone_book);
		mRelativeRow1 = (RelativeLayout) findViewById(R.id.rl_row1);
		mRelativeRow1.setOnClickListener(this);
		mRelativePhoneBook = (RelativeLayout) findViewById(R.id.rl_phone_book);
		mRelativePhoneBook.setOnClickListener(this);
	}

	private void setActivityHeader() {
		// A missing extra reads as 0, so the default is the first page rather than the field's
		// initial -1.
		mPageId = getIntent().getIntExtra("pageId", 0);
		switch (mPageId) {
		case 0: // 常用问题
			setHeader(R.string.cs_global_hotel_title);
			setGlobalHotelText();
			break;
		case 1:// 机票售后
			setHeader(R.string.cs_flight_ticket_title);
			// The two flight pages share their row texts and differ only in their title.
			setFlightText();
			break;
		case 2: // 国际机票售后
			setHeader(R.string.cs_global_flight_ticket_title);
			setFlightText();
			break;
		}
	}

	private void setGlobalHotelText() {
		mTextRow1Left.setText(COMPLAIN_ISSUES);
		// The right-hand text is cleared on every page.
		mTextRow1Right.setText("");
		mTextRowPhoneBook.setText(getResources().getText(R.string.dial));
	}

	private void setFlightText() {
		mTextRow1Left.setText(getResources().getText(R.string.flight_after_sales));
		mTextRow1Right.setText("");
		mTextRowPhoneBook.setText(getResources().getText(R.string.dial));
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the view id picks the destination.
		super.onClick(v);

		navigateToActivity(v.getId());
	}

	private void navigateToActivity(int id) {
		switch (id) {
		case R.id.rl_row1:
			navigateToIssues();
			break;
		case R.id.rl_phone_book:
			navigateToPhoneBooking();
			break;
		default:
			break;
		}
	}

	private void navigateToIssues() {
		// For page 0 the issues row sends targetId "4" with titleId 4. Pages 1 and 2 share
		// targetId "2" and differ only in titleId, 6 versus 9.
		if (mPageId == 0) {
			Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
			intent.putExtra("targetId", "4");
			intent.putExtra("titleId", 4);
			startActivity(intent);
		} else if (mPageId == 1) {
			Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
			intent.putExtra("targetId", "2");
			intent.putExtra("titleId", 6);
			startActivity(intent);
		} else if (mPageId == 2) {

			Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
			intent.putExtra("targetId", "2");
			intent.putExtra("titleId", 9);
			startActivity(intent);
		}
	}

	private void navigateToPhoneBooking() {
		// The dial row uses a separate pair of ids for each page, for example the flight page
		// sends "6" and 7, and the international flight page sends "8" and 10.
		if (mPageId == 0) {
			// Unlike the issues row, each page has its own targetId here; page 0 sends "7" with
			// titleId 5.
			Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
			intent.putExtra("targetId", "7");
			intent.putExtra("titleId", 5);
			startActivity(intent);
		} else if (mPageId == 1) {
			Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
			intent.putExtra("targetId", "6");
			intent.putExtra("titleId", 7);
			startActivity(intent);
		} else if (mPageId == 2) {

			Intent intent = new Intent(this, CustomerServiceReservationActivity.class);
			intent.putExtra("targetId", "8");
			intent.putExtra("titleId", 10);
			startActivity(intent);
		}
	}
}
