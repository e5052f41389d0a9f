/*
 * Lists recent orders for picking one in a chat, choosing each row view from the order's busiLine.
 * Hotel, flight and global hotel orders get view-holder rows bound to their order data; global
 * flight rows are built but hidden, and every other line gets a plain empty View. View-holder rows
 * register the shared RecentOrderClickListener once, when created, so reused rows keep it. setData
 * replaces or appends orders and redraws.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.customer.entity.RecentOrderInfo;
import com.velralio.customer.interfaces.RecentOrderClickListener;
import com.velralio.customer.viewholder.OnChattingSelectOrderFlightViewHolder;
import com.velralio.customer.viewholder.OnChattingSelectOrderGlobalHotelViewHolder;
import com.velralio.customer.viewholder.OnChattingSelectOrderHotelViewHolder;
import com.velralio.customer.viewholder.OnChattingSelectOrderIFlightViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OnChattingSelectOrderAdapter extends BaseAdapter {

	private Context context;
	private RecentOrderClickListener listener;
	/**
	 * Starts empty and is never set to null, so getCount works before the first setData.
	 */
	private List<RecentOrderInfo> recentOrderInfos = new ArrayList<RecentOrderInfo>();

	/**
	 * busiLine codes; only the values handled in getView choose a row type, and any other code
	 * falls to the default branch.
	 */
	private static final int RECENT_ORDER_BUSINESS_TYPE_HOTEL = 1;
	private static final int RECENT_ORDER_BUSINESS_TYPE_FLIGHT = 2;
	private static final int RECENT_ORDER_BUSINESS_TYPE_GLOBAL_HOTEL = 4;
	private static final int RECENT_ORDER_BUSINESS_TYPE_TRAIN = 6;
	private static final int RECENT_ORDER_BUSINESS_TYPE_BUS = 7;
	private static final int RECENT_ORDER_BUSINESS_TYPE_GLOBAL_FLIGHT = 11;
	private static final int RECENT_ORDER_BUSINESS_TYPE_SPECIAL_HOUSE = 20;

	public OnChattingSelectOrderAdapter(Context context,RecentOrderClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setData(List<RecentOrderInfo> recentOrders , boolean isAddMore){
		// A null list counts as empty, so setData(null, false) just clears the rows.
		if(recentOrders == null){
			recentOrders = new ArrayList<RecentOrderInfo>();
		}
		if(!isAddMore){
			this.recentOrderInfos.clear();
		}
		this.recentOrderInfos.addAll(recentOrders);
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return recentOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return recentOrderInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever setData changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentOrderInfo orderInfo = recentOrderInfos.get(position);
		switch (orderInfo.busiLine){
			// For bus, train, special house and unknown lines, a new empty view is returned, so
			// no recycled row still showing another order is reused.
			case RECENT_ORDER_BUSINESS_TYPE_BUS:
				convertView = new View(context);
				break;
			case RECENT_ORDER_BUSINESS_TYPE_FLIGHT:
				// A recycled view is reused only if it is the matching view-holder class, because
				// the list can hand back a row built for another business line.
				if(convertView == null || !(convertView instanceof OnChattingSelectOrderFlightViewHolder)){
					convertView = new OnChattingSelectOrderFlightViewHolder(context);
					((OnChattingSelectOrderFlightViewHolder)convertView).addListener(listener);
				}
				((OnChattingSelectOrderFlightViewHolder)convertView).setDataAttachToView(orderInfo);
				break;
			case RECENT_ORDER_BUSINESS_TYPE_GLOBAL_FLIGHT:
				if(convertView == null || !(convertView instanceof OnChattingSelectOrderIFlightViewHolder)){
					convertView = new OnChattingSelectOrderIFlightViewHolder(context);
					((OnChattingSelectOrderIFlightViewHolder)convertView).addListener(listener);
				}
				convertView.setVisibility(View.GONE);

				break;
			// Global hotel rows bind orderInfo.ihotelOrderInfo, hotel rows
			// orderInfo.hotelOrderInfo, and flight rows the whole RecentOrderInfo.
			case RECENT_ORDER_BUSINESS_TYPE_GLOBAL_HOTEL:
				if(convertView == null || !(convertView instanceof OnChattingSelectOrderGlobalHotelViewHolder)){
					convertView = new OnChattingSelectOrderGlobalHotelViewHolder(context);
					((OnChattingSelectOrderGlobalHotelViewHolder)convertView).addListener(listener);
				}
				((OnChattingSelectOrderGlobalHotelViewHolder)convertView).setDataAttachToView(orderInfo.ihotelOrderInfo);
				break;
			case RECENT_ORDER_BUSINESS_TYPE_HOTEL:
				if(convertView == null || !(convertView instanceof OnChattingSelectOrderHotelViewHolder)){
					convertView = new OnChattingSelectOrderHotelViewHolder(context);
					((OnChattingSelectOrderHotelViewHolder)convertView).addListener(listener);
				}
				((OnChattingSelectOrderHotelViewHolder)convertView).setDataAttachToView(orderInfo.hotelOrderInfo);
				break;
			case RECENT_ORDER_BUSINESS_TYPE_TRAIN:
				convertView = new View(context);
				break;
			case RECENT_ORDER_BUSINESS_TYPE_SPECIAL_HOUSE:
				convertView = new View(context);
				break;
			default:
				convertView = new View(context);
				break;
		}
		return convertView;
	}

}
