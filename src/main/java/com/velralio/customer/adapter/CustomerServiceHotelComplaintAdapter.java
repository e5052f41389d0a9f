/*
 * Binds a list of hotel orders to complaint rows in a list view. getView reuses or inflates a row
 * view and fills it with the payment label, the order status text and colour, the hotel and room
 * names, the stay dates with weekdays, the discount and cashback notes, and a net price with
 * currency. It then wires the row's button to report the row position to the registered listener.
 * setData replaces or appends orders and triggers a redraw.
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
import com.velralio.customer.entity.CustomerServiceComplaintOrdersItemEntity;
import com.velralio.customer.entity.others.HotelOrderEntity;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceHotelComplaintAdapter extends BaseAdapter {
	private static final String TAG = "CustomerServiceHotelComplaintAdater";
	
	/**
	 * Receives the row position when a row's call button is tapped; onClick calls it without a
	 * check, so set it before rows can be tapped.
	 */
	private ICustomerServiceHotelComplaintClickListener listener;

	public void setListener(ICustomerServiceHotelComplaintClickListener listener) {
		this.listener = listener;
	}

	private List<CustomerServiceComplaintOrdersItemEntity> mComplaintOrders;
	private Context mContext;
	/**
	 * Backs getCount, getItem and getView; the constructor keeps the caller's list by reference,
	 * so setData later clears and refills that same list object.
	 */
	private List<HotelOrderEntity> mData;
	
	/**
	 * Currency codes and the HKD symbol that getPriceString compares against and prefixes.
	 */
	public static final String CURRENCY_RMB = "RMB";
	public static final String PRICESYMBOL_HKD = "HK$";
	public static final String CURRENCY_HKD = "HKD";

	public CustomerServiceHotelComplaintAdapter(Context context, List<HotelOrderEntity> data) {
		mContext = context;
		mData = data;
	}

	/**
	 * With isAdd false the list is replaced, otherwise data is appended; a null data only clears
	 * or keeps.
	 */
	public void setData(List<HotelOrderEntity> data, boolean isAdd) {
		if(mData==null){
			mData = new ArrayList<HotelOrderEntity>();
		}
		if (!isAdd) {
			mData.clear();
		}
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the complaint list on every call, whatever isAdd is, so each call replaces the
	 * previous contents.
	 */
	public void setComplaintData(List<CustomerServiceComplaintOrdersItemEntity> complaintOrders, boolean isAdd) {
		if(mComplaintOrders == null){
			mComplaintOrders = new ArrayList<CustomerServiceComplaintOrdersItemEntity>();
		}
		mComplaintOrders.clear();
		mComplaintOrders.addAll(complaintOrders);
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids shift whenever setData changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast straight to the row class; getView returns only that type, so any
		// convertView handed back is one.
		CustomerServiceHotelComplaintView view = null;
		if (convertView == null) {
			view = new CustomerServiceHotelComplaintView(mContext);
		} else {
			view = (CustomerServiceHotelComplaintView) convertView;
		}
		
		HotelOrderEntity order = mData.get(position);

		// A null order leaves a recycled row showing its previous contents, though the button
		// listener is still rebound below.
		if (order != null) {
			int paytype = order.getPayment();
			String paytypestring = "";
			// Payment code 0 or 1 picks a fixed label; any other code sets an empty label so a
			// recycled row drops its old one.
			switch (paytype) {
			case 0:
				paytypestring = "前台现付 ";
				break;
			case 1:
				paytypestring = "在线付 ";
				break;
			default:
				break;
			}

			view.hotel_complaint_root_price_desc.setText(paytypestring);
			
			String clientStatusDesc =order.getOrderAndPayStatus().Status;
			view.hotel_complaint_order_state.setText(clientStatusDesc);
			// Color.parseColor throws IllegalArgumentException for a string it does not recognise,
			// such as a missing '#', and nothing here catches it.
			view.hotel_complaint_order_state.setBackgroundColor(Color.parseColor(order.getOrderAndPayStatus().ColorHex));
			view.hotel_complaint_name.setText(order.getHotelName());
			// Ticket orders with a ticket description append it in parentheses, e.g. room "Deluxe"
			// and ticket "Park" give "Deluxe (Park)".
			if(order.isHotelTicketOrder() && StringUtils.isNotEmpty(order.getTicketDesc())){
				view.hotel_complaint_root_desc.setText(order.getRoomTypeName() + " (" + order.getTicketDesc() + ")");
			}else{
				view.hotel_complaint_root_desc.setText(order.getRoomTypeName());
			}
			// With no source name the row is set to GONE, so it takes no space rather than leaving
			// a blank line.
			if (!StringUtils.isEmpty(order.getOTAProductSourceName())) {
				view.hotel_complaint_product_source.setVisibility(View.VISIBLE);
				view.hotel_complaint_product_source.setText(order.getOTAProductSourceName());
			} else {
				view.hotel_complaint_product_source.setVisibility(View.GONE);
			}

			// The short MM-dd forms are displayed, while the yyyy-MM-dd forms are parsed back into
			// dates only to find the weekday, since the short form lacks a year.
			String arriveDate = CustomerUtils.formatJSONDate("MM-dd", order.getArriveDate());
			String leaveDate = CustomerUtils.formatJSONDate("MM-dd", order.getLeaveDate());
			String fullArriveDate = CustomerUtils.formatJSONDate("yyyy-MM-dd", order.getArriveDate());
			String fullLeaveDate = CustomerUtils.formatJSONDate("yyyy-MM-dd", order.getLeaveDate());

			view.hotel_complaint_order_checkdate.setText("入:" + arriveDate);
			view.hotel_complaint_order_outdate.setText("离:" + leaveDate);
			view.hotel_complaint_order_checkdayofweek.setText("(" + CalendarUtils.getWeekOfDate(CustomerUtils.convertString2Date(fullArriveDate)) + ")");
			view.hotel_complaint_order_outdayofweek.setText("(" + CalendarUtils.getWeekOfDate(CustomerUtils.convertString2Date(fullLeaveDate)) + ")");
			
			
			// reduceMoney carries the discount into the price calculation below; the cashback is
			// only shown, never subtracted.
			double reduceMoney = 0;
			String price_desc_reduce="";
			if(order.getBackOrDiscount()!=null){
				if(order.getBackOrDiscount().getDiscountMoney()>0){
					reduceMoney =order.getBackOrDiscount().getDiscountMoney(); 
					// Amounts are cast to int for display, so a discount of 25.8 shows as 25.
					price_desc_reduce =price_desc_reduce+"已减 ￥"+ (int) reduceMoney;
				}
				if(order.getBackOrDiscount().getBackMoney()>0){
					// The comma is added only when a discount part already exists, so a discount
					// of 30 and cashback of 20 give two parts joined by one comma, wrapped in
					// parentheses below.
					if (!StringUtils.isEmpty(price_desc_reduce)) {
						price_desc_reduce = price_desc_reduce+","; 
					}
					price_desc_reduce =price_desc_reduce+"返 ￥"+ (int) order.getBackOrDiscount().getBackMoney();
				}
			}
			if (!StringUtils.isEmpty(price_desc_reduce)) {
				view.hotel_complaint_return_price.setVisibility(View.VISIBLE);
				view.hotel_complaint_return_price.setText("("+price_desc_reduce+")");
			}else{
				view.hotel_complaint_return_price.setVisibility(View.GONE);
			}

			double m_sumprice = 00;
			double m_doubleSumprice = 00;
			// Failures while building the price are caught and only printed, which leaves the
			// price text from a recycled row unchanged.
			try {
				Double m_sumPriceObj= order.getSumPrice();
				if(m_sumPriceObj!=null){
					// The Double goes through its string form and is parsed back to the same
					// value; a sum of 500 with 30 off gives 470.
					m_doubleSumprice=Double.parseDouble(m_sumPriceObj+ "");
					m_sumprice = m_doubleSumprice;
					if(reduceMoney>0){
						m_sumprice = m_doubleSumprice-reduceMoney;
					}
				}
				String price = CustomerUtils.formatAmountStr(m_sumprice);
				String currency = order.getCurrency();
				// A null currency uses the default price pattern; otherwise getPriceString picks
				// the format from the currency code.
				if (currency==null) {
					view.hotel_complaint_root_price.setText(getPriceString(mContext, price));
				}else{
					view.hotel_complaint_root_price.setText(getPriceString(mContext, price, currency));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		addListener(view, position);
		return view;
	}
	
	/**
	 * With no currency argument, or "RMB" in any letter case, the price is formatted into
	 * price_pattern_str; "HKD", matched case-sensitively, gets the "HK$ " prefix; any other code
	 * is prefixed as it stands, e.g. USD and 12.00 give "USD 12.00". args[0] must be a String.
	 */
	private String getPriceString(Context context, String price , Object... args) {
		String priceStr = "";
		if (args.length > 0) {
			String currency = (String)args[0];
			if (CURRENCY_HKD.equals(currency)) {
				priceStr = PRICESYMBOL_HKD + " " + price;
			} else if (CURRENCY_RMB.equals(currency.toUpperCase())) {
				priceStr = String.format(context.getString(R.string.price_pattern_str), price);
			} else {
				priceStr = currency + " " + price;
			}
		} else {
			priceStr = String.format(context.getString(R.string.price_pattern_str), price);
		}
		
		return priceStr;
	}

	/**
	 * A fresh listener on every bind captures the current position, so a recycled row's button
	 * reports the row it now shows.
	 */
	private void addListener(CustomerServiceHotelComplaintView view, int position) {
		view.hotel_complaint_bt2.setOnClickListener(new CustomerServiceItemListener(position));
	}

	/**
	 * Row view that inflates the item layout into itself and caches its child TextViews once, so
	 * getView sets text without repeated lookups.
	 */
	class CustomerServiceHotelComplaintView extends LinearLayout {
		private TextView hotel_complaint_order_state;
		private TextView hotel_complaint_name;
		private TextView hotel_complaint_root_desc;
		private TextView hotel_complaint_product_source;
		private TextView hotel_complaint_root_price;
		private TextView hotel_complaint_return_price;
		public TextView hotel_complaint_root_price_desc;
		
		
		private TextView hotel_complaint_bt2;

		public TextView hotel_complaint_order_checkdate;
		public TextView hotel_complaint_order_checkdayofweek;
		public TextView hotel_complaint_order_outdate;
		public TextView hotel_complaint_order_outdayofweek;
		public CustomerServiceHotelComplaintView(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.customer_service_hotel_complaint_item, this);
			initView();
		}

		private void initView() {
			hotel_complaint_order_state = (TextView) findViewById(R.id.hotel_complaint_order_state);
			hotel_complaint_name = (TextView) findViewById(R.id.hotel_complaint_name);
			hotel_complaint_root_desc = (TextView) findViewById(R.id.hotel_complaint_root_desc);
			hotel_complaint_product_source = (TextView) findViewById(R.id.hotel_complaint_product_source);
			hotel_complaint_root_price_desc = (TextView) findViewById(R.id.hotel_complaint_root_price_desc);
			hotel_complaint_return_price = (TextView) findViewById(R.id.hotel_complaint_return_price);
			hotel_complaint_root_price = (TextView) findViewById(R.id.hotel_complaint_root_price);
			
			hotel_complaint_order_checkdate = (TextView) findViewById(R.id.hotel_complaint_order_checkdate);
			hotel_complaint_order_checkdayofweek = (TextView) findViewById(R.id.hotel_complaint_order_checkdayofweek);
			hotel_complaint_order_outdate = (TextView) findViewById(R.id.hotel_complaint_order_outdate);
			hotel_complaint_order_outdayofweek = (TextView) findViewById(R.id.hotel_complaint_order_outdayofweek);
			hotel_complaint_bt2 = (TextView) findViewById(R.id.hotel_complaint_bt2);
		}
	}

	class CustomerServiceItemListener implements View.OnClickListener {

		/**
		 * Position captured at bind time, passed unchanged to the listener.
		 */
		private int mPosition;

		public CustomerServiceItemListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Only the call button's id is acted on; clicks from any other view are ignored.
			switch (v.getId()) {
			case R.id.hotel_complaint_bt2:
				listener.click_phoneCustomerService(mPosition);
				break;

			default:
				break;
			}
		}

	}

	private int getBackgroundByDesc(String orderstatedes) {
		int background = 0;
		if (!TextUtils.isEmpty(orderstatedes)) {
			if (orderstatedes.equals("等待支付") || orderstatedes.equals("等待担保") || orderstatedes.equals("等待核实入住") || orderstatedes.equals("确认中") || orderstatedes.equals("等待确认")) {
				background = R.drawable.hotel_label_yell;
			} else if (orderstatedes.equals("已经确认") || orderstatedes.equals("已经入住") || orderstatedes.equals("已经离店")) {
				background = R.drawable.hotel_label_gre;
			} else if (orderstatedes.equals("未付款") || orderstatedes.equals("未入住") || orderstatedes.equals("支付失败") || orderstatedes.equals("担保失败") || orderstatedes.equals("酒店拒绝订单")) {
				background = R.drawable.hotel_label_red;
			} else if (orderstatedes.equals("已经取消")) {
				background = R.drawable.hotel_label_gra;
			}
		}
		return background;
	}


	/**
	 * Implemented by the host to handle a row's call-button tap, receiving that row's position.
	 */
	public static interface ICustomerServiceHotelComplaintClickListener {

		void click_phoneCustomerService(int position);

	}

}
