/*
 * Fills one list row for a recent hotel order and wires its taps. The constructor inflates the row
 * layout and looks up its views once, and setDataAttachToView then rebinds them for each order.
 * That method sets status, name, net price, stay dates and the FAQ list, in an order the FAQ step
 * depends on, because it reads the price back from priceTv. Taps on the order block, the consult
 * button or a FAQ entry start the order-detail or online-chat screen and record an InfoEvent with
 * the order id, card number and state code.
 */
package com.velralio.customer.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.customer.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.customer.activity.OnlineChatingActivity;
import com.velralio.customer.adapter.RecentFaqAdapter;
import com.velralio.customer.entity.OnlineSourceCode;
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.entity.RecentOrderAndPayStatus;
import com.velralio.customer.ui.MyListView;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecentOrderFaqViewHolder extends LinearLayout {
	protected static final String TAG = "RecentOrderFaqViewHolder";

	// constants
	private static final String DATE_PATTERN = "MM-dd";
	private static final String PRICESYMBOL_HKD = "HK$";
	private static final String CURRENCY_HKD = "HKD";
	private static final String CURRENCY_RMB = "RMB";
	// widgets
	private TextView orderInfoDesTv;
	private TextView statusTv;
	private TextView hotelNameTv;
	private TextView priceTv;
	private TextView checkDateTv;
	private TextView faqTopTip;
	private MyListView faqLv;
	private View consultationBtn;

	// layouts
	private View orderDetailContainer;
	private View faqContainerLayout;
	private View orderInfoDesContainer;

	private Context mContext;

	/**
	 * Marks where the shown part of a FAQ question ends. Text after it is cut from the list
	 * display but still sent to the chat screen.
	 */
	public static final String RICH_TEXT_SPLITTER = "##";//富文本分隔符
	
	public static final String TYPE_TEXT_SPLITTER = "&&";

	/**
	 * The layout must be inflated into this view before initView runs, because every findViewById
	 * there searches the inflated children.
	 */
	public RecentOrderFaqViewHolder(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.item_order_faq_service,
				this);

		initView();
	}

	private void initView() {
		orderDetailContainer = findViewById(R.id.ll_order_detail_container);
		orderInfoDesContainer = findViewById(R.id.tv_order_info_des_layout);
		orderInfoDesTv = (TextView)findViewById(R.id.tv_order_info_des);
		statusTv = (TextView) findViewById(R.id.tv_order_status);
		hotelNameTv = (TextView) findViewById(R.id.tv_hotel_name);
		priceTv = (TextView) findViewById(R.id.tv_order_price);
		checkDateTv = (TextView) findViewById(R.id.tv_order_check_date);
		faqContainerLayout = findViewById(R.id.ll_faq_container);
		faqTopTip = (TextView) findViewById(R.id.tv_faq_top_tip);
		faqLv = (MyListView) findViewById(R.id.autolv_faqs);
		consultationBtn = findViewById(R.id.tv_consultation);
	}

	/**
	 * Rebinds every view from hotelOrder, so a reused row keeps nothing from the previous order. A
	 * null order leaves the row as it was. Both listeners capture hotelOrder, and each click reads
	 * it at the time of the click.
	 */
	public void setDataAttachToView(final RecentHotelOrderInfo hotelOrder,
			int position) {

		if (hotelOrder != null) {

			orderDetailContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoHotelOrderDetail(hotelOrder.orderId);
					InfoEvent info =new InfoEvent();
					info.put("oid", hotelOrder.orderId);
					info.put("ecrd",User.getInstance().getCardNo()+"");
					info.put("sthm",hotelOrder.stateCode);
					MVTTools.recordInfoEvent("userAfterServicePage", "orderdetail", info);
				}
			});

			setOrderStatus(hotelOrder.orderAndPayStatus);
			hotelNameTv.setText(hotelOrder.hotelName);

			// price
			
			//使用不同货币价格计算方式
			User.getInstance().getNewMemelevel();
			// Net price is sumPrice minus a positive DiscountMoney, e.g. 500.00 - 30 = 470, then
			// converted by Utils.doubleToInt. A null sumPrice shows 0 whatever the discount.
			double m_sumprice = 0;
			double discountMoney = 0;
			if (hotelOrder.backOrDiscount != null 
					&& hotelOrder.backOrDiscount.DiscountMoney != null 
					&& hotelOrder.backOrDiscount.DiscountMoney.doubleValue() > 0) {
				discountMoney = hotelOrder.backOrDiscount.DiscountMoney.doubleValue();
			}
			
			BigDecimal m_sumPriceObj = hotelOrder.sumPrice;
			
			if (m_sumPriceObj != null) {
				m_sumprice = m_sumPriceObj.doubleValue();
				if(discountMoney>0) {
					m_sumprice -= discountMoney;
				}
			}
			
			int price = Utils.doubleToInt(m_sumprice);
			String currency = hotelOrder.currency;
			
			// A null currency uses the plain price pattern, and any other value is passed on for a
			// currency-specific format.
			if(currency == null){
				priceTv.setText(CustomerUtils.getPriceString(mContext, price));
			}
			else{
				priceTv.setText(CustomerUtils.getPriceString(mContext, price, currency));
			}

			// 入住日期+离店日期+间夜+间数
			int days = CustomerUtils.getDateSpace(hotelOrder.arriveDate,
					hotelOrder.leaveDate);
			// Same-day or bad date ranges would show "0晚", so they are forced to one night. A stay
			// from 03-05 to 03-07 with 2 rooms reads "入 03-05   离 03-07  2晚/2间".
			if (days <= 0) {
				days = 1;
			}

			checkDateTv.setText("入 "
					+ CustomerUtils.formatDateToString(hotelOrder.arriveDate,
							DATE_PATTERN)
					+ "   "
					+ "离 "
					+ CustomerUtils.formatDateToString(hotelOrder.leaveDate,
							DATE_PATTERN) + "  " + days + "晚/"
					+ hotelOrder.roomCount + "间");

			List<String> questions = null;

			if (hotelOrder.recentOrderQuestions != null) {
				questions = hotelOrder.recentOrderQuestions.questions;
			}

			// An empty or missing question list hides the whole FAQ block. Because of that, a
			// reused row never shows the previous order's questions.
			if (questions != null && questions.size() > 0) {
				faqContainerLayout.setVisibility(View.VISIBLE);
				String topTip = hotelOrder.recentOrderQuestions.prefixMsg;
				if (!StringUtils.isEmpty(topTip)) {
					faqTopTip.setText(hotelOrder.recentOrderQuestions.prefixMsg);
				} else {
					faqTopTip.setText("猜您会问：");
				}

				// 动态初始化faq问题
				initQuestionsList(questions, hotelOrder.orderId, priceTv
						.getText().toString().trim() , hotelOrder.stateCode);
			} else {
				faqContainerLayout.setVisibility(View.GONE);
			}

			// 立即咨询
			consultationBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty question means the chat starts without a faqQuestion extra.
					gotoOnlineFaqChatting("", hotelOrder.orderId, priceTv.getText().toString().trim());
					InfoEvent info =new InfoEvent();
					info.put("oid", hotelOrder.orderId);
					info.put("ecrd",User.getInstance().getCardNo()+"");
					info.put("sthm",hotelOrder.stateCode);
					MVTTools.recordInfoEvent("userAfterServicePage", "consultbtn", info);
				}
			});

			// 门票订单使用专用图标并显示门票描述，其他订单使用普通订单图标
			if (hotelOrder.isHotelTicketOrder) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.hotel_ticket_icon);
				// setCompoundDrawables draws with the bounds it is given and does not measure the
				// drawable. Without this call the icon would not appear.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				hotelNameTv.setCompoundDrawables(drawable, null, null, null);

				if(StringUtils.isNotEmpty(hotelOrder.ticketDesc)) {
					orderInfoDesTv.setText(hotelOrder.ticketDesc);
					orderInfoDesContainer.setVisibility(View.VISIBLE);
				} else {
					orderInfoDesContainer.setVisibility(View.GONE);
				}
			} else {
				orderInfoDesContainer.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_order_item);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				hotelNameTv.setCompoundDrawables(drawable, null, null, null);
			}
		}
	}

	/**
	 * 跳转到酒店订单详情
	 * 
	 * @param orderId
	 */
	private void gotoHotelOrderDetail(String orderId) {

		// The plugin intent is built from RouteConfig's package and action. A non-numeric orderId
		// makes Long.parseLong throw, and like a failed start it is only logged, so the tap does
		// nothing.
		try {
			Intent intent = Mantis.getPluginIntent(mContext, RouteConfig.HotelOrderDetailsActivity.getPackageName(), RouteConfig.HotelOrderDetailsActivity.getAction());
			intent.putExtra("OrderNo", Long.parseLong(orderId));
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	// 富文本问题只显示分隔符之前的部分
	private void initQuestionsList(final List<String> questions,
			final String orderId, final String orderDisyplayPrice , final String stateCode) {

		// A new adapter is created on every bind, so list contents never carry over between
		// orders.
		if (questions != null) {
			final RecentFaqAdapter questionAdapter = new RecentFaqAdapter(
					mContext);
			faqLv.setAdapter(questionAdapter);

			List<String> questionsForShow = new ArrayList<String>();

			for (String question : questions) {
				if (question.contains(RICH_TEXT_SPLITTER)) {
					String[] split = question.split(RICH_TEXT_SPLITTER);
					questionsForShow.add(split[0]);
				} else {
					questionsForShow.add(question);
				}
			}

			questionAdapter.setData(questionsForShow);

			faqLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The index works on the original questions list because questionsForShow
					// keeps the same order and length. The unsplit text, with its rich part, goes
					// to chat and analytics.
					String question = questions.get(position);
					gotoOnlineFaqChatting(question, orderId, orderDisyplayPrice);
					
					InfoEvent info =new InfoEvent();
					info.put("oid", orderId);
					info.put("ecrd",User.getInstance().getCardNo()+"");
					info.put("sthm",stateCode);
					info.put("sbrnd",question);
					MVTTools.recordInfoEvent("userAfterServicePage", "userfaq", info);
				}
			});
		}
	}

	/**
	 * 跳转到在线客服
	 * 
	 * @param question
	 * @param orderNo
	 */
	private void gotoOnlineFaqChatting(String question, String orderNo,
			String orderDisyplayPrice) {
		// Any failure, including a non-numeric order number, is caught and logged, and no screen
		// opens.
		try {
			Intent intent = new Intent(mContext, OnlineChatingActivity.class);
			intent.putExtra("initQuery", "\u9638\u6ad9\u8741");
			intent.putExtra("busLine", 1);
			intent.putExtra("isFromOrderFaq", true);
			intent.putExtra("orderNo", Long.parseLong(orderNo));
			intent.putExtra("orderPrice", orderDisyplayPrice);
			if (!StringUtils.isEmpty(question)) {
				intent.putExtra("faqQuestion", question);
			}

			intent.putExtra("sourceCode",
					OnlineSourceCode.HOTEL_ORDER_DETAIL.getnCode());

			// The source is sent twice, as its numeric code and as the enum itself.
			intent.putExtra("sourceCodeEnum",
					OnlineSourceCode.HOTEL_ORDER_DETAIL);
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
	}

	/**
	 * 设置订单状态文案，无状态时隐藏
	 * 
	 * @param orderAndPayStatus
	 */
	private void setOrderStatus(RecentOrderAndPayStatus orderAndPayStatus) {
		// A missing status object or an empty Status text both hide the status label.
		if (orderAndPayStatus == null) {
			statusTv.setVisibility(View.GONE);
		} else if (CustomerUtils.isEmptyString(orderAndPayStatus.Status)) {
			statusTv.setVisibility(View.GONE);
		} else {
			statusTv.setVisibility(View.VISIBLE);
			statusTv.setText(orderAndPayStatus.Status);
		}
	}
	
	/**
	 * 根据价格构造币种和符号
	 *
	 * @param context 当前上下文
	 * @param price   价格
	 * @param args    选择性传值 如果args有值，则表示使用国际币种，args[0]为国际币种的缩写
	 * @return 带币种和符号的价格串
	 */
	public static String getPriceString(Context context, int price, Object... args) {
		// args[0] must be a String. "HKD" gives "HK$ 300", RMB in any letter case uses the
		// price_pattern resource, and another code gives e.g. "USD 300". The HKD test is
		// case-sensitive, so "hkd" gives "hkd 300".
		if (args.length > 0) {
			String sCurrency = (String) args[0];
	
			if (CURRENCY_HKD.equals(sCurrency)) {
				return PRICESYMBOL_HKD + " " +price;
			} else if (CURRENCY_RMB.equals(sCurrency.toUpperCase())) {
				return String.format(context.getString(R.string.price_pattern), price);
			} else {
				return sCurrency + " " + price;
			}
		} else {
			return String.format(context.getString(R.string.price_pattern), price);
		}
	}
	
}
