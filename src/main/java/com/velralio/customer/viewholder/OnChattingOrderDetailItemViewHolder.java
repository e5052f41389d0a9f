/*
 * Acts as a container that swaps in the right order card for each bound message. Every bind clears
 * the old child, builds a fresh hotel or flight card chosen by the order's bus line, wires the
 * click listener and message list into it, and then fills it.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.ShowingOrderDetailEntity;

import java.util.List;

public class OnChattingOrderDetailItemViewHolder extends LinearLayout {

    private final Context mContext;
    private View mContextView;

    public OnChattingOrderDetailItemViewHolder(Context context) {
        super(context);
        mContext = context;
    }

    public void setDataToView(ChatMsgEntity chatMsgEntity, List<ChatMsgEntity> chatList, OnlineChattingAdapter.ItemClickListener itemListener, int position) {
        ShowingOrderDetailEntity entity = chatMsgEntity.getOrderEntity();
        removeAllViews();
        switch (entity.getBusLine()) {
            case 1:
            case 2:
                // The child view is built, filled and shown in this layout in place of the last one.
                OnChattingHotelOrderDetailView hotelOrderDetailView = new OnChattingHotelOrderDetailView(mContext);
                // The listener and list go in before setDataToView, which reads the list size when
                // filling the card.
                hotelOrderDetailView.addItemListener(itemListener);
                hotelOrderDetailView.setDatas(chatList);
                hotelOrderDetailView.setDataToView(chatMsgEntity, position);
                addView(hotelOrderDetailView);
                break;
            case 5:
                OnChattingFlightOrderDetailView flightOrderDetailView = new OnChattingFlightOrderDetailView(mContext);
                flightOrderDetailView.addItemListener(itemListener);
                flightOrderDetailView.setDatas(chatList);
                flightOrderDetailView.setDataToView(chatMsgEntity, position);
                addView(flightOrderDetailView);
                break;
            default:
                break;
        }
    }
}
