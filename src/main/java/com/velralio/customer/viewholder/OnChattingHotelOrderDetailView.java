/*
 * Renders one hotel order card inside the chat list. It inflates its layout, looks up its child
 * views once, and on each bind fills them from the message's order entity. The same bind also sets
 * the timestamp, sender portrait and send-progress indicators. Callers must hand over the listener
 * and the full message list before binding: setDataToView reads the list size to place the bottom
 * spacer, and a failed send wires the resend icon to the listener.
 */
package com.velralio.customer.viewholder;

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

/**
 * 聊天列表酒店订单
 */
public class OnChattingHotelOrderDetailView extends LinearLayout {

    public ImageView userPortrait;
    public TextView sendTime;
    public ImageView sendState;
    public ProgressWheel sendLoadingBar;
    private OnlineChattingAdapter.ItemClickListener itemListener;
    public View bottomSpace;

    /**
     * Built per view instance; setDataToView uses formatter for messages from earlier days and
     * timeFormatter for today's messages.
     */
    private SimpleDateFormat formatter;
    private SimpleDateFormat todayFormatter;
    private SimpleDateFormat timeFormatter;
    private SimpleDateFormat minuteFormatter;
    /**
     * The whole chat list, set by setDatas; only its size is read, to tell whether this card is
     * the last item.
     */
    private List<ChatMsgEntity> chatList;
    public TextView chatContent;
    private TextView mTvHotelName;
    private TextView mTvHotelId;
    private TextView mTvRoomPrice;
    private TextView mTvCheckDate;
    private TextView mTvOrderStatus;
    private TextView mTvOrderCashBack;
    public ImageView mIvRoomImage;

    private TextView mOrderHotelDes;

    public OnChattingHotelOrderDetailView(Context context) {
        super(context);
        // Inflating into this view makes the layout's views its children, so initView's
        // findViewById lookups must run after this call.
        LayoutInflater.from(context).inflate(R.layout.item_chatting_hotel_order_details, this);
        initView();
        formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        minuteFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeFormatter = new SimpleDateFormat("HH:mm");
        todayFormatter = new SimpleDateFormat("yyyy-MM-dd");
    }


    private void initView() {
        userPortrait = (ImageView) findViewById(R.id.iv_userhead);
        sendTime = (TextView) findViewById(R.id.tv_sendtime);
        sendState = (ImageView) findViewById(R.id.iv_resend_msg);
        sendLoadingBar = (ProgressWheel) findViewById(R.id.pb_resend_loading);
        bottomSpace = findViewById(R.id.v_bottom_space);
        mIvRoomImage = (ImageView) findViewById(R.id.order_room_image);
        mTvHotelName = (JustifyTextView) findViewById(R.id.tv_hotel_name);
        mTvHotelId = (TextView) findViewById(R.id.tv_hotel_order_id);
        mTvRoomPrice = (TextView) findViewById(R.id.tv_hotel_room_price);
        mTvCheckDate = (TextView) findViewById(R.id.tv_check_date);
        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        mTvOrderCashBack = (TextView) findViewById(R.id.tv_order_cash_back);
        mOrderHotelDes = (TextView) findViewById(R.id.tv_hotel_info_des);
    }

    /**
     * Binds one order message; position is its index in the list given to setDatas. When the
     * message has no order entity, every view is left as it was.
     */
    public void setDataToView(ChatMsgEntity chatMsgEntity, int position) {
        final ShowingOrderDetailEntity entity = chatMsgEntity.getOrderEntity();
        if (entity != null) {
            // Bus line 1 and 2 pick the icon first; the ticket check further down gives a ticket
            // order the ticket icon and any other order the icon of its line.
            if (entity.getBusLine() == 1) {
                mIvRoomImage.setImageResource(R.drawable.icon_order_item_white);
            } else if (entity.getBusLine() == 2) {
                mIvRoomImage.setImageResource(R.drawable.icon_iorder_item_white);
            }

            // Only a gender of exactly "F" picks the female portrait; null, empty or any other
            // value falls back to the male one.
            if (!StringUtils.isEmpty(User.getInstance().getGender()) && "F".equals(User.getInstance().getGender())) {
                userPortrait.setBackgroundResource(R.drawable.yonghu_woman_icon);
            } else {
                userPortrait.setBackgroundResource(R.drawable.yonghu_man_icon);
            }

            // A message from an earlier day shows month, day and time; today's first message gets
            // the today prefix, e.g. 今天 09:05, and later ones today show just 09:05.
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
            // Concatenating with an empty string turns the order number into a String, so setText
            // shows it as text.
            mTvHotelId.setText(entity.getOrderNo() + "");
            mTvRoomPrice.setText(entity.getPayAmount());
            mTvCheckDate.setText(entity.getArriveLeaveDateDesc());
            mTvOrderCashBack.setText(entity.getApplyCouponStatusDesc());
            mTvOrderStatus.setText(entity.getStateName());
            // Only the last message in the list shows the bottom spacer, e.g. with 10 messages
            // only position 9 gets it.
            if (position == chatList.size() - 1) {
                bottomSpace.setVisibility(View.VISIBLE);
            } else {
                bottomSpace.setVisibility(View.GONE);
            }
            sendState.setVisibility(GONE);
            // State 1 hides both indicators, 2 shows the spinner, 3 shows the resend icon and arms
            // its click handler, and any other value hides both. Every branch sets the send icon's
            // visibility again, replacing the GONE set just above.
            switch (chatMsgEntity.getQuestionEntity().getSendState()) {

                case 1:
                    sendState.setVisibility(INVISIBLE);
                    sendLoadingBar.setVisibility(INVISIBLE);
                    break;
                case 2:
                    sendState.setVisibility(INVISIBLE);
                    sendLoadingBar.setVisibility(VISIBLE);
                    break;
                case 3:
                    sendState.setVisibility(View.VISIBLE);
                    sendLoadingBar.setVisibility(INVISIBLE);
                    // The order card is resent with an empty question text; the question id and
                    // order entity identify what is resent.
                    initResendEvent("", chatMsgEntity.getQuestionEntity().getQuestionId(), entity);
                    break;
                default:
                    sendState.setVisibility(INVISIBLE);
                    sendLoadingBar.setVisibility(INVISIBLE);
                    break;
            }
            // A ticket description is shown wrapped in parentheses, e.g. "Breakfast" becomes
            // "(Breakfast)"; an empty one hides the line.
            if (entity.isHotelTicketOrder()) {
                mIvRoomImage.setImageResource(R.drawable.icon_orderticket_item_white);
                if (StringUtils.isNotEmpty(entity.getTicketDesc())) {
                    mOrderHotelDes.setVisibility(VISIBLE);
                    mOrderHotelDes.setText("(" + entity.getTicketDesc() + ")");
                } else {
                    mOrderHotelDes.setVisibility(GONE);
                }
            } else {
                mOrderHotelDes.setVisibility(GONE);
                mIvRoomImage.setImageResource(entity.getBusLine() == 2 ? R.drawable.icon_iorder_item_white : R.drawable.icon_order_item_white);
            }
        }

    }


    /**
     * Must be called before setDataToView, which reads this list's size.
     */
    public void setDatas(List<ChatMsgEntity> chatList) {
        this.chatList = chatList;
    }

    /**
     * Attached only in send state 3. A tap passes the stored question, id and order entity to the
     * listener and switches straight to the spinner, before any result is known.
     */
    private void initResendEvent(final String question, final String questionId, final ShowingOrderDetailEntity orderDetailEntity) {
        sendState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemListener.resendQuestion(question, questionId, orderDetailEntity);
                sendState.setVisibility(INVISIBLE);
                sendLoadingBar.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * The field is read when the resend icon is tapped, not when the handler is attached.
     */
    public void addItemListener(OnlineChattingAdapter.ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
