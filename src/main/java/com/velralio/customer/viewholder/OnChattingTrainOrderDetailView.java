/*
 * Shows a train order the user sent into the chat as a message card. The constructor inflates the
 * train order layout and caches its views. setDataToView fills station names, train number, price,
 * order id and departure and arrival text from the message's trainOrderInfo, plus the timestamp
 * and send state. Like the plain sent-message row, it uses the list from setDatas to detect the
 * last row. Resends go to the listener from addItemListener, and here they carry the order entity
 * as well.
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
import com.velralio.customer.entity.CallCenterTrainOrderInfo;
import com.velralio.customer.entity.ChatMsgEntity;
import com.velralio.customer.entity.ShowingOrderDetailEntity;
import com.velralio.customer.ui.ProgressWheel;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.MathUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;

import java.text.SimpleDateFormat;
import java.util.List;

public class OnChattingTrainOrderDetailView extends LinearLayout {

	public ImageView userPortrait;
	public TextView sendTime, chatContent;
	public ImageView sendState;
	public View bottomSpace;
	public ProgressWheel sendLoadingBar;
	private final Context mContext;
	private SimpleDateFormat formatter, minuteFormatter, timeFormatter,
			todayFormatter;
	/**
	 * Train order from the latest bind, taken from the message's order entity.
	 */
	private CallCenterTrainOrderInfo trainOrderInfo;
	private OnlineChattingAdapter.ItemClickListener itemListener;
	private List<ChatMsgEntity> chatList;
	private TextView mTvStartStationName, mTvEndStationName, mTvTrainPrice,
			mTvHotelId, mTvStartStationDate, mTvEndStationDate;

	private ImageView mVoyageIconIv;
	/** 源数据中的 日期格式 */
	private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd";
	/** 要显示的日期格式 */
	private static final String DATE_PATTERN = "MM-dd";

	public OnChattingTrainOrderDetailView(final Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(
				R.layout.item_chatting_train_order_details, this);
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
		bottomSpace = (View) findViewById(R.id.v_bottom_space);
		mTvStartStationName = (TextView) findViewById(R.id.tv_train_start_station_name);
		mVoyageIconIv = (ImageView) findViewById(R.id.iv_train_voyage_icon);
		mTvEndStationName = (TextView) findViewById(R.id.tv_train_endstation_name);
		mTvTrainPrice = (TextView) findViewById(R.id.tv_train_price);
		mTvStartStationDate = (TextView) findViewById(R.id.tv_train_start_date);
		mTvEndStationDate = (TextView) findViewById(R.id.tv_train_end_date);
		mTvHotelId = (TextView) findViewById(R.id.tv_train_order_id);
	}

	/**
	 * Returns early, leaving the views unchanged, when the message has no order entity or the
	 * entity has no trainOrderInfo. The timestamp comes from the message's own getMsgTime rather
	 * than from a QuestionEntity.
	 */
	public void setDataToView(ChatMsgEntity chatMsgEntity, int position) {
		ShowingOrderDetailEntity entity = chatMsgEntity.getOrderEntity();
		if (entity == null) {
			return;
		}
		trainOrderInfo = entity.trainOrderInfo;
		if (trainOrderInfo == null) {
			return;
		}
		// 设置用户头像
		if (!StringUtils.isEmpty(User.getInstance().getGender())
				&& "F".equals(User.getInstance().getGender())) {
			userPortrait.setBackgroundResource(R.drawable.yonghu_woman_icon);
		} else {
			userPortrait.setBackgroundResource(R.drawable.yonghu_man_icon);
		}
		if (chatMsgEntity.isShowDate()) {
			if (!chatMsgEntity.isToday()) {
				sendTime.setText(formatter.format(chatMsgEntity.getMsgTime()));
			} else {
				if (chatMsgEntity.isFirstToday()) {
					sendTime.setText("今天 "
							+ timeFormatter.format(chatMsgEntity.getMsgTime()));
				} else {
					sendTime.setText(timeFormatter.format(chatMsgEntity
							.getMsgTime()));
				}
			}
			sendTime.setVisibility(View.VISIBLE);
		} else {
			sendTime.setVisibility(View.GONE);
		}
		mTvStartStationName.setText(trainOrderInfo.startStationName);

		// The end station view also carries the train number in parentheses after the station
		// name.
		mTvEndStationName.setText(trainOrderInfo.endStationName + " ("
				+ trainOrderInfo.trainNumber + ")");
		// The voyage icon is fixed, so every train order is drawn with the same single-trip icon.
		mVoyageIconIv.setImageResource(R.drawable.icon_single_flight_white);
		double m_sumprice;
		// totalAmount is text parsed with MathUtils.parseDouble; a null amount becomes 0 before
		// CustomerUtils.formatAmountStr formats it.
		if (trainOrderInfo.totalAmount == null) {
			m_sumprice = 0;
		} else {
			m_sumprice = MathUtils.parseDouble(trainOrderInfo.totalAmount);
		}
		String price = CustomerUtils.formatAmountStr(m_sumprice);
		mTvTrainPrice.setText(CustomerUtils.getPriceString(mContext, price));
		// mTvHotelId displays the order's gorderId.
		mTvHotelId.setText(trainOrderInfo.gorderId);
		if (position == chatList.size() - 1) {
			bottomSpace.setVisibility(View.VISIBLE);
		} else {
			bottomSpace.setVisibility(View.GONE);
		}

		// Every branch of the switch below sets sendState again to INVISIBLE or VISIBLE, so this
		// GONE never lasts past the switch.
		sendState.setVisibility(View.GONE);
		// The send state comes from the message's QuestionEntity, which must be non-null here even
		// though the card's data comes from getOrderEntity. The codes mean the same as in the
		// plain message row.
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
			// 发送失败，显示重发按钮
			sendState.setVisibility(View.VISIBLE);
			sendLoadingBar.setVisibility(View.INVISIBLE);
			// The resend is sent with an empty question and the row's question id, together with
			// the order entity.
			initResendEvent("", chatMsgEntity.getQuestionEntity().getQuestionId(), entity);
			break;
		default:
			sendState.setVisibility(View.INVISIBLE);
			sendLoadingBar.setVisibility(View.INVISIBLE);
			break;
		}
		// Empty start or end descriptions clear those views.
		if (StringUtils
				.isNotEmpty(trainOrderInfo.trainStartDateTimeDesc)) {
			mTvStartStationDate
					.setText(trainOrderInfo.trainStartDateTimeDesc);
		} else {
			mTvStartStationDate.setText("");
		}
		if (StringUtils
				.isNotEmpty(trainOrderInfo.trainEndDateTimeDesc)) {
			mTvEndStationDate.setText(trainOrderInfo.trainEndDateTimeDesc);
		} else {
			mTvEndStationDate.setText("");
		}
	}

	public void setDatas(List<ChatMsgEntity> chatList) {
		this.chatList = chatList;

	}

	/**
	 * On tap, calls the three-argument resendQuestion with the captured question, id and order
	 * entity, then switches the row to the spinner at once.
	 */
	private void initResendEvent(final String question,
			final String questionId,
			final ShowingOrderDetailEntity orderDetailEntity) {
		sendState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemListener.resendQuestion(question, questionId,
						orderDetailEntity);
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.VISIBLE);
			}
		});
	}

	public void addItemListener(OnlineChattingAdapter.ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

}
