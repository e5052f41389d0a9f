/*
 * Renders one hotel-order card that can carry a foreign-currency price, for selection in a chat.
 * The constructor inflates the shared hotel item layout and caches its views. setDataAttachToView
 * then fills name, status, price, coupon text and stay dates, and wires taps to the listener set
 * by addListener. setStatusText rewrites the status label, and getPriceString chooses the currency
 * prefix. The inner click class offers a second dispatch path that reads the action and the order
 * from view tags.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.base.BaseVolleyActivity;
import com.velralio.customer.entity.RecentIhotelOrderInfo;
import com.velralio.customer.interfaces.RecentOrderClickListener;
import com.velralio.customer.ui.JustifyTextView;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.math.BigDecimal;

public class OnChattingSelectOrderGlobalHotelViewHolder extends LinearLayout {

	/**
	 * deliveryBeginTime and deliveryEndTime are full timestamp strings, so they are parsed to a
	 * Date with this pattern and then re-rendered as month-day.
	 */
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_PATTERN = "MM-dd";

	private static final String PRICESYMBOL_HKD = "HK$";
	private static final String CURRENCY_HKD = "HKD";
	private static final String CURRENCY_RMB = "RMB";
	public static final String RMB = "￥";
	private Context mContext;
	private RecentOrderClickListener listener;

	private View itemLayout;

	private ImageView iconIv;
	private TextView detailsTv;
	private TextView cashBackTv;
	private TextView checkDateTv;
	private TextView hotelPriceTv;

	private TextView hotelNameTv;

	private TextView orderStatusTv;

	public OnChattingSelectOrderGlobalHotelViewHolder(Context context) {
		super(context);
		mContext = context;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.layout_select_order_hotel_item, this);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		itemLayout = findViewById(R.id.item_layout);
		iconIv = (ImageView) findViewById(R.id.select_order_item_icon_iv);
		detailsTv = (TextView) findViewById(R.id.select_order_hotel_room_details);
		cashBackTv = (TextView) findViewById(R.id.select_order_hotel_cash_back);
		hotelPriceTv = (TextView) findViewById(R.id.select_order_hotel_amount);
		checkDateTv = (TextView) findViewById(R.id.select_order_hotel_check_date);
		// The layout view must really be a JustifyTextView, or this cast throws
		// ClassCastException.
		hotelNameTv = (JustifyTextView) findViewById(R.id.select_order_hotel_name);
		orderStatusTv = (TextView) findViewById(R.id.select_order_hotel_order_status);
	}

	/**
	 * 数据填充
	 * 
	 * @param hotelOrder
	 */
	public void setDataAttachToView(final RecentIhotelOrderInfo hotelOrder) {
		if (hotelOrder == null) {
			return;
		}
		if (hotelOrder != null) {

			iconIv.setImageResource(R.drawable.icon_iorder_item);
			setStatusText(hotelOrder.orderStatusDescShow);
			// Shows the local name followed by the English name in parentheses.
			hotelNameTv.setText(hotelOrder.hotelName+"("+hotelOrder.hotelNameEn+")");
			String currency = null;
			BigDecimal m_sumPriceObj = null;
			// With payment type 1 the gpay amount is shown with "¥", which getPriceString treats
			// as a plain prefix, giving "¥ 99.50". Any other type uses the foreign total and its
			// currency code, so "HKD" gives "HK$ 99.50" and a null code falls back to the price
			// pattern resource.
			if(hotelOrder.paymentType==1){
				currency = "¥";
				m_sumPriceObj = hotelOrder.gpayAmount;
			}else{
				currency = hotelOrder.cashForeignCurrency;
				m_sumPriceObj = hotelOrder.cashForeignTotalPrice;
			}
			// The chosen amount must be non-null here, and it is formatted with 2 passed as the
			// decimal count.
			String price = CustomerUtils.formatDouble(m_sumPriceObj.doubleValue(), 2);
			if (currency == null) {
				hotelPriceTv.setText(getPriceString(mContext, price));
			} else {
				hotelPriceTv.setText(getPriceString(mContext, price,
						currency));
			}
			cashBackTv.setText(hotelOrder.applyCouponStatusDesc);

			// Rendered as "入 <MM-dd>   离 <MM-dd>", meaning check-in and check-out.
			checkDateTv.setText("入 "
					+ CalendarUtils.formatDateToString(
							CalendarUtils.formatStringToDate(
									hotelOrder.deliveryBeginTime, TIME_PATTERN),
							DATE_PATTERN)
					+ "   离 "
					+ CalendarUtils.formatDateToString(
							CalendarUtils.formatStringToDate(
									hotelOrder.deliveryEndTime, TIME_PATTERN),
							DATE_PATTERN));

			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick_Ihotel_selectOrder(hotelOrder);
				}
			});

			detailsTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick_Ihotel_gotoDetails(hotelOrder);
				}
			});
		}
	}

	/**
	 * Dispatches by the action id in the view's tag: 0 opens details, 1 selects the order, and any
	 * other id is ignored. It does nothing while the hosting BaseVolleyActivity reports its window
	 * locked. It requires mContext to be that activity type and both tags to be set.
	 */
	class RecentOrderHotelClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (!((BaseVolleyActivity) mContext).isWindowLocked()) {

				int actionId = (Integer) v
						.getTag(R.id.tag_key_recent_action_id);
				RecentIhotelOrderInfo hotelOrder = (RecentIhotelOrderInfo) v
						.getTag(R.id.tag_key_recent_order);

				if (hotelOrder != null) {
					switch (actionId) {
					case 0:
						listener.onClick_Ihotel_gotoDetails(hotelOrder);
						break;
					case 1:
						listener.onClick_Ihotel_selectOrder(hotelOrder);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Holds a single listener, so a later call replaces the earlier one.
	 */
	public void addListener(RecentOrderClickListener listener) {
		this.listener = listener;

	}

	/**
	 * An empty description leaves the status view untouched. Otherwise the trimmed text is shown,
	 * with "酒店拒绝订单" (hotel refused the order) replaced by "预订失败" (booking failed), and trimming
	 * lets padded input still match.
	 */
	private void setStatusText(String statusDesc) {
		if (StringUtils.isEmpty(statusDesc)) {
		} else {
			String status = statusDesc.trim().toString();
			orderStatusTv.setVisibility(View.VISIBLE);
			if (status.equals("酒店拒绝订单")) {
				orderStatusTv.setText("预订失败");
			} else {
				orderStatusTv.setText(status);
			}
		}
	}

	/**
	 * 根据不同的人民币/港币符号，显示正确的价钱
	 * 
	 * @param c
	 * @param price
	 * @param args
	 * @return
	 */
	public static String getPriceString(Context c, String price, Object... args) {

		// Same rules as the flight card: HKD gets the HK$ symbol, another non-RMB code becomes a
		// plain prefix, and RMB or no argument uses the resource pattern.
		if (args.length > 0) {
			String currency = (String) args[0];

			if (CURRENCY_HKD.equals(currency)) {
				return PRICESYMBOL_HKD + " " + price;
			} else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
				return currency + " " + price;
			}
		}

		return String
				.format(c.getString(R.string.price_pattern_str), price);
	}
}
