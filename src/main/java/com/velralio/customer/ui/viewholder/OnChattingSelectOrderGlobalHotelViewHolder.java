/*
 * Renders one international hotel order as a selectable row in a chat order picker, as a
 * LinearLayout that inflates its own item layout. The constructor inflates and caches the child
 * views. setDataAttachToView then fills them from an order and wires two taps, one that selects
 * the order and one that opens its details, to the listener given through addListener. Price text
 * goes through the static getPriceString, which picks a currency prefix or falls back to a string
 * resource pattern.
 */
package com.velralio.customer.ui.viewholder;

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

public class OnChattingSelectOrderGlobalHotelViewHolder extends  LinearLayout {
	
	public static final String RMB = "\uffe5";
	/**
	 * Raw check-in and check-out timestamps on the order are parsed with this pattern, then shown
	 * again with DATE_PATTERN as month and day only.
	 */
	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_PATTERN = "MM-dd";

	private TextView hotelNameTv;
	private TextView checkDateTv;
	private TextView hotelPriceTv;
	private TextView cashBackTv;
	private TextView orderStatusTv;
	private ImageView iconIv;
	private TextView detailsTv;
	
	private View  itemLayout;
	
	private RecentOrderClickListener listener;

	private Context mContext;
	
	private static final String CURRENCY_HKD = "HKD";
	private static final String PRICESYMBOL_HKD = "HK$";
	private static final String CURRENCY_RMB = "RMB";
	
	public OnChattingSelectOrderGlobalHotelViewHolder(Context atx) {
		super(atx);
		this.mContext = atx;
		// Inflating with this as the root attaches the layout's children to this LinearLayout, so
		// initView must run afterwards for findViewById to find them.
		LayoutInflater.from(atx).inflate(R.layout.layout_select_order_hotel_item,
                this);
        initView();
	}
	
	private void initView() {
		itemLayout = this.findViewById(R.id.item_layout);
		iconIv = (ImageView) findViewById(R.id.select_order_item_icon_iv);
		detailsTv = (TextView) findViewById(R.id.select_order_hotel_room_details);
		cashBackTv = (TextView) findViewById(R.id.select_order_hotel_cash_back);
		hotelPriceTv = (TextView) findViewById(R.id.select_order_hotel_amount);
		checkDateTv = (TextView) findViewById(R.id.select_order_hotel_check_date);
		hotelNameTv = (JustifyTextView) findViewById(R.id.select_order_hotel_name); 
		orderStatusTv = (TextView)findViewById(R.id.select_order_hotel_order_status);
	}
	
	public void setDataAttachToView(final RecentIhotelOrderInfo hotelOrder){
		if(hotelOrder != null){
			   iconIv.setImageResource(R.drawable.icon_iorder_item);
		       setStatusText(hotelOrder.orderStatusDescShow);
			   hotelNameTv.setText(hotelOrder.hotelName+"("+hotelOrder.hotelNameEn+")");
			   //显示在房费那一栏. 钱是钱的字段
			   
			   String currency = null;
			   String price = null;
			   
			   // Payment type 1 shows the domestic paid amount with the domestic currency sign.
			   // Any other type shows the foreign cash total with the order's own currency code.
			   // Both amounts go through formatDouble with 2 as the second argument.
			   if(hotelOrder.paymentType == 1)
			   {
					currency = "¥";
					price = CustomerUtils.formatDouble(hotelOrder.gpayAmount.doubleValue(), 2);
			   }else{
					currency = hotelOrder.cashForeignCurrency;
					price = CustomerUtils.formatDouble(hotelOrder.cashForeignTotalPrice.doubleValue(), 2);
			   }
			   // Only the foreign branch can leave currency null. In that case no currency
			   // argument is passed, and getPriceString uses the resource pattern.
			   if(currency == null){
				   hotelPriceTv.setText(getPriceString(mContext, price));   
			   }else{
				   hotelPriceTv.setText(getPriceString(mContext, price, currency));
			   }
			   
			   cashBackTv.setText(hotelOrder.applyCouponStatusDesc);

			   // Each timestamp is parsed with TIME_PATTERN and formatted again with DATE_PATTERN,
			   // giving check-in and check-out labels with month and day only.
			   checkDateTv.setText("入 "+ CalendarUtils.formatDateToString(CalendarUtils.formatStringToDate(hotelOrder.deliveryBeginTime, TIME_PATTERN), DATE_PATTERN)
					   + "   " + "离 " +CalendarUtils.formatDateToString(CalendarUtils.formatStringToDate(hotelOrder.deliveryEndTime, TIME_PATTERN), DATE_PATTERN));
			   // The listener field is read when the tap happens, so addListener may come after
			   // binding but must come before any tap.
			   itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onClick_Ihotel_selectOrder(hotelOrder);
				}
			});
			   detailsTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onClick_Ihotel_gotoDetails(hotelOrder);
				}
			});
		}
	}
	
	public void addListener(RecentOrderClickListener listener) {
		this.listener = listener;
	}
	
	private void setStatusText(String statusDesc) {
		// An empty or null description leaves the status view's text and visibility as they were
		// before this call.
		if (!StringUtils.isEmpty(statusDesc)) {
			String status = statusDesc.trim().toString();
			orderStatusTv.setVisibility(View.VISIBLE);
			// The hotel-rejected text is shown as booking failed, and every other status is shown
			// trimmed, as received.
			if (status.equals("酒店拒绝订单")) {
				orderStatusTv
						.setText("预订失败");
			} else {
				orderStatusTv.setText(status);
			}
		}
	}
	
	class RecentOrderHotelClickListener implements android.view.View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			if (!((BaseVolleyActivity) mContext).isWindowLocked()) {
				int actionId = (Integer) v.getTag(R.id.tag_key_recent_action_id);
				RecentIhotelOrderInfo hotelOrder = (RecentIhotelOrderInfo) v.getTag(R.id.tag_key_recent_order);
	
				if (hotelOrder != null) {
					switch (actionId) {
					case 0://点击详情	
						listener.onClick_Ihotel_gotoDetails(hotelOrder);
						break;
					case 1://点击选择按钮、
						listener.onClick_Ihotel_selectOrder(hotelOrder);
						break;
					}
				}
			}
		}	
	}
	
	/**
	 * 返回对应格式价格的显示
	 * 
	 * @param args 参数为币种参数
	 */
	public static String getPriceString(Context c, String price, Object... args) {
		// With HKD the result is HK$ and the price. Lowercase hkd does not equal HKD, but it
		// uppercases to something other than RMB, so it gives hkd and the price. Rmb in any case,
		// or no argument, falls through to the price_pattern_str resource. The domestic sign
		// passed by setDataAttachToView is neither code, so it is put directly in front of the
		// price.
		if(args.length>0)
		{
			String currency=(String)args[0];
			if(CURRENCY_HKD.equals(currency))
			{
				return PRICESYMBOL_HKD+" "+price;
			}
			else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
				return currency+" "+ price;
			}
		}
		return String.format(c.getString(R.string.price_pattern_str), price);
	}
}
