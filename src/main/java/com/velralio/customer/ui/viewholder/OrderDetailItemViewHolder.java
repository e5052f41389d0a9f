/*
 * Renders a chat message that carries an order card: the sender portrait, an optional timestamp
 * header, the order's hotel, number, price, dates, coupon and status text, and a send-state
 * indicator with a resend control. Before binding with setDataToView, callers must give the holder
 * the whole message list through setDatas and a click listener through addItemListener. Binding
 * reads the list size, and the resend tap calls the listener. The date formatters are built once
 * in the constructor and reused for every bind.
 */
package com.velralio.customer.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.customer.R;
import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.ShowingOrderDetailEntity;
import com.velralio.customer.ui.JustifyTextView;
import com.velralio.customer.ui.ProgressWheel;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class OrderDetailItemViewHolder extends LinearLayout {

	public ImageView userPortrait;
	public TextView sendTime;
	public TextView chatContent;
	public ImageView sendState;
	public View bottomSpace;
	public ProgressWheel sendLoadingBar;
	public ImageView mIvRoomImage;
	private TextView mTvHotelName;
	private TextView mTvHotelId;
	private TextView mTvRoomPrice;
	private TextView mTvCheckDate;
	private TextView mTvOrderStatus;
	private TextView mTvOrderCashBack;
	private TextView mOrderHotelDes;


	/**
	 * The header formatters use the default locale and time zone, as SimpleDateFormat does when
	 * none is given.
	 */
	private SimpleDateFormat formatter;
	private SimpleDateFormat minuteFormatter;
	private SimpleDateFormat timeFormatter;
	private SimpleDateFormat todayFormatter;
	
	private OnlineChattingAdapter.ItemClickListener itemListener;
	

	/**
	 * The full message list is held by the caller. Only its size is read here, to tell whether
	 * this row is the last one.
	 */
	private List<ChatMsgEntity> chatList;
	
	public OrderDetailItemViewHolder(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_chatting_order_details, this);
		initView();
		
		formatter = new SimpleDateFormat("MM月dd日 HH:mm");
		minuteFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeFormatter = new SimpleDateFormat("HH:mm");
		todayFormatter = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	private void initView() {
		userPortrait = (ImageView) findViewById(R.id.iv_userhead);
		sendTime = (TextView) findViewById(R.id.tv_sendtime);
		sendState =(ImageView) findViewById(R.id.iv_resend_msg);
		sendLoadingBar = (ProgressWheel) findViewById(R.id.pb_resend_loading);
		bottomSpace= findViewById(R.id.v_bottom_space);
		mIvRoomImage = (ImageView) findViewById(R.id.order_room_image);
		mTvHotelName  = (JustifyTextView) findViewById(R.id.tv_hotel_name);
        mTvHotelId = (TextView) findViewById(R.id.tv_hotel_order_id);
        mTvRoomPrice   = (TextView) findViewById(R.id.tv_hotel_room_price);
        mTvCheckDate     =(TextView) findViewById(R.id.tv_check_date);
        mTvOrderStatus  = (TextView)findViewById(R.id.tv_order_status);
        mTvOrderCashBack  =(TextView) findViewById(R.id.tv_order_cash_back);
        mOrderHotelDes   =(TextView) findViewById(R.id.tv_hotel_info_des);
	}
	
	

	/**
	 * Nothing is changed when the message has no order entity, so in that case a reused view keeps
	 * the previous order's content.
	 */
	public void setDataToView(ChatMsgEntity chatMsgEntity,int position) {
		ShowingOrderDetailEntity entity = chatMsgEntity.getOrderEntity();

		if (entity != null) {
			
			// 业务线: 1 国内酒店, 2 国际酒店
			if (entity.getBusLine() == 1) {
				mIvRoomImage
						.setImageResource(R.drawable.icon_order_item_white);
			} else if (entity.getBusLine() == 2) {
				mIvRoomImage
						.setImageResource(R.drawable.icon_iorder_item_white);
			}
			
			// Only the gender value F picks the female portrait. Empty, null or any other value
			// gives the male one.
			if (!StringUtils.isEmpty(User.getInstance().getGender()) && "F".equals(User.getInstance().getGender())) {
				userPortrait.setBackgroundResource(R.drawable.yonghu_woman_icon);
			}else {
				userPortrait.setBackgroundResource(R.drawable.yonghu_man_icon);
			}
			
            // A message from an earlier day shows month, day and time. The first message of today
            // shows a today prefix before the hour and minute, and later ones today show only hour
            // and minute.
            if (chatMsgEntity.isShowDate()) {
				if (!chatMsgEntity.isToday()) {
					sendTime.setText(formatter.format(chatMsgEntity.getMsgTime()));
				} else {
					if (chatMsgEntity.isFirstToday()) {
						sendTime.setText("今天 " + timeFormatter.format(chatMsgEntity.getMsgTime()));
					} else {
						sendTime.setText(timeFormatter.format(chatMsgEntity.getMsgTime()));
					}
				}
				sendTime.setVisibility(View.VISIBLE);
			} else {
				sendTime.setVisibility(View.GONE);
			}
			mTvHotelName.setText(entity.getHotelName());
			mTvHotelId.setText(entity.getOrderNo() + "");
			mTvRoomPrice.setText(entity.getPayAmount());
			mTvCheckDate.setText(entity.getArriveLeaveDateDesc());

			mTvOrderCashBack.setText(entity.getApplyCouponStatusDesc());

			mTvOrderStatus.setText(entity.getStateName());
			
            // The bottom spacer shows only under the last row. With five messages, position 4
            // shows it and positions 0 to 3 hide it. setDatas must have run first, because the
            // list size is read here.
            if (position == chatList.size() - 1) {
				bottomSpace.setVisibility(View.VISIBLE);
			} else {
				bottomSpace.setVisibility(View.GONE);
			}
			sendState.setVisibility(View.GONE);
			// State 3 shows the resend icon and installs its handler, and state 2 shows the
			// progress wheel. State 1, or any other value, hides both.
			switch (chatMsgEntity.getQuestionEntity().getSendState()) {
			case 1:
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.INVISIBLE);
				break;
			case 2:
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.VISIBLE);
				break;
			case 3:
				sendState.setVisibility(View.VISIBLE);
				sendLoadingBar.setVisibility(View.INVISIBLE);
				// The resend passes an empty question text, the message item id and the order's
				// map.
				initResendEvent("", chatMsgEntity.getItemId(),entity.getMap());
				break;
			default:
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.INVISIBLE);
				break;
			}
			
	        if(entity.isHotelTicketOrder()){
	        	mIvRoomImage.setImageResource(R.drawable.hotel_ticket_icon);
				//门票订单
				if(StringUtils.isNotEmpty(entity.getTicketDesc()))
				{ 
					mOrderHotelDes.setVisibility(View.VISIBLE);
					mOrderHotelDes.setText(entity.getTicketDesc());
				}
				else
				{
					mOrderHotelDes.setVisibility(View.GONE);
				}
	       }else{
	             mOrderHotelDes.setVisibility(View.GONE);
				 mIvRoomImage.setImageResource(entity.getBusLine() == 2 ? R.drawable.icon_iorder_item_white : R.drawable.icon_order_item_white);
	      }
		}
	}
	
	public void setDatas(List<ChatMsgEntity> chatList){
		this.chatList = chatList;
	}


	private void initResendEvent(final String question, final String questionId,final Map<String, String> map) {
		// After forwarding the resend, the row switches straight to the loading wheel without
		// waiting for a new send state. addItemListener must have been called before this tap.
		sendState.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemListener.resendQuestion(question, questionId, map);
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.VISIBLE);
			}
		});
	}


	public void addItemListener(OnlineChattingAdapter.ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

}
