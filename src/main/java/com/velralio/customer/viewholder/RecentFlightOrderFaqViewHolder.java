/*
 * Shows one recent flight order as a list item, with route, trip-type icon, price, status, dated
 * flight legs and an optional row of frequently asked question tags. setDataAttachToView copies
 * the order into the flightOrderInfo field, fills the views and installs click listeners. Those
 * listeners read that field when clicked, so they always act on the most recently bound order. The
 * order-detail row opens a plugin detail screen, and the consult button or a question tag opens
 * either a web chat page or the native chat activity, depending on MvtUtils.mvtTCService(). Every
 * click also records an analytics event.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.customer.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.customer.activity.OnlineChatingActivity;
import com.velralio.customer.entity.OnlineSourceCode;
import com.velralio.customer.entity.RecentFlightJourneyInfo;
import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.RecentOrderInfo;
import com.velralio.customer.ui.FlowLayout;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DESUtils;
import com.velralio.customer.utils.MvtUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A self-inflating row view: the constructor builds the child views and setDataAttachToView may be
 * called again to rebind the same instance to another order.
 */
public class RecentFlightOrderFaqViewHolder extends LinearLayout {

    /**
     * Log tag used when opening the order detail screen fails.
     */
    protected static final String TAG = "RecentOrderFaqViewHolder";
    /**
     * Replaced on each bind; the click listeners read it at click time, not at bind time.
     */
    private RecentFlightOrderInfo flightOrderInfo;
    private Context mContext;
    private ImageView voyageIconIv;
    private TextView dapartCityNameTv, arriveCityNameTv, departDateTv, returnDateTv, priceTv, orderStatusTv;
    private View flightOrderArriveContainer;
    /**
     * Written only for round trips; other trip types leave the value from an earlier bind in
     * place.
     */
    private String returnDatehint;
    private View faqContainerLayout, orderDetailContainer;
    private View consultationBtn;
    private FlowLayout faqFlowLayout;
    /**
     * Journey dates arrive in this pattern and are shown without the year, in DATE_PATTERN.
     */
    private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_PATTERN = "MM-dd";
    /**
     * Currency codes compared by getPriceString; only the HKD code gets its own symbol.
     */
    private static final String CURRENCY_HKD = "HKD";
    private static final String CURRENCY_RMB = "RMB";
    private static final String PRICESYMBOL_HKD = "HK$";
    private TextView faqTopTip;
    private TextView orderDetail;
    /**
     * 富文本分隔符##
     */
    public static final String RICH_TEXT_SPLITTER = "##";
    /**分类识别字段分隔符&&**/
	public static final String TYPE_TEXT_SPLITTER = "&&";
    /** 订单取消状态码 */
    private static final int ORDER_CANCEL_STATUS = 13;

    /**
     * Inflating with this view as root attaches the layout's children to it, which initView needs
     * before it can look them up.
     */
    public RecentFlightOrderFaqViewHolder(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_flight_order_faq_service,
                this);
        initView();
    }

    private void initView() {
        orderDetailContainer = findViewById(R.id.ll_flihgt_order_detail_container);
        flightOrderArriveContainer = findViewById(R.id.tv_flihgt_order_return_layout);
        dapartCityNameTv = (TextView) findViewById(R.id.tv_flight_departcity_name);
        voyageIconIv = (ImageView) findViewById(R.id.iv_flight_voyage_icon);
        arriveCityNameTv = (TextView) findViewById(R.id.tv_flight_arrivecity_name);
        priceTv = (TextView) findViewById(R.id.tv_flight_order_price);
        departDateTv = (TextView) findViewById(R.id.tv_flight_order_departure_date);
        orderStatusTv = (TextView) findViewById(R.id.tv_flihgt_order_status);
        returnDateTv = (TextView) findViewById(R.id.tv_flight_order_return_date);
        faqContainerLayout = findViewById(R.id.ll_faq_container);
        faqTopTip = (TextView) findViewById(R.id.tv_faq_top_tip);
        faqFlowLayout = (FlowLayout) findViewById(R.id.autolv_faqs);
        consultationBtn = findViewById(R.id.tv_consultation);
        orderDetail = (TextView) findViewById(R.id.tv_detail);
    }

    /**
     * A null orderInfo leaves every view and listener as it was. The two detail listeners below
     * are identical, so the status row and the detail link behave the same.
     */
    public void setDataAttachToView(RecentOrderInfo orderInfo, int position) {
        if (orderInfo != null) {
            flightOrderInfo = orderInfo.flightOrderInfo;
            orderDetail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoFlightOrderDetail();

                    /** 订单详情 MVT */
                    InfoEvent info = new InfoEvent();
                    info.put("oid", flightOrderInfo.orderId);
                    info.put("ecrd", User.getInstance().getCardNo() + "");
                    info.put("sthm", flightOrderInfo.orderStatusShow);
                    MVTTools.recordInfoEvent("userAfterServicePage", "orderdetail", info);

                }
            });
            orderDetailContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoFlightOrderDetail();

                    /** 订单详情 MVT */
                    InfoEvent info = new InfoEvent();
                    info.put("oid", flightOrderInfo.orderId);
                    info.put("ecrd", User.getInstance().getCardNo() + "");
                    info.put("sthm", flightOrderInfo.orderStatusShow);
                    MVTTools.recordInfoEvent("userAfterServicePage", "orderdetail", info);
                }
            });
            orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);
            dapartCityNameTv.setText(flightOrderInfo.departCityName);
            arriveCityNameTv.setText(flightOrderInfo.arriveCityName);
            // Status code "003" selects the unchecked icon; any other value uses the normal one.
            Drawable drawable = getResources().getDrawable(orderInfo.flightOrderInfo.orderStatusShow.equals("003") ? R.drawable.icon_flight_order_item_un_checked : R.drawable.icon_flight_order_item);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; otherwise the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dapartCityNameTv.setCompoundDrawables(drawable, null, null, null);
            String tripType = flightOrderInfo.tripType;
            // Trip types are matched by substring in this order, so a value containing "ONE_WAY"
            // never reaches the later checks. A value matching none leaves the icon unchanged.
            if (StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY")) {
                voyageIconIv.setImageResource(R.drawable.single_flight);
            } else if (StringUtils.isNotEmpty(tripType) && tripType.contains("ROUND")) {
                voyageIconIv.setImageResource(R.drawable.return_flight);
            } else if (StringUtils.isNotEmpty(tripType) && tripType.contains("CONNECTING")) {
                voyageIconIv.setImageResource(R.drawable.single_transfer_flight);
            }
            // A null GpayAmount shows as price 0; otherwise the amount goes through
            // CustomerUtils.doubleToInt before CustomerUtils formats it for display.
            double m_sumprice = 0;
            BigDecimal m_sumPriceObj = flightOrderInfo.GpayAmount;

            if (m_sumPriceObj != null) {
                double m_doubleSumprice = m_sumPriceObj.doubleValue();
                m_sumprice = m_doubleSumprice;
            }
            int price = CustomerUtils.doubleToInt(m_sumprice);
            priceTv.setText(CustomerUtils.getPriceString(mContext, price + ""));

            orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);
            final List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;
            // One-way needs at least one journey, and round trip needs at least two. Otherwise the
            // date rows stay empty; only a round trip shows the return row.
            flightOrderArriveContainer.setVisibility(View.GONE);
            // Cleared before the branches so that a rebind to an order with too few journeys does
            // not keep the previous order's text.
            departDateTv.setText("");
            if (StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY") && null != flightJourneys && flightJourneys.size() > 0) {
                RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
                // Builds "<MM-dd> <departTime> 到 <arriveTime>" from the first journey.
                String departstrDate = CalendarUtils.formatDateStringToAnotherPattern(departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN) + " "
                        + departflightJourneyInfo.departTime + " 到 " + departflightJourneyInfo.arriveTime;
                // Html.fromHtml collapses plain spaces, so &nbsp adds the visible gap between the
                // grey label, the dark date text and the grey flight number.
                String departDatehint = String.format("<font color='#888888'>%1$s</font>  &nbsp<font color='#ff333333'>%2$s</font>  &nbsp  <font color='#888888'>%3$s</font>", "去", departstrDate,
                        departflightJourneyInfo.flightNo);
                departDateTv.setText(Html.fromHtml(departDatehint));
            } else if (StringUtils.isNotEmpty(tripType) && tripType.contains("ROUND") && null != flightJourneys && flightJourneys.size() > 1) {
                RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
                RecentFlightJourneyInfo returnflightJourneyInfo = flightJourneys.get(1);
                flightOrderArriveContainer.setVisibility(View.VISIBLE);
                String departstrDate = CalendarUtils.formatDateStringToAnotherPattern(departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN) + " "
                        + departflightJourneyInfo.departTime + " 到 " + departflightJourneyInfo.arriveTime;
                String departDatehint = String.format("<font color='#888888'>%1$s</font>  &nbsp<font color='#333333'>%2$s</font>  &nbsp <font color='#888888'>%3$s</font>", "去", departstrDate,
                        departflightJourneyInfo.flightNo);
                departDateTv.setText(Html.fromHtml(departDatehint));

                String returnstrDate = CalendarUtils
                        .formatDateStringToAnotherPattern(returnflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN)
                        + " "
                        + returnflightJourneyInfo.departTime + " 到 " + returnflightJourneyInfo.arriveTime;
                returnDatehint = String.format("<font color='#888888'>%1$s</font>  &nbsp<font color='#ff333333'>%2$s</font>  &nbsp <font color='#888888'>%3$s</font>", "返", returnstrDate,
                        returnflightJourneyInfo.flightNo);
                returnDateTv.setText(Html.fromHtml(returnDatehint));

            }
            // A missing orderQuestions object and an empty question list both hide the whole FAQ
            // section.
            List<String> questions = null;
            if (orderInfo.orderQuestions != null) {
                questions = orderInfo.orderQuestions.questions;
            }

            if (questions != null && questions.size() > 0) {
                faqContainerLayout.setVisibility(View.VISIBLE);
                // An empty prefixMsg falls back to the default title "常见问题".
                String topTip = orderInfo.orderQuestions.prefixMsg;
                if (!StringUtils.isEmpty(topTip)) {
                    faqTopTip.setText(topTip);
                } else {
                    faqTopTip.setText("常见问题");
                }
                // Passes the price text already shown in priceTv, so it must run after the price
                // is set above.
                initQuestionsList(questions, flightOrderInfo.orderId, priceTv.getText().toString().trim(), flightOrderInfo.orderStatusShow);
            } else {
                faqContainerLayout.setVisibility(View.GONE);
            }

            consultationBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag selects the web chat page; when it is false the native chat
                    // activity is opened with no preset question.
                    if (MvtUtils.mvtTCService()) {
                        try {
                            // Status text and page source are URL-encoded, while the order id is
                            // appended as it stands.
                            StringBuilder sb = new StringBuilder("https://support.example/out/chat?");
                            sb.append("ProductId=").append(49);
                            sb.append("&SourceType=").append(1);
                            sb.append("&PageId=").append(49005);
                            sb.append("&FPage=").append(Uri.encode("travel.example"));
                            // 订单号
                            sb.append("&OrderId=").append(flightOrderInfo.orderId);
                            // Channel type 1 maps to order type 2, types 2 and 3 map to 1, and any
                            // other value keeps the default of 2.
                            int orderType = 2;
                            switch (flightOrderInfo.orderChannelType) {
                                case 1:
                                    orderType = 2;
                                    break;
                                case 2:
                                case 3:
                                    orderType = 1;
                                    break;
                            }
                            sb.append("&OrderType=").append(orderType);
                            sb.append("&OrderState=").append(Uri.encode(flightOrderInfo.orderStatusDescShow));
                            // The member card number is sent only after DESUtils encrypts it.
                            sb.append("&ElCardNo=").append(DESUtils.encrtpy(User.getInstance().getCardNo() + ""));
                            CustomerUtils.gotoWebViewMessage(getContext(), sb.toString(), "在线客服");
                        } catch (Exception e) {
                            LogWriter.logException("LogWriter", -2, e);
                        }

                    } else {
                        gotoOnlineFaqChatting("", flightOrderInfo.orderId, priceTv.getText().toString().trim(), flightOrderInfo.orderStatusShow);
                    }

                    /** 在线咨询 MVT */
                    InfoEvent info = new InfoEvent();
                    info.put("oid", flightOrderInfo.orderId);
                    info.put("ecrd", User.getInstance().getCardNo() + "");
                    info.put("sthm", flightOrderInfo.orderStatusShow);
                    MVTTools.recordInfoEvent("userAfterServicePage", "consultbtn", info);
                }
            });

        }

    }

    /**
     * Does nothing when no order has been bound. The detail screen is keyed by gorderId together
     * with the channel type, not by orderId.
     */
    private void gotoFlightOrderDetail() {
        if (flightOrderInfo != null) {
            try {
                Intent it = Mantis.getPluginIntent(mContext,
                        RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
                        RouteConfig.FlightOrderDetailsNewActivity.getAction());
                // Any failure getting the plugin intent or starting it is logged and otherwise
                // ignored.
                it.putExtra("OrderNo", flightOrderInfo.gorderId);
                it.putExtra("orderChannelType", flightOrderInfo.orderChannelType);
                mContext.startActivity(it);
            } catch (Exception e) {
                LogWriter.logException(TAG, -2, e);
            }
        }
    }

    /**
     * Each raw question may be "text##category", where the category holds "&&"-separated parts.
     * Tags show only the text before "##". Clicks look up the raw list by the same index, which is
     * why questionsForShow keeps one entry per raw question. Example: "How to refund##a&&b&&42"
     * shows "How to refund"; on click realQuestion is "How to refund" and questionId is "42".
     */
    private void initQuestionsList(List<String> questions, final String orderId, final String orderDisyplayPrice, final String stateCode) {
        if (questions != null) {
            List<String> questionsForShow = new ArrayList<String>();
            for (String question : questions) {
                // String.split takes a regular expression, but "##" and "&&" contain no special
                // characters, so they split literally.
                if (question.contains(RICH_TEXT_SPLITTER)) {
                    String[] split = question.split(RICH_TEXT_SPLITTER);
                    // A question that begins with "##" splits to an empty first element. A
                    // question that is only "##" splits to an empty array and gets an empty tag,
                    // which keeps positions aligned with the raw list.
                    questionsForShow.add(split.length > 0 ? split[0] : "");
                } else {
                    questionsForShow.add(question);
                }
            }
            // Clears the previous tags so that rebinding does not append to them.
            faqFlowLayout.removeAllViews();
            faqFlowLayout.addViewText(questionsForShow);
            faqFlowLayout.setFlowChildClickListener(new FlowLayout.OnFlowChildClickListener() {

                @Override
                public void onChildClick(int position) {
                    final String question = questions.get(position);
                    if (MvtUtils.mvtTCService()) {
                        String realQuestion = "";
                        String questionId = "";
                        String[] splits = question.split(RICH_TEXT_SPLITTER);
                        // A question without "##" leaves realQuestion and questionId empty, so the
                        // web chat receives empty RobotContent and RequestId values.
                        if (splits.length > 1) {
                            realQuestion = splits[0];
                            // 问题 ID 取分类字段的最后一段
                            String[] idSplits = splits[1].split(TYPE_TEXT_SPLITTER);
                            if (idSplits.length > 0) {
                                questionId = idSplits[idSplits.length - 1];
                            }
                        }

                        try {
                            StringBuilder sb = new StringBuilder("https://support.example/out/chat?");
                            sb.append("ProductId=").append(49);
                            sb.append("&SourceType=").append(1);
                            sb.append("&PageId=").append(49005);
                            sb.append("&FPage=").append(Uri.encode("travel.example"));
                            // 订单号
                            sb.append("&OrderId=").append(orderId);
                            int orderType = 2;
                            switch (flightOrderInfo.orderChannelType) {
                                case 1:
                                    orderType = 2;
                                    break;
                                case 2:
                                case 3:
                                    orderType = 1;
                                    break;
                            }
                            sb.append("&OrderType=").append(orderType);
                            sb.append("&OrderState=").append(Uri.encode(flightOrderInfo.orderStatusDescShow));
                            sb.append("&RobotContent=").append(Uri.encode(realQuestion));
                            sb.append("&RequestId=").append(questionId);
                            sb.append("&ElCardNo=").append(DESUtils.encrtpy(User.getInstance().getCardNo() + ""));
                            CustomerUtils.gotoWebViewMessage(getContext(), sb.toString(), "在线客服");
                        } catch (Exception e) {
                            LogWriter.logException("LogWriter", -2, e);
                        }
                    } else {
                        // The native chat gets the full raw question, including any "##" part.
                        gotoOnlineFaqChatting(question, orderId, orderDisyplayPrice, flightOrderInfo.orderStatusShow);
                    }

                    /** 常见问题 MVT */
                    InfoEvent info = new InfoEvent();
                    info.put("oid", orderId);
                    info.put("ecrd", User.getInstance().getCardNo() + "");
                    info.put("sthm", stateCode);
                    // The logged question is also the raw text, including the "##" part.
                    info.put("sbrnd", question);// 用户点击的问题内容
                    MVTTools.recordInfoEvent("userAfterServicePage", "userfaq", info);
                }
            });
        }
    }

    /**
     * 进入在线客服聊天页面
     *
     * @param orderId           订单号
     * @param orderDisyplayPrice 订单价格
     */
    private void gotoOnlineFaqChatting(String question, String orderId, String orderDisyplayPrice, String stateCode) {
        try {
            Intent intent = new Intent(mContext, OnlineChatingActivity.class);
            intent.putExtra("initQuery", "\u91a7\u4302\u341b");
            intent.putExtra("busLine", 5);
            intent.putExtra("isFromOrderFaq", true);
            intent.putExtra("isNeedBackTips", true);
            intent.putExtra("orderNo", Long.parseLong(orderId));
            intent.putExtra("orderPrice", orderDisyplayPrice);
            if (!StringUtils.isEmpty(question)) {
                intent.putExtra("faqQuestion", question);
            }
            intent.putExtra("stateCode", stateCode);
            intent.putExtra("isFlightOrderFaq", true);
            intent.putExtra("sourceCode", OnlineSourceCode.FLIGHT_ORDER_DETAIL.getnCode());
            intent.putExtra("sourceCodeEnum", OnlineSourceCode.FLIGHT_ORDER_DETAIL);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException("RecentOrderFaqViewHolder", "", e);
        }
    }
    /**
     * Formats a price using the optional currency in args[0]. An exact "HKD" gives "HK$ 120". Any
     * code other than RMB, compared without regard to case, is used as a prefix, so "usd" gives
     * "usd 120" and "hkd" gives "hkd 120". RMB, or no argument at all, uses the price_pattern
     * string resource.
     */
    public static String getPriceString(Context c, int price, Object... args) {
        if (args.length > 0) {
            String currency = (String) args[0];
            if (CURRENCY_HKD.equals(currency)) {
                return PRICESYMBOL_HKD + " " + price;
            } else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
                return currency + " " + price;
            }
        }
        return String.format(c.getString(R.string.price_pattern), price);
    }
}
