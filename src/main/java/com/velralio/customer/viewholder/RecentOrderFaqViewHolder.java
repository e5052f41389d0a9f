/*
 * Renders one recent hotel order as a card on a customer-service screen: its status, hotel name,
 * net price, stay dates, an optional list of FAQ chips, and consultation, complaint and
 * order-detail buttons. The constructor inflates the layout and caches child views through
 * initView. setBusinisLine optionally sets the business line passed to chat, and
 * setDataAttachToView fills the views and wires the click listeners for one order. Consultation
 * and FAQ clicks either build a web chat URL, when MvtUtils.mvtTCService() is true, or launch
 * OnlineChatingActivity, and then record an InfoEvent through MVTTools. The complaint listener
 * reads the complaCode field, so the most recent bind decides where it goes.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.customer.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.customer.activity.ComplaintDictListActivity;
import com.velralio.customer.activity.CustomerServiceComplaintProgressDetailActivity;
import com.velralio.customer.activity.OnlineChatingActivity;
import com.velralio.customer.entity.ComplaintOrdersStatus;
import com.velralio.customer.entity.OnlineSourceCode;
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.entity.RecentOrderAndPayStatus;
import com.velralio.customer.ui.FlowLayout;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DESUtils;
import com.velralio.customer.utils.MvtUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecentOrderFaqViewHolder extends LinearLayout {
    /**
     * StatusId that marks an order as cancelled; it greys out the card's text and swaps the
     * hotel-name icons for their unchecked variants.
     */
    private final static int ORDER_CANCEL_STATUS = 13;
    private final static String PRICESYMBOL_HKD = "HK$";
    private final static String CURRENCY_HKD = "HKD";
    private final static String CURRENCY_RMB = "RMB";
    private final static String DATE_PATTERN = "MM-dd";
    private Context mContext;
    private View orderDetailContainer;
    private View orderInfoDesContainer;
    private TextView orderInfoDesTv;
    private TextView statusTv;
    private TextView hotelNameTv;
    private TextView priceTv;
    private TextView checkDateTv;

    private View faqContainerLayout;
    private TextView faqTopTip;
    private FlowLayout faqFlowLayout;

    private View consultationBtn;
    private TextView complaint;
    private TextView orderDetail;
    /**
     * Complaint status code from the latest bind, read later by the complaint click listener
     * rather than captured per order.
     */
    private String complaCode;
    /**
     * Sent as the "busLine" extra to the non-booking chat screen; stays 1 unless setBusinisLine is
     * called before a click.
     */
    private int busLine = 1;

    /**
     * Only the first vararg is read, and it is cast to String. "HKD" (case-sensitive) gives "HK$
     * 120". "RMB" in any case uses the price_pattern resource. Any other code is used verbatim as
     * a prefix, e.g. "USD 120". With no currency argument, the resource pattern is used.
     */
    public static String getPriceString(Context c, int price, Object... currency) {
        String priceString;
        if (currency.length > 0) {
            String strCurrency = (String) currency[0];
            if (CURRENCY_HKD.equals(strCurrency)) {
                priceString = PRICESYMBOL_HKD + " " + price;
            } else if (CURRENCY_RMB.equals(strCurrency.toUpperCase())) {
                priceString = String.format(c.getString(R.string.price_pattern), price);
            } else {
                // 其它币种
                priceString = strCurrency + " " + price;
            }

        } else {
            priceString = String.format(c.getString(R.string.price_pattern), price);
        }

        return priceString;
    }

    protected static final String TAG = "RecentOrderFaqViewHolder";
    /**
     * Separates the displayed question text from trailing id data, as in "question##a&&b".
     */
    public static final String RICH_TEXT_SPLITTER = "##";//富文本和通道id的分隔符

    /**
     * Splits the id part after "##"; the last segment becomes the chat RequestId.
     */
    public static final String TYPE_TEXT_SPLITTER = "&&";//通道id相关

    public RecentOrderFaqViewHolder(Context context) {
        super(context);
        mContext = context;
        // Inflates with this view as the attached root, so initView can find the children with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.item_order_faq_service, this);
        initView();
    }

    /**
     * Must run after inflation; before it, the lookups would find nothing.
     */
    private void initView() {
        orderDetailContainer = findViewById(R.id.ll_order_detail_container);
        orderInfoDesContainer = findViewById(R.id.tv_order_info_des_layout);
        orderInfoDesTv = (TextView) findViewById(R.id.tv_order_info_des);
        statusTv = (TextView) findViewById(R.id.tv_order_status);
        hotelNameTv = (TextView) findViewById(R.id.tv_hotel_name);
        priceTv = (TextView) findViewById(R.id.tv_order_price);
        checkDateTv = (TextView) findViewById(R.id.tv_order_check_date);
        faqContainerLayout = findViewById(R.id.ll_faq_container);
        faqTopTip = (TextView) findViewById(R.id.tv_faq_top_tip);
        faqFlowLayout = (FlowLayout) findViewById(R.id.autolv_faqs);

        consultationBtn = findViewById(R.id.tv_consultation);
        complaint = (TextView) findViewById(R.id.tv_complaint);
        orderDetail = (TextView) findViewById(R.id.tv_detail);
    }


    public void setBusinisLine(int busLine) {
        this.busLine = busLine;
    }


    /**
     * With a null order nothing is touched, so texts, visibility and listeners from any earlier
     * bind remain on the view.
     */
    public void setDataAttachToView(final RecentHotelOrderInfo hotelOrder, int position) {
        if (hotelOrder != null) {
            setOrderStatus(hotelOrder.orderAndPayStatus);
            hotelNameTv.setText(hotelOrder.hotelName);
            User mUser = User.getInstance();

            // The discount is subtracted only when DiscountMoney is present and positive.
            double discountPrice = 0;
            mUser.getNewMemelevel();
            if (hotelOrder.backOrDiscount != null && hotelOrder.backOrDiscount.DiscountMoney != null
                    && hotelOrder.backOrDiscount.DiscountMoney.doubleValue() > 0) {
                discountPrice = hotelOrder.backOrDiscount.DiscountMoney.doubleValue();
            }
            // Example: sumPrice 500 and DiscountMoney 50 give 450 before formatAmountStr. A null
            // sumPrice shows 0 whatever the discount is.
            double priceDouble = 0.0;
            BigDecimal sumProice = hotelOrder.sumPrice;
            if (sumProice != null) {
                priceDouble = sumProice.doubleValue();
                if (discountPrice > 0) {
                    priceDouble -= discountPrice;
                }
            }
            String price = CustomerUtils.formatAmountStr(priceDouble);
            String currency = hotelOrder.currency;
            // A null currency uses the overload without a currency; otherwise the order's currency
            // string is passed through.
            if (currency == null) {
                priceTv.setText(CustomerUtils.getPriceString(mContext, price));
            } else {
                priceTv.setText(CustomerUtils.getPriceString(mContext, price, currency));
            }

            // Nights are clamped to at least 1, so a stay whose arrive and leave dates give 0 or a
            // negative span still reads "1晚".
            int nights = CustomerUtils.getDateSpace(hotelOrder.arriveDate, hotelOrder.leaveDate);
            if (nights <= 0) {
                nights = 1;
            }
            // Both dates use the MM-dd pattern, followed by nights and the room count.
            checkDateTv.setText("入 " + CustomerUtils.formatDateToString(hotelOrder.arriveDate, DATE_PATTERN) + "   离 " + CustomerUtils.formatDateToString(hotelOrder.leaveDate, DATE_PATTERN)
                    + "  " + nights + "晚/" + hotelOrder.roomCount + "间");

            final List<String> questions;
            if (null != hotelOrder.recentOrderQuestions) {
                questions = hotelOrder.recentOrderQuestions.questions;
            } else {
                questions = null;
            }
            // The FAQ section is shown only for a non-null, non-empty question list; otherwise it
            // is hidden.
            if (null != questions && questions.size() > 0) {
                faqContainerLayout.setVisibility(View.VISIBLE);
                String topTip = hotelOrder.recentOrderQuestions.prefixMsg;
                // Falls back to the fixed "常见问题" heading when the server gives no prefix message.
                if (!StringUtils.isEmpty(topTip))
                    faqTopTip.setText(topTip);
                else
                    faqTopTip.setText("常见问题");
                // Passes the price text already set on priceTv, so the price must be bound before
                // this call.
                initQuestionsList(questions, hotelOrder.orderId, priceTv.getText().toString().trim(), hotelOrder.stateCode, hotelOrder.orderAndPayStatus != null ? hotelOrder.orderAndPayStatus.Status : null, hotelOrder.payment, hotelOrder.vouchSet);
            } else {
                faqContainerLayout.setVisibility(View.GONE);
            }

            consultationBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Three routes: the web chat URL when mvtTCService() is true, the in-app order
                    // chat for non-booking orders, and the booking chat otherwise.
                    if (MvtUtils.mvtTCService()) {
                        StringBuilder sb = null;
                        try {
                            sb = new StringBuilder("https://livechat.ly.com/out/chat?");
                            sb.append("ProductId=").append("47");
                            sb.append("&SourceType=").append("1");
                            sb.append("&PageId=").append("47002");
                            sb.append("&FPage=").append(Uri.encode("velralio.com"));
                            sb.append("&OrderId=").append(hotelOrder.orderId);
                            sb.append("&OrderType=").append("2");
                            // OrderState is added only when a status text exists, and it is
                            // URL-encoded.
                            if (hotelOrder.orderAndPayStatus != null && StringUtils.isNotEmpty(hotelOrder.orderAndPayStatus.Status)) {
                                sb.append("&OrderState=").append(Uri.encode(hotelOrder.orderAndPayStatus.Status));
                            }
                            // The "+ \"\"" concatenation turns a null card number into the text
                            // "null" before it is passed to encrtpy.
                            sb.append("&ElCardNo=").append(DESUtils.encrtpy((User.getInstance().getCardNo()) + ""));

                            CustomerUtils.gotoWebViewMessage(getContext(), sb.toString(), "在线客服");
                        } catch (Exception e) {
                            LogWriter.logException("LogWriter", -2, e);
                        }
                    } else if (!hotelOrder.isBooking) {
                        gotoOnlineFaqChatting("", hotelOrder.orderId, priceTv.getText().toString().trim(), hotelOrder.payment, hotelOrder.vouchSet);
                    } else {
                        gotoOnlineFaqChattingForBooking();
                    }
                    // The event is recorded on every click, whichever route ran and even when the
                    // launch threw.
                    InfoEvent info = new InfoEvent();
                    info.put("oid", hotelOrder.orderId);
                    info.put("ecrd", (User.getInstance().getCardNo()) + "");
                    info.put("sthm", hotelOrder.stateCode);
                    MVTTools.recordInfoEvent("userAfterServicePage", "consultbtn", info);
                }
            });

            ComplaintOrdersStatus complaintOrdersStatus = hotelOrder.complaintOrdersStatus;
            // Reset on every bind so a reused view cannot carry another order's complaint code.
            complaCode = "";
            // When there is no complaint status, the button is hidden and complaCode stays "".
            if (null != complaintOrdersStatus) {// 已经投诉
                complaint.setVisibility(View.VISIBLE);
                complaCode = complaintOrdersStatus.complaintStatusCode;
                complaint.setText(CustomerUtils.complaintStatus2Desc(complaCode));
            } else {
                complaint.setVisibility(View.GONE);
            }
            complaint.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 去投诉
                    if ("nocomplaint".equals(complaCode)) {
                        Intent intent = new Intent(getContext(), ComplaintDictListActivity.class);
                        intent.putExtra("orderNo", hotelOrder.orderId);
                        getContext().startActivity(intent);
                    } else {
                        // 进度详情
                        Intent intent = new Intent(getContext(), CustomerServiceComplaintProgressDetailActivity.class);
                        // The whole order object is sent as an extra.
                        intent.putExtra("order_entity", hotelOrder);
                        // The detail title is the button's current text, that is, the description
                        // from complaintStatus2Desc.
                        intent.putExtra("complaint_title_desc", complaint.getText().toString());
                        getContext().startActivity(intent);
                    }

                }
            });

            orderDetail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoHotelOrderDetail(hotelOrder.orderId);
                    InfoEvent infoEvent = new InfoEvent();
                    infoEvent.put("oid", hotelOrder.orderId);
                    infoEvent.put("ecrd", (User.getInstance().getCardNo()) + "");
                    infoEvent.put("sthm", hotelOrder.stateCode);
                    MVTTools.recordInfoEvent("userAfterServicePage", "orderdetail", infoEvent);
                }
            });

            // The whole order area opens the same detail screen and logs the same "orderdetail"
            // event as the detail button.
            orderDetailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoHotelOrderDetail(hotelOrder.orderId);
                    InfoEvent infoEvent = new InfoEvent();
                    infoEvent.put("oid", hotelOrder.orderId);
                    infoEvent.put("ecrd", (User.getInstance().getCardNo()) + "");
                    infoEvent.put("sthm", hotelOrder.stateCode);
                    MVTTools.recordInfoEvent("userAfterServicePage", "orderdetail", infoEvent);
                }
            });

            Drawable drawable;
            // A null status counts as not cancelled.
            boolean isCancelStatus = hotelOrder.orderAndPayStatus != null && hotelOrder.orderAndPayStatus.StatusId == ORDER_CANCEL_STATUS;
            // Hotel-ticket orders get ticket icons and may show ticketDesc; other orders always
            // hide the description row.
            if (hotelOrder.isHotelTicketOrder) {
                drawable = getResources().getDrawable(
                        isCancelStatus ? R.drawable.icon_orderticket_item_un_checked : R.drawable.icon_orderticket_item);
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hotelNameTv.setCompoundDrawables(drawable, null, null, null);
                if (StringUtils.isNotEmpty(hotelOrder.ticketDesc)) {
                    orderInfoDesTv.setText(hotelOrder.ticketDesc);
                    orderInfoDesContainer.setVisibility(View.VISIBLE);
                } else {
                    orderInfoDesContainer.setVisibility(View.GONE);
                }
            } else {
                orderInfoDesContainer.setVisibility(View.GONE);
                drawable = getResources().getDrawable(
                        isCancelStatus ? R.drawable.icon_order_item_un_checked : R.drawable.icon_order_item);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hotelNameTv.setCompoundDrawables(drawable, null, null, null);
            }
            /*
             * 已取消的订单则颜色灰色，否则颜色显示为对应的实际状态颜色
             */
            if (isCancelStatus) {
                // Cancelled orders show all text in the same grey, overriding the status's own
                // colour.
                orderInfoDesTv.setTextColor(getContext().getResources().getColor(R.color.color_b2b2b2));
                statusTv.setTextColor(getContext().getResources().getColor(R.color.color_b2b2b2));
                hotelNameTv.setTextColor(getContext().getResources().getColor(R.color.color_b2b2b2));
                priceTv.setTextColor(getContext().getResources().getColor(R.color.color_b2b2b2));
                checkDateTv.setTextColor(getContext().getResources().getColor(R.color.color_b2b2b2));
            } else {
                orderInfoDesTv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                if (hotelOrder.orderAndPayStatus != null) {
                    // The status colour comes from the server's hex string. When the status is
                    // null, the colour is left unchanged, but setOrderStatus has already hidden
                    // that view.
                    statusTv.setTextColor(Color.parseColor(hotelOrder.orderAndPayStatus.ColorHex));
                }
                hotelNameTv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                priceTv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                checkDateTv.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            }
        }

    }

    /**
     * Opens the order detail through the Mantis plugin intent. The order id must parse as a long;
     * a null or non-numeric id throws, is logged, and nothing opens.
     */
    private void gotoHotelOrderDetail(String orderId) {
        try {
            Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.HotelOrderDetailsActivity.getPackageName(), RouteConfig.HotelOrderDetailsActivity.getAction());
            intent.putExtra("OrderNo", Long.parseLong(orderId));
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    /**
     * Shows each question without its "##" suffix, but keeps the raw list for click handling, so
     * the id data is still available.
     */
    private void initQuestionsList(final List<String> questions, final String orderId, final String orderDisyplayPrice, final String stateCode, final String statusDesc, final int payment, final String vouchSet) {
        if (questions != null) {
            List<String> questionsForShow = new ArrayList<String>();
            for (String question : questions) {//去除问题后面加上的ID
                // Example: "How to cancel##x&&y" shows "How to cancel". A question that is only
                // "##" splits to an empty array, hence the length guard and the "" fallback.
                if (question.contains(RICH_TEXT_SPLITTER)) {
                    String[] temps = question.split(RICH_TEXT_SPLITTER);
                    questionsForShow.add(temps.length > 0 ? temps[0] : "");
                } else {
                    questionsForShow.add(question);
                }
            }

            // Clears chips from an earlier bind before adding the new ones.
            faqFlowLayout.removeAllViews();
            faqFlowLayout.addViewText(questionsForShow);

            faqFlowLayout.setFlowChildClickListener(new FlowLayout.OnFlowChildClickListener() {
                @Override
                public void onChildClick(int position) {
                    // One chip is added per question, so the chip position indexes the raw list
                    // directly.
                    String question = questions.get(position);
                    if (MvtUtils.mvtTCService()) {
                        String[] contentArray = question.split(RecentOrderFaqViewHolder.RICH_TEXT_SPLITTER);

                        String questionCtx = "";
                        String questionId = "";
                        // Without "##", both the robot content and the request id stay "".
                        // Example: "Q##a&&b&&c" gives the content "Q" and the id "c".
                        if (contentArray.length > 1) {
                            questionCtx = contentArray[0];
                            // 富文本
                            String typeString = contentArray[1];
                            String[] typeAttrs = typeString.split(TYPE_TEXT_SPLITTER);
                            if (typeAttrs.length > 0) {
                                questionId = typeAttrs[typeAttrs.length - 1];
                            }
                        }
                        StringBuilder sb = null;
                        try {
                            sb = new StringBuilder("https://livechat.ly.com/out/chat?");
                            sb.append("ProductId=").append("47");
                            sb.append("&SourceType=").append("1");
                            sb.append("&PageId=").append("47002");
                            sb.append("&FPage=").append(Uri.encode("velralio.com"));
                            sb.append("&OrderId=").append(orderId);
                            sb.append("&OrderType=").append("2");
                            // The status here is the value captured at bind time, not read again
                            // from the order.
                            if (StringUtils.isNotEmpty(statusDesc))
                                sb.append("&OrderState=").append(Uri.encode(statusDesc));
                            sb.append("&RobotContent=").append(Uri.encode(questionCtx));
                            sb.append("&RequestId=").append(questionId);
                            sb.append("&ElCardNo=").append(DESUtils.encrtpy((User.getInstance().getCardNo()) + ""));
                            CustomerUtils.gotoWebViewMessage(getContext(), sb.toString(), "在线客服");
                        } catch (Exception e) {
                            LogWriter.logException("LogWriter", -2, e);
                        }
                    } else {
                        // The in-app route passes the raw question, including any "##" suffix.
                        gotoOnlineFaqChatting(question, orderId, orderDisyplayPrice, payment, vouchSet);
                    }

                    InfoEvent info = new InfoEvent();
                    info.put("oid", orderId);
                    info.put("ecrd", (User.getInstance().getCardNo()) + "");
                    info.put("sthm", stateCode);
                    // The analytics event also logs the raw question string.
                    info.put("sbrnd", question);
                    MVTTools.recordInfoEvent("userAfterServicePage", "userfaq", info);
                }
            });
        }
    }


    /**
     * Sends the order number, display price, payment, vouchSet and busLine to the chat screen. A
     * parseLong failure on orderId is logged and nothing launches.
     */
    private void gotoOnlineFaqChatting(String faqQuestion, String orderId, String orderDisyplayPrice, int payment, String vouchSet) {
        try {
            Intent intent = new Intent(mContext, OnlineChatingActivity.class);
            intent.putExtra("initQuery", "\u9638\u6ad9\u8741");
            intent.putExtra("isFromOrderFaq", true);
            intent.putExtra("orderNo", Long.parseLong(orderId));
            intent.putExtra("orderPrice", orderDisyplayPrice);
            intent.putExtra("payment", payment);
            intent.putExtra("vouchSet", vouchSet);
            // The consultation button passes "", so in that case no faqQuestion extra is sent.
            if (!StringUtils.isEmpty(faqQuestion)) {
                intent.putExtra("faqQuestion", faqQuestion);
            }
            intent.putExtra("isNeedBackTips", false);
            // The source is sent both as its numeric code and as the enum value.
            intent.putExtra("sourceCode", OnlineSourceCode.HOTEL_ORDER_DETAIL.getnCode());
            intent.putExtra("sourceCodeEnum", OnlineSourceCode.HOTEL_ORDER_DETAIL);
            intent.putExtra("busLine", busLine);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * The booking chat carries no order extras, and it uses the fixed busLine 38 instead of the
     * busLine field.
     */
    private void gotoOnlineFaqChattingForBooking() {
        try {
            Intent intent = new Intent(mContext, OnlineChatingActivity.class);
            intent.putExtra("initQuery", "booking首推问题");
            intent.putExtra("isFromOrderFaq", true);
            intent.putExtra("isNeedBackTips", false);
            intent.putExtra("busLine", 38);
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    /**
     * 设置订单付款/入住状态
     */
    private void setOrderStatus(RecentOrderAndPayStatus orderStatus) {
        // The status view is hidden for a null status or an empty Status text. Text is set only
        // when the view is shown, so a hidden view keeps its old text.
        if (orderStatus == null) {
            statusTv.setVisibility(GONE);
        } else if (CustomerUtils.isEmptyString(orderStatus.Status)) {
            statusTv.setVisibility(GONE);
        } else {
            statusTv.setVisibility(VISIBLE);
            statusTv.setText(orderStatus.Status);
        }
    }
}
