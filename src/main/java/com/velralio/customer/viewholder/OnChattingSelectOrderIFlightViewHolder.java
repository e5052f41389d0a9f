/*
 * Shows one recent flight order as a selectable row in the customer-service chat. The constructor
 * inflates the item layout and caches its child views. setDataAttachToView then copies route,
 * trip-type icon, whole-number price, status and journey dates from the order's flightOrderInfo
 * into those views. Taps on the row or on the details text go, with the bound flightOrderInfo, to
 * the RecentOrderClickListener stored by addListener. The click handlers call that listener
 * directly, so addListener has to be called before a tap arrives. getPriceString is a standalone
 * static helper that picks a currency prefix for a price string.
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

/**
 * 在线客服聊天界面，json方式，选择订单作为问题 view
 *
 */
public class OnChattingSelectOrderIFlightViewHolder extends LinearLayout
{

    protected static final String TAG = "SelectOrderFaqViewHolder";

    /** 查看详情 */
    private TextView detailsTv;

    /** 出发地点名称 */
    private TextView dapartCityNameTv;

    /** 到达地点名称 */
    private TextView arriveCityNameTv;

    /** 机票icon */
    private ImageView iconIv;

    /** 单程往返 */
    private ImageView voyageIconIv;

    /** 机票价格 */
    private TextView flightPriceTv;

    /** 出发日期 */
    private TextView checkDateTv;

    /** 返程日期 */
    private TextView returnDateTv;

    /** 订单状态 */
    private TextView orderStatusTv;

    /**
     * Clickable root of the row; a tap on it reports the order as selected.
     */
    private View itemLayout;

    /** 源数据中的 日期格式 */
    private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd";

    /** 要显示的日期格式 */
    private static final String DATE_PATTERN = "MM-dd";

    /**
     * Prefix that getPriceString puts in front of HKD amounts.
     */
    private static final String PRICESYMBOL_HKD = "HK$";

    private static final String CURRENCY_HKD = "HKD";

    /**
     * Currency code that getPriceString sends to the localized default pattern instead of using it
     * as a prefix.
     */
    private static final String CURRENCY_RMB = "RMB";

    private Context mContext = null;

    /**
     * Order from the most recent setDataAttachToView call; both click handlers read this field at
     * tap time.
     */
    private RecentFlightOrderInfo flightOrderInfo = null;


    public OnChattingSelectOrderIFlightViewHolder(Context context)
    {

        // The layout is inflated into this view itself, so it has to happen before initView looks
        // the children up by id.
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_select_order_iflight_item, this);
        initView();
    }

    private void initView()
    {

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
     * orderInfo.flightOrderInfo is read without a null check, so it must be set whenever orderInfo
     * is non-null. Views not touched by a branch below keep what the layout or an earlier bind
     * left in them.
     */
    public void setDataAttachToView(final RecentOrderInfo orderInfo)
    {

        if (null == orderInfo)
        {
            // 数据为空，不进行填充
            return;
        }
        if (null == orderInfo)
        {
            return;
        }
        flightOrderInfo = orderInfo.flightOrderInfo;
        // 订单状态
        orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);
        dapartCityNameTv.setText(flightOrderInfo.departCityName);
        arriveCityNameTv.setText(flightOrderInfo.arriveCityName);
        String tripType = flightOrderInfo.tripType;
        // Trip type is matched by substring, tested in the order ONE_WAY, ROUND, CONNECTING, so a
        // value containing both ONE_WAY and ROUND takes the one-way icon. When nothing matches,
        // the voyage icon is left unchanged.
        if (StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY"))
        {
            // 单程
            voyageIconIv.setImageResource(R.drawable.single_flight);
        }
        else if (StringUtils.isNotEmpty(tripType) && tripType.contains("ROUND"))
        {
            // 往返
            voyageIconIv.setImageResource(R.drawable.return_flight);
        }
        else if (StringUtils.isNotEmpty(tripType) && tripType.contains("CONNECTING"))
        {
            // 中转
            voyageIconIv.setImageResource(R.drawable.single_transfer_flight);
        }

        double m_sumprice;
        // A null GpayAmount is shown as 0; otherwise the amount is reduced to an int by
        // CustomerUtils.doubleToInt, so the price text never carries a fractional part.
        BigDecimal m_sumPriceObj = flightOrderInfo.GpayAmount;
        if (m_sumPriceObj == null)
        {
            m_sumprice = 0;
        }
        else
        {
            m_sumprice = m_sumPriceObj.doubleValue();
        }
        int price = CustomerUtils.doubleToInt(m_sumprice);
        // The int is turned into a string by concatenation because the price helper takes the
        // amount as text.
        flightPriceTv.setText(CustomerUtils.getPriceString(mContext, price + ""));

        orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);

        List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;
        // One-way needs at least one journey and fills only checkDateTv. Round trip needs at least
        // two, with index 0 as outbound and index 1 as return. Connecting trips and lists that are
        // too short leave both date views as they were.
        if (StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY") && flightJourneys != null && flightJourneys.size() > 0)
        {
            RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
            // The yyyy-MM-dd source date is shown as MM-dd, followed by depart time, 到, arrive
            // time and the flight number in parentheses.
            String departstrDate = CalendarUtils.formatDateStringToAnotherPattern(departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN) + " " + departflightJourneyInfo.departTime
                    + " 到 " + departflightJourneyInfo.arriveTime + "(" + departflightJourneyInfo.flightNo + ")";
            checkDateTv.setText(departstrDate);
        }
        else if (StringUtils.isNotEmpty(tripType) && tripType.contains("ROUND") && flightJourneys != null && flightJourneys.size() > 1)
        {
            RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
            RecentFlightJourneyInfo returnflightJourneyInfo = flightJourneys.get(1);
            checkDateTv.setVisibility(View.VISIBLE);
            // Round-trip lines use " - " between the times instead of 到, and show the same fields
            // for each leg.
            String departstrDate = CalendarUtils.formatDateStringToAnotherPattern(departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN) + " " + departflightJourneyInfo.departTime
                    + " - " + departflightJourneyInfo.arriveTime + "(" + departflightJourneyInfo.flightNo + ")";
            checkDateTv.setText(departstrDate);
            String returnstrDate = CalendarUtils.formatDateStringToAnotherPattern(returnflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN) + " "
                    + returnflightJourneyInfo.departTime + " - " + returnflightJourneyInfo.arriveTime + "(" + returnflightJourneyInfo.flightNo + ")";
            returnDateTv.setText(returnstrDate);

        }

        // 选择机票订单
        itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Sends the flightOrderInfo field as it stands at tap time, which is the order
                // from the latest bind.
                listener.onClick_Flight_selectOrder(flightOrderInfo);
            }
        });

        // 查看机票订单详情
        detailsTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                listener.onClick_Flight_gotoDetails(flightOrderInfo);
            }
        });
    }

    /**
     * Receives select and details taps; set through addListener.
     */
    private RecentOrderClickListener listener;

    public void addListener(RecentOrderClickListener listener)
    {

        this.listener = listener;
    }


    /**
     * 通过币种、价格获取格式化后的价格字符串
     *
     * @param c
     * @param price
     * @param arg
     * @return
     */
    public static String getPriceString(Context c, String price, Object... arg)
    {

        // Only the first extra argument is read, cast to a String currency code. "HKD" (exact
        // match) gives "HK$ " plus the price. Any code whose upper-cased form is not RMB becomes
        // its own prefix, e.g. "hkd" with "100" gives "hkd 100". RMB, or no extra argument, falls
        // through to the localized price_pattern_str format.
        if (arg.length > 0)
        {
            String strCurrencyType = (String) arg[0];
            if (CURRENCY_HKD.equals(strCurrencyType))
            {
                return PRICESYMBOL_HKD + " " + price;
            }
            else if (!CURRENCY_RMB.equals(strCurrencyType.toUpperCase()))
            {
                return strCurrencyType + " " + price;
            }
        }
        return String.format(c.getString(R.string.price_pattern_str), price);
    }

}
