/*
 * Renders one domestic hotel order as a selectable row in a chat order picker. It uses the same
 * item layout as the international row, plus a description line for hotel ticket orders. The
 * constructor inflates and caches the child views. setDataAttachToView fills them and wires the
 * select and details taps to the listener from addListener. The static getPriceString formats the
 * whole-number price with a currency prefix or the resource pattern.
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
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.interfaces.RecentOrderClickListener;
import com.velralio.customer.ui.JustifyTextView;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

import java.math.BigDecimal;

public class OnChattingSelectOrderHotelViewHolder extends  LinearLayout {
	
	public static final String RMB = "\uffe5";
	private static final String DATE_PATTERN = "MM-dd";

	private TextView hotelNameTv;
	private TextView checkDateTv;
	private TextView hotelPriceTv;
	private TextView cashBackTv;
	private TextView orderStatusTv;
	private ImageView iconIv;
	private TextView detailsTv;
	private TextView orderInfoDes;

	private View  itemLayout;
	
	private RecentOrderClickListener listener;

	private Context mContext;
	
	private static final String CURRENCY_HKD = "HKD";
	private static final String PRICESYMBOL_HKD = "HK$";
	private static final String CURRENCY_RMB = "RMB";
	
	public OnChattingSelectOrderHotelViewHolder(Context atx) {
		super(atx);
		this.mContext = atx;
		// The children are attached to this view, so initView must run after the inflate.
		LayoutInflater.from(atx).inflate(R.layout.layout_select_order_hotel_item, this);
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
		orderInfoDes= (TextView)findViewById(R.id.select_order_hotel_des);
	}
	
	public void setDataAttachToView(final RecentHotelOrderInfo hotelOrder){
		if(hotelOrder != null){
		       // The status mapping is the same as in the international row, but it is fed from
		       // the client status description.
		       setStatusText(hotelOrder.clientStatusDesc);
			   hotelNameTv.setText(hotelOrder.hotelName);
			   //显示在房费那一栏. 钱是钱的字段
			   double m_sumprice = 0.0;
			   // A null sum price leaves the total at 0.0, so the row shows a zero price.
			   BigDecimal m_sumPriceObj = hotelOrder.sumPrice;
			   if (m_sumPriceObj != null) {
				   m_sumprice = m_sumPriceObj.doubleValue();
				   //如果有优惠金额 就减去优惠金额
				   double discountMoney = 0.0;
				   if(discountMoney > 0){
					   m_sumprice = m_sumprice - discountMoney;
				   }
			   }
			   // CustomerUtils.doubleToInt turns the total into an int before display, so the row
			   // shows a whole amount with no decimals.
			   int price = CustomerUtils.doubleToInt(m_sumprice);
			   String currency = hotelOrder.currency;
			   // A null currency passes no extra argument, so getPriceString uses the
			   // price_pattern resource. Otherwise the currency code picks the prefix.
			   if(currency == null){
				   hotelPriceTv.setText(getPriceString(mContext, price));   
			   }else{
				   hotelPriceTv.setText(getPriceString(mContext, price, currency));
			   }
			   
			   cashBackTv.setText(hotelOrder.applyCouponStatusDesc);

			   // Arrival and leave dates are formatted straight to month and day. Unlike in the
			   // international row, they are not parsed from a string first.
			   checkDateTv.setText("入 "+ CalendarUtils.formatDateToString(hotelOrder.arriveDate, DATE_PATTERN)
					   + "   " + "离 " +CalendarUtils.formatDateToString(hotelOrder.leaveDate, DATE_PATTERN));
			   // Taps read the listener field when they happen, so addListener must run before any
			   // tap.
			   itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onClick_hotel_selectOrder(hotelOrder);
				}
			});
			   detailsTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onClick_hotel_gotoDetails(hotelOrder);
				}
			});
                // Both branches set the icon and the description visibility, so a reused row never
                // keeps the ticket line from an earlier order. A ticket order with an empty
                // description also hides the line.
                if(hotelOrder.isHotelTicketOrder){
                	//门票的虚拟订单
                	iconIv.setImageResource(R.drawable.hotel_ticket_icon);
                	if(StringUtils.isNotEmpty(hotelOrder.ticketDesc)){
                    orderInfoDes.setText(hotelOrder.ticketDesc);
                    orderInfoDes.setVisibility(View.VISIBLE);
                	}else{
                		orderInfoDes.setVisibility(View.GONE);
                	}
                }else{
                	//普通的单酒店订单
                	 iconIv.setImageResource(R.drawable.icon_order_item);
                	 orderInfoDes.setVisibility(View.GONE);
                }
		}
	}
	
	public void addListener(RecentOrderClickListener listener) {
		this.listener = listener;
	}
	
	private void setStatusText(String statusDesc) {
		if (!StringUtils.isEmpty(statusDesc)) {
			String status = statusDesc.trim().toString();
			orderStatusTv.setVisibility(View.VISIBLE);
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
				RecentHotelOrderInfo hotelOrder = (RecentHotelOrderInfo) v.getTag(R.id.tag_key_recent_order);
	
				if (hotelOrder != null) {
					switch (actionId) {
					case 0://点击详情	
						listener.onClick_hotel_gotoDetails(hotelOrder);
						break;
					case 1://点击选择按钮、
						listener.onClick_hotel_selectOrder(hotelOrder);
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
	public static String getPriceString(Context c, int price, Object... args) {
		// With a price of 120, HKD gives HK$ 120 and usd gives usd 120. With rmb, RMB or no
		// argument, the int is formatted into the price_pattern resource.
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
		return String.format(c.getString(R.string.price_pattern), price);
	}
}
