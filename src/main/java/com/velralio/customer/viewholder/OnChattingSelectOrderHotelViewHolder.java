/*
 * Renders one hotel-order card, or a hotel-ticket card, for selection in a chat. The constructor
 * inflates the shared hotel item layout and caches its views, including a description line.
 * setDataAttachToView fills status, name, price, coupon text and stay dates, and picks the icon
 * and description by order kind. Taps go to the listener set by addListener. getPriceString and
 * setStatusText apply the same currency and status rules as the other order cards.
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
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.interfaces.RecentOrderClickListener;
import com.velralio.customer.ui.JustifyTextView;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.math.BigDecimal;

public class OnChattingSelectOrderHotelViewHolder extends LinearLayout {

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
	private TextView orderInfoDes;

	public OnChattingSelectOrderHotelViewHolder(Context context) {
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
		hotelNameTv = (JustifyTextView) findViewById(R.id.select_order_hotel_name);
		orderStatusTv = (TextView) findViewById(R.id.select_order_hotel_order_status);
		orderInfoDes = (TextView) findViewById(R.id.select_order_hotel_des);
	}

	/**
	 * 数据填充
	 * 
	 * @param hotelOrder
	 */
	public void setDataAttachToView(final RecentHotelOrderInfo hotelOrder) {
		if (hotelOrder == null) {
			return;
		}
		if (hotelOrder != null) {
			// orderAndPayStatus must be non-null, since its Status field is read directly.
			setStatusText(hotelOrder.orderAndPayStatus.Status);
			hotelNameTv.setText(hotelOrder.hotelName);
			String currency = hotelOrder.currency;
			double discountMoney = 0;
			double m_sumprice = 0;
			// A null sumPrice displays as 0, after formatting through
			// CustomerUtils.formatAmountStr.
			BigDecimal m_sumPriceObj = hotelOrder.sumPrice;
			if (m_sumPriceObj != null) {
				m_sumprice = m_sumPriceObj.doubleValue();
				if (discountMoney > 0) {
					m_sumprice -= discountMoney;
				}
			}
			String price = CustomerUtils.formatAmountStr(m_sumprice);
			// The order's own currency code drives the prefix: "HKD" gives "HK$ <price>", "RMB" or
			// null uses the price pattern resource, and any other code is shown in front.
			if (currency == null) {
				hotelPriceTv.setText(getPriceString(mContext, price));
			} else {
				hotelPriceTv.setText(getPriceString(mContext, price,
						currency));
			}
			cashBackTv.setText(hotelOrder.applyCouponStatusDesc);

			// arriveDate and leaveDate are formatted directly to month-day, with no string parsing
			// step, shown as "入 <MM-dd>   离 <MM-dd>".
			checkDateTv.setText("入 "
					+ CalendarUtils.formatDateToString(hotelOrder.arriveDate,
							DATE_PATTERN)
					+ "   离 "
					+ CalendarUtils.formatDateToString(hotelOrder.leaveDate,
							DATE_PATTERN));

			// Both listeners capture this bind's order. The card selects it, and the details view
			// opens its details.
			itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick_hotel_selectOrder(hotelOrder);
				}
			});

			detailsTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick_hotel_gotoDetails(hotelOrder);
				}
			});
			// Every branch sets the description's visibility, so a card rebound from a ticket
			// order to a plain order does not keep the old ticket text. The description shows only
			// for a ticket order with a non-empty ticketDesc.
			if (hotelOrder.isHotelTicketOrder) {
				iconIv.setImageResource(R.drawable.icon_orderticket_item);
				if (StringUtils.isNotEmpty(hotelOrder.ticketDesc)) {
					orderInfoDes.setText(hotelOrder.ticketDesc);
					orderInfoDes.setVisibility(VISIBLE);
				} else {
					orderInfoDes.setVisibility(GONE);
				}
			} else {
				iconIv.setImageResource(R.drawable.icon_order_item);
				orderInfoDes.setVisibility(GONE);
			}
		}
	}

	/**
	 * Routes by the action-id tag, where 0 means details and 1 means select. It is skipped while
	 * the BaseVolleyActivity window is locked, and it needs both tags set and mContext to be that
	 * activity.
	 */
	class RecentOrderHotelClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (!((BaseVolleyActivity) mContext).isWindowLocked()) {

				int actionId = (Integer) v
						.getTag(R.id.tag_key_recent_action_id);
				RecentHotelOrderInfo hotelOrder = (RecentHotelOrderInfo) v
						.getTag(R.id.tag_key_recent_order);

				if (hotelOrder != null) {
					switch (actionId) {
					case 0:
						listener.onClick_hotel_gotoDetails(hotelOrder);
						break;
					case 1:
						listener.onClick_hotel_selectOrder(hotelOrder);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public void addListener(RecentOrderClickListener listener) {
		this.listener = listener;

	}

	/**
	 * A blank status leaves the view as it was. The rejected-order text is swapped for the
	 * booking-failed label, and any other text is shown trimmed.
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

		// The HKD match is exact, while the RMB match ignores case. For example, "USD" gives "USD
		// 120.00" and "rmb" gives the resource pattern.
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
