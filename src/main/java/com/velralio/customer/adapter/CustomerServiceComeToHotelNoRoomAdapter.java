/*
 * Binds a list of hotel orders to list rows, one inflated item layout per row showing status,
 * hotel, room type, product source, stay dates with weekdays, payment type, discount and rebate,
 * and total price. getView creates or reuses a row view, attaches the call listener only to new
 * rows, then fills every field from the entity at that position. The total is the sum price minus
 * any discount, formatted and then prefixed by getPriceString according to the order's currency.
 * Taps on a row's call text go to the single listener set through setHotelOrderItemClickListener,
 * which must be set before any tap.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.entity.others.HotelOrderEntity;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.util.List;

public class CustomerServiceComeToHotelNoRoomAdapter extends BaseAdapter {

    /**
     * Symbol written in place of the HKD code when getPriceString builds price text.
     */
    public static final String PRICESYMBOL_HKD = "HK$";
    public static final String CURRENCY_RMB = "RMB";
    public static final String CURRENCY_HKD = "HKD";

    /**
     * Callback for the call text in each row; it carries no position, so the receiver cannot tell
     * which order was tapped.
     */
    public interface HotelOrderItemClickListener {
        public void onClick_bt_hotel_complaint_phone();
    }

    /**
     * Row view that is also its own holder: it inflates the item layout into itself and keeps the
     * text views, so getView can refill a recycled row without looking them up again.
     */
    class HotelOrderListItemView extends LinearLayout {
        public TextView hotel_complaint_order_state;
        public TextView hotel_complaint_order_hotelname;
        public TextView hotel_complaint_order_roomtype;
        public TextView hotel_complaint_order_checkdate;
        public TextView hotel_complaint_order_checkdayofweek;
        public TextView hotel_complaint_order_outdate;
        public TextView hotel_complaint_order_outdayofweek;
        public TextView hotel_complaint_order_paytype;
        public TextView hotel_complaint_order_paysum;
        public TextView hotel_complaint_order_fan_money;
        public TextView hotel_complaint_product_source;
        public TextView hotel_complaint_order_call;

        public HotelOrderListItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(
                    R.layout.customer_service_come_to_hotel_no_room_item, this);
            initView();
        }

        private void initView() {
            hotel_complaint_order_state = (TextView) findViewById(R.id.hotel_complaint_order_state);
            hotel_complaint_order_hotelname = (TextView) findViewById(R.id.hotel_complaint_order_hotelname);
            hotel_complaint_order_roomtype = (TextView) findViewById(R.id.hotel_complaint_order_roomtype);
            hotel_complaint_product_source = (TextView) findViewById(R.id.hotel_complaint_product_source);
            hotel_complaint_order_checkdate = (TextView) findViewById(R.id.hotel_complaint_order_checkdate);
            hotel_complaint_order_checkdayofweek = (TextView) findViewById(R.id.hotel_complaint_order_checkdayofweek);
            hotel_complaint_order_outdate = (TextView) findViewById(R.id.hotel_complaint_order_outdate);
            hotel_complaint_order_outdayofweek = (TextView) findViewById(R.id.hotel_complaint_order_outdayofweek);
            hotel_complaint_order_paytype = (TextView) findViewById(R.id.hotel_complaint_order_paytype);
            hotel_complaint_order_paysum = (TextView) findViewById(R.id.hotel_complaint_order_paysum);
            hotel_complaint_order_fan_money = (TextView) findViewById(R.id.hotel_complaint_order_fan_money);
            hotel_complaint_order_call = (TextView) findViewById(R.id.hotel_complaint_order_call);
        }
    }

    private Context mContext;
    /**
     * Held by reference and read directly by getCount, getItem and getView, so it must be non-null
     * once the adapter is in use.
     */
    private List<HotelOrderEntity> mData = null;
    private HotelOrderItemClickListener listener;

    public void setHotelOrderItemClickListener(HotelOrderItemClickListener l) {
        listener = l;
    }

    public CustomerServiceComeToHotelNoRoomAdapter(Context context, List<HotelOrderEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Appends to the current list rather than replacing it, then asks the list view to redraw.
     */
    public void setData(List<HotelOrderEntity> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<HotelOrderEntity> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the order, when
        // the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelOrderListItemView itemView = null;
        if (convertView == null) {
            itemView = new HotelOrderListItemView(mContext);
            // The listener is attached once per new view; recycled rows already carry one, and it
            // holds no per-row state.
            addListener(itemView);
        } else {
            itemView = (HotelOrderListItemView) convertView;
        }
        HotelOrderEntity orderEnity = mData.get(position);

        String clientStatusDesc = orderEnity.getOrderAndPayStatus().Status;
        itemView.hotel_complaint_order_state.setText(clientStatusDesc);
        // Color.parseColor needs a string such as "#FF8800"; an invalid one throws, and this line
        // is outside the try block below.
        itemView.hotel_complaint_order_state.setBackgroundColor(Color.parseColor(orderEnity.getOrderAndPayStatus().ColorHex));
        itemView.hotel_complaint_order_hotelname.setText(orderEnity.getHotelName());

        // Ticket orders with a non-empty ticket description show it in parentheses after the room
        // type, e.g. "Deluxe (2 tickets)".
        if (orderEnity.isHotelTicketOrder()
                && StringUtils.isNotEmpty(orderEnity.getTicketDesc())) {
            itemView.hotel_complaint_order_roomtype.setText(orderEnity.getRoomTypeName()
                    + " (" + orderEnity.getTicketDesc() + ")");
        } else {
            itemView.hotel_complaint_order_roomtype.setText(orderEnity.getRoomTypeName());
        }

        // The source label is set to GONE when there is no source name, so it takes no space in
        // the row.
        if (!StringUtils.isEmpty(orderEnity.getOTAProductSourceName())) {
            itemView.hotel_complaint_product_source.setVisibility(View.VISIBLE);
            itemView.hotel_complaint_product_source.setText(
                    orderEnity.getOTAProductSourceName());
        } else {
            itemView.hotel_complaint_product_source.setVisibility(View.GONE);
        }

        String arriveDate = CustomerUtils.formatJSONDate("MM-dd", orderEnity.getArriveDate());
        String leaveDate = CustomerUtils.formatJSONDate("MM-dd", orderEnity.getLeaveDate());

        // The full dates are parsed back into Date values only to compute the weekday shown in
        // parentheses; the month-day form is what the date labels display.
        String fullArriveDate = CustomerUtils.formatJSONDate("yyyy-MM-dd", orderEnity.getArriveDate());
        String fullLeaveDate = CustomerUtils.formatJSONDate("yyyy-MM-dd", orderEnity.getLeaveDate());
        itemView.hotel_complaint_order_checkdate.setText("入:" + arriveDate);
        itemView.hotel_complaint_order_outdate.setText("离:" + leaveDate);
        itemView.hotel_complaint_order_checkdayofweek.setText("("+CalendarUtils.getWeekOfDate(CustomerUtils.convertString2Date(fullArriveDate))+")");
        itemView.hotel_complaint_order_outdayofweek.setText("("+CalendarUtils.getWeekOfDate(CustomerUtils.convertString2Date(fullLeaveDate))+")");


         // Payment codes 0 and 1 map to two fixed labels; any other code sets an empty label.
         int paytype = orderEnity.getPayment();
         String paytypestring = "";
         switch (paytype) {
         case 0 :
         paytypestring = "前台现付 ";
         break;
         case 1 :
         paytypestring = "在线付 ";
         break;
         }
         itemView.hotel_complaint_order_paytype.setText(paytypestring);
        
        // discountMoney is kept for the price below, while the label shows only its integer part:
        // a discount of 50.7 is shown as 50 but 50.7 is still subtracted. Discount and rebate
        // parts are joined with a comma when both are positive.
        double discountMoney = 0.0;
        String backAmount = "";
        if (orderEnity.getBackOrDiscount() != null) {
            if (orderEnity.getBackOrDiscount().getDiscountMoney() > 0) {
                discountMoney = orderEnity.getBackOrDiscount().getDiscountMoney();
                backAmount += "已减 ￥" + (int) discountMoney;
            }
            if (orderEnity.getBackOrDiscount().getBackMoney() > 0) {
                if (!StringUtils.isEmpty(backAmount))
                    backAmount += ",";
                backAmount += "返 ￥" + (int) orderEnity.getBackOrDiscount().getBackMoney();
            }
        }

        // With neither a positive discount nor a positive rebate the label is hidden.
        if (!StringUtils.isEmpty(backAmount)) {
            itemView.hotel_complaint_order_fan_money.setVisibility(View.VISIBLE);
            itemView.hotel_complaint_order_fan_money.setText("(" + backAmount + ")");
        } else {
            itemView.hotel_complaint_order_fan_money.setVisibility(View.GONE);
        }
        
        // With a null sum price the total stays 0.0 and is still formatted; otherwise a sum of
        // 300.0 with a discount of 50.7 gives 249.3 before formatting.
        double m_sumprice = 0.0d;
        try {
            Double m_sumPriceObj = orderEnity.getSumPrice();
            if (m_sumPriceObj != null) {
                double m_doubleSumprice = Double.parseDouble(m_sumPriceObj
                        + "");
                m_sumprice = m_doubleSumprice;
                if(discountMoney>0)
                 m_sumprice = m_sumprice - discountMoney;
            }
            String price = CustomerUtils.formatAmountStr(m_sumprice);
            String currency = orderEnity.getCurrency();
            // A null currency calls getPriceString with no extra argument, which goes straight to
            // the string resource pattern.
            if (currency == null) {
            	itemView.hotel_complaint_order_paysum.setText(getPriceString(mContext, price));
            } else {
            	itemView.hotel_complaint_order_paysum.setText(getPriceString(mContext, price, currency));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }

    /**
     * Chooses the price prefix: exactly "HKD" gives "HK$ 120.00", any other currency except RMB
     * (compared ignoring case) gives the code itself, as in "USD 120.00", and RMB or no currency
     * formats the price into the price_pattern_str resource. Only the first extra argument is
     * read, and it must be a String.
     */
    private String getPriceString(Context context, String price, Object... args) {
        if (args.length > 0) {
            String currency = (String) args[0];
            if (CURRENCY_HKD.equals(currency)) {
                return PRICESYMBOL_HKD + " " + price;
            } else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
                return currency + " " + price;
            }
        }
        String pricePre = context.getString(R.string.price_pattern_str);
        return String.format(pricePre, price);
    }

    private void addListener(HotelOrderListItemView itemView) {

        itemView.hotel_complaint_order_call
                .setOnClickListener(new HotelOrderClickListener());
    }

    /**
     * Reads the adapter's listener field at tap time, so a listener set later also applies to rows
     * created earlier.
     */
    class HotelOrderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            listener.onClick_bt_hotel_complaint_phone();
        }
    }

    private int getBackgroundByDesc(String orderstatedes) {
        int background = 0;
        if (!TextUtils.isEmpty(orderstatedes)) {
            if (orderstatedes.equals("等待支付") || orderstatedes.equals("等待担保")
                    || orderstatedes.equals("担保失败") || orderstatedes.equals("支付失败")
                    || orderstatedes.equals("酒店拒绝订单")) {
                background = R.drawable.hotel_label_red;
            } else if (orderstatedes.equals("已经确认")
                    || orderstatedes.equals("等待核实入住") || orderstatedes.equals("已经入住")) {
                background = R.drawable.hotel_label_gre;
            } else if (orderstatedes.equals("等待确认")) {
                background = R.drawable.hotel_label_yell;
            } else if ((orderstatedes.equals("已经离店"))
                    || (orderstatedes.equals("已经取消")) || (orderstatedes.equals("未入住"))) {
                background = R.drawable.hotel_label_gra;
            }

            if (orderstatedes.equals("等待支付") || orderstatedes.equals("等待担保")
                    || orderstatedes.equals("等待核实入住") || orderstatedes.equals("确认中")
                    || orderstatedes.equals("等待确认")) {
                background = R.drawable.hotel_label_yell;
            } else if (orderstatedes.equals("已经确认") || orderstatedes.equals("已经入住")
                    || orderstatedes.equals("已经离店")) {
                background = R.drawable.hotel_label_gre;
            } else if (orderstatedes.equals("未付款") || orderstatedes.equals("未入住")
                    || orderstatedes.equals("支付失败") || orderstatedes.equals("担保失败")
                    || orderstatedes.equals("酒店拒绝订单")) {
                background = R.drawable.hotel_label_red;
            } else if (orderstatedes.equals("已经取消")) {
                background = R.drawable.hotel_label_gra;
            }
        }
        return background;
    }

  

}
