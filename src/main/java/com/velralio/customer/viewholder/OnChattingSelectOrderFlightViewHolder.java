/*
 * Builds one tappable flight-order card for picking an order inside a chat. The constructor
 * inflates the flight item layout into this LinearLayout and caches its child views;
 * setDataAttachToView then fills them from the flight part of a recent order and wires the card
 * and its details view to the listener stored by addListener, which has to be set before the first
 * tap. The trip type picks the route icon and the date lines: one-way reads the first journey, and
 * round trip reads the first two and reveals the return line. getPriceString turns an amount and
 * an optional currency code into display text.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.RecentFlightJourneyInfo;
import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.RecentOrderInfo;
import com.velralio.customer.interfaces.RecentOrderClickListener;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class OnChattingSelectOrderFlightViewHolder extends LinearLayout {

    protected static final String TAG = "SelectOrderFaqViewHolder";
    /**
     * Journey departDate strings are parsed with this pattern and re-rendered with DATE_PATTERN,
     * so only month and day reach the screen.
     */
    private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_PATTERN = "MM-dd";

    /**
     * getPriceString maps the exact code HKD to this symbol; RMB falls through to the localized
     * price pattern resource.
     */
    private static final String PRICESYMBOL_HKD = "HK$";
    private static final String CURRENCY_HKD = "HKD";
    private static final String CURRENCY_RMB = "RMB";
    private Context mContext;
    private RecentOrderClickListener listener;

    /**
     * Kept as a field rather than a local so the click listeners, which read it when tapped, hand
     * over the order from the most recent bind.
     */
    private RecentFlightOrderInfo flightOrderInfo;
    private View itemLayout;

    private ImageView iconIv;
    private TextView detailsTv;
    private TextView checkDateTv;
    private TextView returnDateTv;
    private TextView flightPriceTv;

    private TextView dapartCityNameTv;
    private ImageView voyageIconIv;
    private TextView arriveCityNameTv;

    private TextView orderStatusTv;

    public OnChattingSelectOrderFlightViewHolder(Context context) {
        super(context);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout's views as children of this LinearLayout,
        // which is what lets findViewById in initView find them, so initView must run after this
        // call.
        mInflater.inflate(R.layout.layout_select_order_flight_item, this);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        itemLayout = findViewById(R.id.item_layout);
        iconIv = (ImageView) findViewById(R.id.select_order_flight_item_icon_iv);
        detailsTv = (TextView) findViewById(R.id.select_order_flight_room_details);

        dapartCityNameTv = (TextView) findViewById(R.id.tv_flight_departcity_name);
        voyageIconIv = (ImageView) findViewById(R.id.iv_flight_voyage_icon);
        arriveCityNameTv = (TextView) findViewById(R.id.tv_flight_arrivecity_name);
        flightPriceTv = (TextView) findViewById(R.id.select_order_flight_amount);
        checkDateTv = (TextView) findViewById(R.id.select_order_flightl_check_date);
        returnDateTv = (TextView) findViewById(R.id.select_order_flightl_return_date);
        orderStatusTv = (TextView) findViewById(R.id.select_order_flight_order_status);
    }

    /**
     * 数据填充
     *
     * @param recentOrderInfo
     */
    public void setDataAttachToView(final RecentOrderInfo recentOrderInfo) {
        if (recentOrderInfo == null) {
            return;
        }
        if (recentOrderInfo != null) {
            flightOrderInfo = recentOrderInfo.flightOrderInfo;
            orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);
            dapartCityNameTv.setText(flightOrderInfo.departCityName);
            arriveCityNameTv.setText(flightOrderInfo.arriveCityName);
            // The trip type is matched by substring in the order ONE_WAY, ROUND, CONNECTING, and
            // the first match wins; an empty or unmatched type leaves the icon as it was.
            if (StringUtils.isNotEmpty(flightOrderInfo.tripType)
                    && flightOrderInfo.tripType.contains("ONE_WAY")) {// 单程
                voyageIconIv.setImageResource(R.drawable.single_flight);
            } else if (StringUtils.isNotEmpty(flightOrderInfo.tripType)
                    && flightOrderInfo.tripType.contains("ROUND")) {// 往返
                voyageIconIv.setImageResource(R.drawable.return_flight);
            } else if (StringUtils.isNotEmpty(flightOrderInfo.tripType)
                    && flightOrderInfo.tripType.contains("CONNECTING")) {// 联程
                voyageIconIv.setImageResource(R.drawable.single_transfer_flight);
            }

            // A missing GpayAmount shows as 0; otherwise the amount goes through double and is cut
            // to an int by CustomerUtils.doubleToInt before display.
            double m_sumprice = 0;
            BigDecimal m_sumPriceObj = flightOrderInfo.GpayAmount;
            if (m_sumPriceObj != null) {
                m_sumprice = m_sumPriceObj.doubleValue();
            }
            int price = CustomerUtils.doubleToInt(m_sumprice);

            // This formats through CustomerUtils.getPriceString with no currency argument, not
            // through the static getPriceString of this class.
            flightPriceTv.setText(CustomerUtils.getPriceString(mContext, price + ""));
            orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);

            List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;

            // One-way needs at least one journey. The line reads "<MM-dd>   <departTime> -
            // <arriveTime>  (<flightNo>)". A connecting trip, or a list that is too short, sets no
            // date text here.
            if (StringUtils.isNotEmpty(flightOrderInfo.tripType)
                    && flightOrderInfo.tripType.contains("ONE_WAY")
                    && flightJourneys != null && flightJourneys.size() > 0) {// 单程
                RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
                String departstrDate = CalendarUtils.formatDateStringToAnotherPattern(
                        departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN,
                        DATE_PATTERN)
                        + "   "
                        + departflightJourneyInfo.departTime
                        + " - "
                        + departflightJourneyInfo.arriveTime
                        + "  ("
                        + departflightJourneyInfo.flightNo + ")";
                checkDateTv.setText(departstrDate);

            } else if (StringUtils.isNotEmpty(flightOrderInfo.tripType)
                    && flightOrderInfo.tripType.contains("ROUND")
                    && flightJourneys != null && flightJourneys.size() > 1) {// 往返
                RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
                RecentFlightJourneyInfo returnflightJourneyInfo = flightJourneys.get(1);
                // Only this branch changes the return line's visibility.
                returnDateTv.setVisibility(VISIBLE);
                String departstrDate = "去 "
                        + CalendarUtils.formatDateStringToAnotherPattern(
                        departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN,
                        DATE_PATTERN)
                        + "   "
                        + departflightJourneyInfo.departTime
                        + " - "
                        + departflightJourneyInfo.arriveTime
                        + "  ("
                        + departflightJourneyInfo.flightNo + ")";
                checkDateTv.setText(departstrDate);

                String returnstrDate = "返 "
                        + CalendarUtils.formatDateStringToAnotherPattern(
                        returnflightJourneyInfo.departDate, SOURCE_DATE_PATTERN,
                        DATE_PATTERN)
                        + "   "
                        + returnflightJourneyInfo.departTime
                        + " - "
                        + returnflightJourneyInfo.arriveTime
                        + "  ("
                        + returnflightJourneyInfo.flightNo + ")";
                returnDateTv.setText(returnstrDate);
            }

            // Listeners are replaced on each bind, and both forward the field flightOrderInfo at
            // tap time: the whole card selects the order, and the details view opens its details.
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick_Flight_selectOrder(flightOrderInfo);
                }
            });

            detailsTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick_Flight_gotoDetails(flightOrderInfo);
                }
            });
        }
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void addListener(RecentOrderClickListener listener) {
        this.listener = listener;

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

        // Only args[0] is read, cast to String. For example, ("120", "HKD") gives "HK$ 120" and
        // ("120", "USD") gives "USD 120". "RMB" in any letter case, or no argument at all, gives
        // the price_pattern_str resource with the price substituted.
        if (args.length > 0) {
            String currency = (String) args[0];

            if (CURRENCY_HKD.equals(currency)) {
                return PRICESYMBOL_HKD + " " + price;
            } else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
                return currency + " " + price;
            }
        }

        return String.format(c.getString(R.string.price_pattern_str), price);
    }
}
