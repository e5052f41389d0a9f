/*
 * A chat row that renders a flight order card: route, trip-type icon, paid amount, order id,
 * flight dates, send time and send state. Before binding, the adapter passes the full message list
 * through setDatas and a callback through addItemListener. setDataToView reads the message's order
 * entity and fills the views. For an unsent message it wires the retry icon to pass the same order
 * back to the callback.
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
import com.velralio.customer.entity.RecentFlightJourneyInfo;
import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.ShowingOrderDetailEntity;
import com.velralio.customer.ui.ProgressWheel;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class OnChattingFlightOrderDetailView extends LinearLayout {
	/**
	 * Journey dates arrive in the source pattern and are shown with month and day only, through
	 * CalendarUtils.
	 */
	private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd"; 	//源日期的格式
	private static final String DATE_PATTERN = "MM-dd"; 	//结果日期的格式

	private TextView mTvFlightPrice;
	private TextView mTvdepartCityName;
	private TextView mTvArriveCityName;
	private ImageView mVoyageIconIv;
	private TextView mTvCheckDate;
	private TextView mTvReturnDate;
	private TextView mTvHotelId;
	
	public TextView chatContent;
	public ProgressWheel sendLoadingBar;
	public ImageView sendState;
	public TextView sendTime;
	public ImageView userPortrait;
	public  View  bottomSpace;				//底部间隔空间
	public  ImageView mIvRoomImage;

	private SimpleDateFormat formatter;
	private SimpleDateFormat timeFormatter;
    private SimpleDateFormat minuteFormatter;
	private SimpleDateFormat todayFormatter;
	
	/**
	 * This stays null until addItemListener is called, and the retry click depends on it.
	 */
	private OnlineChattingAdapter.ItemClickListener itemListener;
	private final Context mContext;
	
	private List<ChatMsgEntity> chatList;
	private RecentFlightOrderInfo flightOrderInfo;

	public OnChattingFlightOrderDetailView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.item_chatting_flight_order_details, this);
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
		
		mTvdepartCityName = (TextView) findViewById(R.id.tv_flight_departcity_name);
		mVoyageIconIv = (ImageView) findViewById(R.id.iv_flight_voyage_icon);
		mTvArriveCityName = (TextView) findViewById(R.id.tv_flight_arrivecity_name);
		mTvFlightPrice = (TextView) findViewById(R.id.tv_flight_room_price);
		mTvCheckDate = (TextView) findViewById(R.id.tv_flight_order_flightl_check_date);
		mTvReturnDate = (TextView) findViewById(R.id.tv_flight_order_flightl_return_date);
		mTvHotelId = (TextView) findViewById(R.id.tv_flight_order_id);
	}

    /**
     * 
     * @param chatMsgEntity
     * @param position
     */
	public void setDataToView(ChatMsgEntity chatMsgEntity, int position) {
		// Nothing is bound when the order entity or its flight info is null, so the row keeps
		// whatever it showed before.
		ShowingOrderDetailEntity flightorderDetailEntity = chatMsgEntity.getOrderEntity();
		if(flightorderDetailEntity != null){
			flightOrderInfo = flightorderDetailEntity.flightOrderInfo;
			if(flightOrderInfo != null){
				//设置业务线类型
		        if(flightorderDetailEntity.getBusLine() == 1){
		        	mIvRoomImage.setImageResource(R.drawable.icon_order_item_white);
		        }else if(flightorderDetailEntity.getBusLine() == 2){
		        	mIvRoomImage.setImageResource(R.drawable.icon_iorder_item_white);
		        }
		        
		        //设置用户头像
		  		if(!StringUtils.isEmpty(User.getInstance().getGender()) && "F".equals(User.getInstance().getGender()))
		  			userPortrait.setBackgroundResource(R.drawable.yonghu_woman_icon);
		  		else
		  			userPortrait.setBackgroundResource(R.drawable.yonghu_man_icon);
		        
		  		// The time label shows month, day and time for messages from earlier days. For
		  		// today's messages it shows the time only, with a today prefix on the first
		  		// message of today.
		  		if(chatMsgEntity.isShowDate()){
		  			//判断如果时间是今天，不显示日期
		  			if(!chatMsgEntity.isToday())
		  				sendTime.setText(formatter.format(chatMsgEntity.getMsgTime()));
		  			else{
		  				if(chatMsgEntity.isFirstToday()){
		  					sendTime.setText("今天 "+timeFormatter.format(chatMsgEntity.getMsgTime()));
		  				}else{
		  					sendTime.setText(timeFormatter.format(chatMsgEntity.getMsgTime()));
		  				}
		  			}
		  			sendTime.setVisibility(View.VISIBLE);
		  		}else{
		  			sendTime.setVisibility(View.GONE);
		  		}
					mTvdepartCityName.setText(flightOrderInfo.departCityName);
					// The order status is appended in parentheses after the arrival city.
					mTvArriveCityName.setText(flightOrderInfo.arriveCityName + " (" + flightOrderInfo.orderStatusDescShow + ")");
					String tripType = flightOrderInfo.tripType;
					// Trip type is matched by substring in the order ONE_WAY, ROUND, CONNECTING,
					// so the first match wins; with no match the icon keeps its previous image.
					if(StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY")){
						mVoyageIconIv.setImageResource(R.drawable.icon_single_flight_white);
					}else if(StringUtils.isNotEmpty(tripType) && tripType.contains("ROUND")){
						mVoyageIconIv.setImageResource(R.drawable.icon_return_flight_white);
					}else if (StringUtils.isNotEmpty(tripType) && tripType.contains("CONNECTING")){
						mVoyageIconIv.setImageResource(R.drawable.single_transfer_flight);
					}
					
					// A null GpayAmount shows as 0; otherwise the amount is converted to an int
					// through CustomerUtils before it is formatted as a price string.
					double m_sumprice = 0;
					BigDecimal m_sumPriceObj = flightOrderInfo.GpayAmount;
					if(m_sumPriceObj != null) {
						double m_doubleSumprice = m_sumPriceObj.doubleValue();		
						m_sumprice = m_doubleSumprice;
					}
					int price = CustomerUtils.doubleToInt(m_sumprice);
					mTvFlightPrice.setText(CustomerUtils.getPriceString(mContext, (price + "")));
					mTvHotelId.setText(flightOrderInfo.orderId);
			        
			        // Bottom spacing appears only on the last row of the list given to setDatas.
			        if(position == (chatList.size() - 1)){
						bottomSpace.setVisibility(View.VISIBLE);
					}else{
						bottomSpace.setVisibility(View.GONE);
					}
					
					//判断是否重发
					sendState.setVisibility(View.GONE);
				    // State 1 hides both indicators, 2 shows the spinner, 3 shows the retry icon
				    // and wires it, and any other value hides both; the message must carry a
				    // question entity.
				    switch (chatMsgEntity.getQuestionEntity().getSendState()) {
				    case 1://已发送
				    	sendState.setVisibility(View.INVISIBLE);
				    	sendLoadingBar.setVisibility(View.INVISIBLE);
				    	break;
				    case 2://发送中
				    	sendState.setVisibility(View.INVISIBLE);
				    	sendLoadingBar.setVisibility(View.VISIBLE);
				    	break;
				    case 3://未发送
				    	sendState.setVisibility(View.VISIBLE);
				    	sendLoadingBar.setVisibility(View.INVISIBLE);
				    	
				    	// The question text is empty because this message carries an order, not
				    	// text. The question id identifies the message to resend.
				    	initResendEvent("",chatMsgEntity.getQuestionEntity().getQuestionId(),flightorderDetailEntity);
				    	break;
				    default:
				    	sendState.setVisibility(View.INVISIBLE);
				    	sendLoadingBar.setVisibility(View.INVISIBLE);
				    	break;
					}
				    String departstrDate ="";//去程时间
				    String returnstrDate = "";//返程时间
					List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;
					// The return line starts hidden on every bind, so a row reused from a round
					// trip does not keep showing it.
					mTvReturnDate.setVisibility(View.GONE);
					// One-way needs at least one journey and uses the first. The line reads
					// month-day, departure and arrival times, then the flight number in
					// parentheses. A journey without a departDate leaves the line unchanged.
					if(StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY") && flightJourneys != null && flightJourneys.size()>0){
						RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
						if(!StringUtils.isEmpty(departflightJourneyInfo.departDate)){
							departstrDate = CalendarUtils.formatDateStringToAnotherPattern(departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN);
							departstrDate = departstrDate+"   "+departflightJourneyInfo.departTime + " - "
											 +departflightJourneyInfo.arriveTime+"  ("+departflightJourneyInfo.flightNo+")";
							mTvCheckDate.setText(departstrDate);
						}
						
					}else if (StringUtils.isNotEmpty(tripType) && tripType.contains("ROUND") && flightJourneys != null && flightJourneys.size()>1) {
						 // Round trip needs at least two journeys: the first is the outbound leg
						 // and the second the return. If either departDate is empty, neither line
						 // is updated.
						 RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);
						 RecentFlightJourneyInfo returnflightJourneyInfo = flightJourneys.get(1);
						// The return line is hidden above and shown only here.
						if (!StringUtils.isEmpty(departflightJourneyInfo.departDate) && !StringUtils.isEmpty(returnflightJourneyInfo.departDate)) {
							//显示返程布局
							mTvReturnDate.setVisibility(View.VISIBLE);
							//日期格式转换MM-dd
							departstrDate = "去 " + CalendarUtils.formatDateStringToAnotherPattern(departflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN);
							departstrDate = departstrDate + "   " + departflightJourneyInfo.departTime+ " - "
									+ departflightJourneyInfo.arriveTime+"  ("+departflightJourneyInfo.flightNo+")";
							mTvCheckDate.setText(departstrDate);
							
							//格式转换
							returnstrDate = "返 " + CalendarUtils.formatDateStringToAnotherPattern(returnflightJourneyInfo.departDate, SOURCE_DATE_PATTERN, DATE_PATTERN);
							returnstrDate = returnstrDate + "   " + returnflightJourneyInfo.departTime + " - "
									 + returnflightJourneyInfo.arriveTime+"  ("+returnflightJourneyInfo.flightNo+")";
    						mTvReturnDate.setText(returnstrDate);
						}
					} 
				}
			}
	}
	
	/**
	 * The list must be set before setDataToView, which reads its size.
	 */
	public void setDatas(List<ChatMsgEntity> chatList) {
		this.chatList = chatList;
	}
	
	//重发监听
	private void initResendEvent(final String question, final String questionId, final ShowingOrderDetailEntity orderDetailEntity) {
		
		// The listener is replaced on each bind, so it captures this message's id and order. A tap
		// calls the adapter callback and switches at once to the spinner.
		sendState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemListener.resendQuestion(question,questionId,orderDetailEntity);
				sendState.setVisibility(View.INVISIBLE);
				sendLoadingBar.setVisibility(View.VISIBLE);
			}
		});
	}
	
	//添加回调
	public void addItemListener(OnlineChattingAdapter.ItemClickListener listener) {
		// This must be set before a retry tap, since the click handler calls it without a check.
		this.itemListener = listener;
	}
}
