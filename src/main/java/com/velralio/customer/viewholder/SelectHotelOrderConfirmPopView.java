/*
 * Shows one hotel order inside a popup by inflating a hotel ViewStub from the given parent view
 * and caching its child views. setDataAttachToView fills in the name, the status, the formatted
 * price with its currency, the check-in and check-out dates, and ticket details. Status text goes
 * through setStatusText, and the price string goes through getPriceString using the order's
 * currency.
 */
package com.velralio.customer.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.RecentOrderInfoForShow;
import com.velralio.customer.ui.JustifyTextView;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.math.BigDecimal;

public class SelectHotelOrderConfirmPopView {
	private final View stubView;
	private final Activity mContext;
	private static final String DATE_PATTERN = "MM-dd";
	private static final String CURRENCY_HKD = "HKD";
	private static final String CURRENCY_RMB = "RMB";
	private static final String PRICESYMBOL_HKD = "HK$";
	private ImageView orderIcon;
	private TextView hotelNameTv;
	private TextView orderStatusTv;
	private TextView hotelPriceTv;// 价格
	private TextView checkDateTv;
	private TextView cashBackTv;
	private TextView orderInfoDes;

	public SelectHotelOrderConfirmPopView(Activity context, View contextView) {
		ViewStub viewStub = (ViewStub) contextView
				.findViewById(R.id.activity_select_order_hotel);
		// The stub can be inflated only once, so each contextView supports one instance of this
		// class.
		stubView = viewStub.inflate();
		mContext = context;
		initView();
	}

	private void initView() {
		cashBackTv = (TextView) stubView.findViewById(R.id.select_order_hotel_cash_back);
		hotelPriceTv = (TextView) stubView.findViewById(R.id.select_order_hotel_amount);
		checkDateTv = (TextView) stubView.findViewById(R.id.select_order_hotel_check_date);
		// The layout view must really be a JustifyTextView, or this cast throws. It is stored as a
		// plain TextView.
		hotelNameTv = (JustifyTextView) stubView.findViewById(R.id.select_order_hotel_name);
		orderStatusTv = (TextView) stubView.findViewById(R.id.select_order_hotel_order_status);
		orderIcon = (ImageView) stubView.findViewById(R.id.select_order_item_icon_iv);
		orderInfoDes = (TextView) stubView.findViewById(R.id.select_order_hotel_des);
	}

	public void setDataAttachToView(RecentOrderInfoForShow hotelOrder) {
		if (hotelOrder == null)
			return;
		if (hotelOrder.busLine == 1) {
			orderIcon.setImageResource(R.drawable.icon_order_item);
		} else if (hotelOrder.busLine == 2) {
			orderIcon.setImageResource(R.drawable.icon_iorder_item);
		}
		setStatusText(hotelOrder.clientStatusDesc);
		hotelNameTv.setText(hotelOrder.hotelName);
		double m_sumprice = 0;
		double discountMoney = 0;
		BigDecimal m_sumPriceObj = hotelOrder.sumPrice;
		if (null != m_sumPriceObj) {
			m_sumprice = m_sumPriceObj.doubleValue();
			if (discountMoney > 0) {
				m_sumprice -= discountMoney;
			}
		}

		// A null sumPrice is formatted as 0.
		String price = CustomerUtils.formatAmountStr(m_sumprice);
		String currency = hotelOrder.currency;
		// With a null currency, getPriceString gets no args and falls back to the resource
		// pattern. An empty currency instead yields "¥" plus the price.
		if (null == currency) {
			hotelPriceTv.setText(getPriceString(price));
		} else {
			hotelPriceTv.setText(getPriceString(price, currency));
		}
		cashBackTv.setText(hotelOrder.applyCouponStatusDesc);
		// The resulting line reads "入 MM-dd   离 MM-dd", built from the arrive and leave dates.
		checkDateTv.setText("入 "
				+ CalendarUtils.formatDateToString(hotelOrder.arriveDate,
						DATE_PATTERN)
				+ "   "
				+ "离 "
				+ CalendarUtils.formatDateToString(hotelOrder.leaveDate,
						DATE_PATTERN));
		// The icon is set here in both branches, after the earlier selection. The description view
		// shows only for ticket orders and is hidden otherwise.
		if (hotelOrder.isHotelTicketOrder) {
		    orderIcon.setImageResource(R.drawable.icon_orderticket_item);
		    orderInfoDes.setText(hotelOrder.ticketDesc);
		    orderInfoDes.setVisibility(View.VISIBLE);
		} else {
		    orderIcon.setImageResource(R.drawable.icon_order_item);
		    orderInfoDes.setVisibility(View.GONE);
		}

	}

	private void setStatusText(String statusDesc) {
		// A null or empty status leaves the view's text and visibility as they were. A non-empty
		// status is trimmed and then shown.
		if (!StringUtils.isEmpty(statusDesc)) {
			String status = statusDesc.trim().toString();
			orderStatusTv.setVisibility(View.VISIBLE);
			// The hotel-rejected status is replaced by a booking-failed message. Every other
			// status is shown as is.
			if (status.equals("酒店拒绝订单")) {
				orderStatusTv.setText("预订失败");
			} else {
				orderStatusTv.setText(status);
			}
		}
	}

	/**
	 * 格式化价格字符串
	 * 
	 * @param price
	 * @param args
	 *            RMB,HKD等<br/>
	 *            为空时，默认为RMB
	 * @return
	 */
	public String getPriceString(String price, Object... args) {
		// Only args[0] is read, and it must be a String or the cast throws. With no args, or with
		// an RMB code in any letter case, the price goes through price_pattern_str. Because HKD is
		// matched case-sensitively, ("88", "hkd") becomes "hkd 88".
		if (args.length > 0) {
			String currency = (String) args[0];
			if (TextUtils.isEmpty(currency)) {
				return "¥" + price;
			} else {
				if (CURRENCY_HKD.equals(currency)) {
					return PRICESYMBOL_HKD + " " + price;
				} else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
					return currency + " " + price;
				}
			}
		}
		return String.format(mContext.getString(R.string.price_pattern_str),
				price);
	}
}
