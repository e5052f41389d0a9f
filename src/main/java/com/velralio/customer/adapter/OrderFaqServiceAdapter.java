/*
 * Lists a user's recent orders in an internal list that setData fills or extends and
 * deleteOrderItem shrinks, with a redraw after each change. getView picks the row class from each
 * order's business line code and reuses a recycled view only when it is already of that class.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.customer.entity.RecentOrderInfo;
import com.velralio.customer.viewholder.RecentFlightOrderFaqViewHolder;
import com.velralio.customer.viewholder.RecentIFlightOrderFaqViewHolder;
import com.velralio.customer.viewholder.RecentOrderFaqViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderFaqServiceAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter owns this list; callers' items are copied into it with addAll, so later changes
     * to the caller's list do not reach it.
     */
    private List<RecentOrderInfo> recentOrderInfos = new ArrayList<RecentOrderInfo>();
    //国内酒店
    public static final int RECENT_ORDER_BUSINESS_TYPE_HOTEL = 1;
    //国内机票
    public static final int RECENT_ORDER_BUSINESS_TYPE_FLIGHT = 2;
    //国际酒店
    public static final int RECENT_ORDER_BUSINESS_TYPE_GLOBAL_HOTEL = 4;
    //火车票
    public static final int RECENT_ORDER_BUSINESS_TYPE_TRAIN = 6;
    //公交
    public static final int RECENT_ORDER_BUSINESS_TYPE_BUS = 7;
    /**
     * Codes 21 and 20 also have no case in getView.
     */
    public static final int RECENT_ORDER_BUSINESS_TYPE_TICKET = 21;
    public static final int RECENT_ORDER_BUSINESS_TYPE_SPECIAL_HOUSE = 20;
    //国际机票
    public static final int RECENT_ORDER_BUSINESS_TYPE_GLOBAL_FLIGHT = 11;

    public OrderFaqServiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isAddData true the new items are appended; with false they replace the current rows.
     * Null data adds nothing. Example: with 3 rows, setData(two items, true) gives 5 rows and
     * setData(two items, false) gives 2.
     */
    public void setData(List<RecentOrderInfo> data, boolean isAddData) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (!isAddData) {
            recentOrderInfos.clear();
        }
        recentOrderInfos.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<RecentOrderInfo> data, boolean isAddData, boolean isFilter) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (!isAddData) {
            recentOrderInfos.clear();
        }
        // isFilter forces a replace whatever isAddData says, so (true, true) also leaves only the
        // new rows.
        if (isFilter) {
            recentOrderInfos.clear();
        }
        recentOrderInfos.addAll(data);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentOrderInfo entity = recentOrderInfos.get(position);
        // Only hotel, domestic flight and international flight have row views. Other lines get an
        // empty row.
        switch (entity.busiLine) {
            case RECENT_ORDER_BUSINESS_TYPE_HOTEL:
                // Hotel rows are given only the nested hotel info plus the line code; the flight
                // rows below are given the whole order.
                if (convertView == null || !(convertView instanceof RecentOrderFaqViewHolder)) {
                    convertView = new RecentOrderFaqViewHolder(context);
                }
                ((RecentOrderFaqViewHolder) convertView).setDataAttachToView(entity.hotelOrderInfo, position);
                ((RecentOrderFaqViewHolder) convertView)
                        .setBusinisLine(entity.busiLine);
                break;
            case RECENT_ORDER_BUSINESS_TYPE_FLIGHT:
                if (convertView == null || !(convertView instanceof RecentFlightOrderFaqViewHolder)) {
                    convertView = new RecentFlightOrderFaqViewHolder(context);
                }
                ((RecentFlightOrderFaqViewHolder) convertView).setDataAttachToView(entity, position);
                break;
            case RECENT_ORDER_BUSINESS_TYPE_GLOBAL_FLIGHT:
                if (convertView == null || !(convertView instanceof RecentIFlightOrderFaqViewHolder)) {
                    convertView = new RecentIFlightOrderFaqViewHolder(context);
                }
                ((RecentIFlightOrderFaqViewHolder) convertView).setDataAttachToView(entity, position);
                break;
            default:
                // An unknown line gets a fresh blank View on every call; a recycled view is never
                // reused here.
                convertView = new View(context);
                break;
        }
        return convertView;
    }

    /**
     * 删除pos位置的订单条目
     *
     * @param deletePosition
     */
    public void deleteOrderItem(int deletePosition) {
        // An out-of-range position, including any position on an empty list, is ignored without a
        // redraw.
        if (deletePosition < 0 || getCount() <= deletePosition) {
            return;
        }
        recentOrderInfos.remove(deletePosition);
        notifyDataSetChanged();
    }
}
