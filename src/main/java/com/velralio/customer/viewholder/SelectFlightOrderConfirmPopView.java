/*
 * Shows one flight order inside a popup by inflating a flight ViewStub found in the given parent
 * view, then filling its child views from a RecentOrderInfoForShow. The constructor inflates the
 * stub and caches the child views, so setDataAttachToView can be called afterwards, and again for
 * new data, without looking them up again. setDataAttachToView picks the route icon and date lines
 * from the trip type and formats the amount through CustomerUtils. getPriceString is a separate
 * formatter keyed on a currency code and is not used by the binding path.
 */
package com.velralio.customer.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.RecentFlightJourneyInfo;
import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.RecentOrderInfoForShow;
import com.velralio.customer.interfaces.RecentOrderClickListener;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class SelectFlightOrderConfirmPopView {
	private Context mContext;
	private final View stubView;
	private ImageView iconIv;
	private TextView dapartCityNameTv;// 起飞城市
	private TextView arriveCityNameTv;// 降落城市
	private ImageView voyageIconIv;// 航程图标
	private TextView flightPriceTv;// 价格
	private TextView checkDateTv;
	private TextView returnDateTv;
	private RecentFlightOrderInfo flightOrderInfo;
	protected static final String TAG = "SelectOrderFaqViewHolder";
	private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd";
	private static final String DATE_PATTERN = "MM-dd";
	private static final String CURRENCY_HKD = "HKD";
	private static final String CURRENCY_RMB = "RMB";
	private static final String PRICESYMBOL_HKD = "HK$";
	@SuppressWarnings("unused")
	private RecentOrderClickListener listener;

	public SelectFlightOrderConfirmPopView(Activity context, View contextView) {
		mContext = context;
		ViewStub viewStub = (ViewStub) contextView
				.findViewById(R.id.activity_select_order_flight);
		// inflate() replaces the stub in its parent, so each contextView supports one instance of
		// this class.
		stubView = viewStub.inflate();
		initView();
	}

	private void initView() {
		iconIv = (ImageView) stubView
				.findViewById(R.id.select_order_flight_item_icon_iv);
		dapartCityNameTv = (TextView) stubView
				.findViewById(R.id.tv_flight_departcity_name);
		voyageIconIv = (ImageView) stubView
				.findViewById(R.id.iv_flight_voyage_icon);
		arriveCityNameTv = (TextView) stubView
				.findViewById(R.id.tv_flight_arrivecity_name);
		flightPriceTv = (TextView) stubView
				.findViewById(R.id.select_order_flight_amount);
		checkDateTv = (TextView) stubView
				.findViewById(R.id.select_order_flightl_check_date);
		returnDateTv = (TextView) stubView
				.findViewById(R.id.select_order_flightl_return_date);
	}

	/**
	 * flightOrderInfo must be non-null, because its fields are read without a check. Views that no
	 * branch below touches keep their earlier icon or text.
	 */
	public void setDataAttachToView(RecentOrderInfoForShow orderInfo) {
		if(orderInfo == null)
			return;
		flightOrderInfo = orderInfo.flightOrderInfo;
		dapartCityNameTv.setText(flightOrderInfo.departCityName);
		arriveCityNameTv.setText(flightOrderInfo.arriveCityName);
		String tripType = flightOrderInfo.tripType;
		// The checks run in order ONE_WAY, ROUND, CONNECTING on substrings, so the first match
		// wins. An unmatched or empty tripType leaves the icon unchanged.
		if (StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY")) {
			voyageIconIv.setImageResource(R.drawable.single_flight);
		} else if (StringUtils.isNotEmpty(tripType)
				&& tripType.contains("ROUND")) {
			voyageIconIv.setImageResource(R.drawable.return_flight);
		} else if (StringUtils.isNotEmpty(tripType)
				&& tripType.contains("CONNECTING")) {
			voyageIconIv.setImageResource(R.drawable.single_transfer_flight);
		}
		// A missing GpayAmount is shown as a price of 0 rather than skipped.
		double m_sumprice = 0;
		BigDecimal m_sumPriceObj = flightOrderInfo.GpayAmount;
		if (null != m_sumPriceObj) {
			m_sumprice = m_sumPriceObj.doubleValue();
		}

		int price = CustomerUtils.doubleToInt(m_sumprice);

		// The integer is turned into a string and formatted by CustomerUtils.getPriceString, not
		// by this class's own getPriceString.
		flightPriceTv.setText(CustomerUtils.getPriceString(mContext, price
				+ ""));

		List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;
		// A one-way trip needs at least one journey and fills only the first line, in the form
		// "MM-dd   departTime - arriveTime  (flightNo)". The date is converted from yyyy-MM-dd.
		if (StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY")
				&& flightJourneys != null && flightJourneys.size() > 0) {
			RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys
					.get(0);
			String departstrDate = CalendarUtils
					.formatDateStringToAnotherPattern(
							departflightJourneyInfo.departDate,
							SOURCE_DATE_PATTERN, DATE_PATTERN)
					+ "   "
					+ departflightJourneyInfo.departTime
					+ " - "
					+ departflightJourneyInfo.arriveTime
					+ "  ("
					+ departflightJourneyInfo.flightNo
					+ ")";
			checkDateTv.setText(departstrDate);
		} else if (StringUtils.isNotEmpty(tripType)
				&& tripType.contains("ROUND") && flightJourneys != null
				&& flightJourneys.size() > 1) {
			RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys
					.get(0);
			RecentFlightJourneyInfo returnflightJourneyInfo = flightJourneys
					.get(1);
			checkDateTv.setVisibility(View.VISIBLE);
			String departstrDate = "去 "
					+ CalendarUtils.formatDateStringToAnotherPattern(
							departflightJourneyInfo.departDate,
							SOURCE_DATE_PATTERN, DATE_PATTERN)
					+ "   "
					+ departflightJourneyInfo.departTime
					+ " - "
					+ departflightJourneyInfo.arriveTime
					+ "  ("
					+ departflightJourneyInfo.flightNo
					+ ")";
			checkDateTv.setText(departstrDate);

			String returnstrDate = "返 "
					+ CalendarUtils.formatDateStringToAnotherPattern(
							returnflightJourneyInfo.departDate,
							SOURCE_DATE_PATTERN, DATE_PATTERN)
					+ "   "
					+ returnflightJourneyInfo.departTime
					+ " - "
					+ returnflightJourneyInfo.arriveTime
					+ "  ("
					+ returnflightJourneyInfo.flightNo
					+ ")";
			returnDateTv.setText(returnstrDate);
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
		// an RMB code in any letter case, the price goes through the price_pattern_str resource.
		// The HKD match is case-sensitive, so ("120", "hkd") gives "hkd 120" while ("120", "HKD")
		// gives "HK$ 120".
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
