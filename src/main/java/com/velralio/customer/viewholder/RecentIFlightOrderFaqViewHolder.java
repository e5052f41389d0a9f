/*
 * A LinearLayout row for the after-sales order list that shows one international flight order. The
 * constructor inflates the layout and looks up the child views once. setDataAttachToView then
 * fills in the route, trip icon, total price, departure time and status, and wires up the click
 * handlers. The detail area opens the order-detail plugin screen. The consult button and each FAQ
 * chip open online support: a web chat URL built from order fields when MvtUtils.mvtTCService() is
 * true, otherwise the native chat activity. Every click reads the flightOrderInfo field, so
 * setDataAttachToView must run before any click, and each click records an analytics event.
 */
package com.velralio.customer.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.customer.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.customer.activity.OnlineChatingActivity;
import com.velralio.customer.entity.OnlineSourceCode;
import com.velralio.customer.entity.RecentFlightJourneyInfo;
import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.RecentOrderInfo;
import com.velralio.customer.ui.FlowLayout;
import com.velralio.customer.utils.CalendarUtils;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.DESUtils;
import com.velralio.customer.utils.MvtUtils;
import com.velralio.customer.utils.StringUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.MVTTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Iflight机票订单的AppService ListItem项
 */
public class RecentIFlightOrderFaqViewHolder extends LinearLayout {

	protected static final String TAG = "RecentOrderFaqViewHolder";
	
	/**
	 * 订单详情查看层布局
	 */
	private View orderDetailContainer;
	
	private View iflightOrderArriveContainer; // 返程view

	/**
	 * 出发城市名称TextView
	 */
	private TextView dapartCityNameTv; 
	/**
	 * // 出发 到达 返回 图标ImageView
	 */
	private ImageView voyageIconIv; 
	/**
	 * // 到达 城市名称 tv
	 */
	private TextView arriveCityNameTv; 
	/**
	 * // 机票订单订单总价名称tv
	 */
	private TextView priceTv; 
	/**
	 * // 始发 日期tv
	 */
	private TextView departDateTv; 
	/**
	 * 订单状态
	 */
	private TextView orderStatusTv;
	/**
	 * 返程 日期tv
	 */
	private TextView returnDateTv; 

	/**
	 * 常见问题layout
	 */
	private View faqContainerLayout;
	/**
	 * 常见问题前顶部提示
	 */
	private TextView faqTopTip;
	/**
	 * 自动换行的自定义控件; 显示常见问题的相关信息
	 */
	private FlowLayout faqLv; 

	/**
	 * 在线客服查看按钮
	 */
	private View consultationBtn; 
	/**
	 * 订单详情
	 */
	private TextView orderDetail;
	/**
	 * 订单信息描述
	 */
	private TextView orderInfoDesTv;

	/**
	 * 持久化订单对象
	 */
	private RecentFlightOrderInfo flightOrderInfo;

	
	/**
	 * Context from the constructor; used to format the price text and to start activities and web
	 * views.
	 */
	private Context mContext;
	
 	/**
 	 * Splits a FAQ entry into its display text and a trailing id part, as in "Refund##a&&42"; only
 	 * the part before the first "##" is shown on the chip.
 	 */
 	public static final String RICH_TEXT_SPLITTER = "##";
 	/**
 	 * Splits the part after "##"; the last piece becomes the RequestId of the web chat, for
 	 * example "42" from "a&&42".
 	 */
 	public static final String TYPE_TEXT_SPLITTER = "&&";
 	
 	/**
 	 * Currency codes and symbol read only by the static getPriceString.
 	 */
 	private static final String CURRENCY_RMB = "RMB";
 	/**
 	 * Departure dates arrive as SOURCE_DATE_PATTERN and are shown as month and day only, in this
 	 * pattern.
 	 */
 	private static final String DATE_PATTERN = "MM-dd";
 	private static final String SOURCE_DATE_PATTERN = "yyyy-MM-dd";
 	private static final String CURRENCY_HKD = "HKD";
 	private static final String PRICESYMBOL_HKD = "HK$";
 	private String returnDatehint;
 	
	public RecentIFlightOrderFaqViewHolder(Context context) {
		// The view is inflated with this row as root, so the layout's views become children and
		// findViewById in initView can find them; initView must run after inflation.
		super(context);
		mContext=context;
		LayoutInflater.from(context).inflate(R.layout.item_globalflight_order_faq_service, this);
		initView();
	}

	/**
	 * Caches the child views; each id must exist in the inflated layout with a matching widget
	 * type, or the casts fail at construction.
	 */
	private void initView() {

		orderDetailContainer = findViewById(R.id.ll_iflihgt_order_detail_container);
		iflightOrderArriveContainer = findViewById(R.id.tv_iflihgt_order_return_layout);
		
		dapartCityNameTv = (TextView) findViewById(R.id.tv_iflight_departcity_name);
		voyageIconIv = (ImageView) findViewById(R.id.iv_iflight_voyage_icon);

		arriveCityNameTv = (TextView) findViewById(R.id.tv_iflight_arrivecity_name);
		priceTv = (TextView) findViewById(R.id.tv_iflight_order_price);
		departDateTv = (TextView) findViewById(R.id.tv_iflight_order_departure_date);
		orderStatusTv = (TextView) findViewById(R.id.tv_iflihgt_order_status);

		// 返程
		returnDateTv = (TextView) findViewById(R.id.tv_iflight_order_return_date);

		faqContainerLayout =  findViewById(R.id.ll_faq_container);
		faqTopTip = (TextView) findViewById(R.id.tv_faq_top_tip);
		faqLv = (FlowLayout) findViewById(R.id.autolv_faqs);
		consultationBtn = findViewById(R.id.tv_consultation);
		orderDetail = (TextView) findViewById(R.id.tv_detail);
		
	}

	/**
	 * 设置 Iflight订单items数据
	 * @param orderInfo
	 * @param position
	 */
	public void setDataAttachToView(RecentOrderInfo orderInfo, int position) {

		// A null order changes nothing, so the views keep any earlier content and listeners.
		if (orderInfo != null) {
			
			// Kept in a field because the listeners read it when clicked, not when bound.
			flightOrderInfo = orderInfo.flightOrderInfo;

			// The detail text and the whole detail container open the same screen and log the same
			// "orderdetail" event.
			orderDetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					gotoIFlightOrderDetail();
					
					InfoEvent info = new InfoEvent();
					info.put("oid", flightOrderInfo.orderId);
					// Concatenating with "" turns the card number into a string whatever its type.
					info.put("ecrd", "" + User.getInstance().getCardNo());
					info.put("sthm", flightOrderInfo.orderStatusShow);
					MVTTools.recordInfoEvent("userAfterServicePage", "orderdetail", info);
				}
			});
			
			
			orderDetailContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoIFlightOrderDetail();
					
					InfoEvent info = new InfoEvent();
					info.put("oid", flightOrderInfo.orderId);
					info.put("ecrd", "" + User.getInstance().getCardNo());
					info.put("sthm", flightOrderInfo.orderStatusShow);
					MVTTools.recordInfoEvent("userAfterServicePage", "orderdetail", info);
				}
			});

			orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);
			dapartCityNameTv.setText(flightOrderInfo.departCityName);
			arriveCityNameTv.setText(flightOrderInfo.arriveCityName);
			
			Drawable drawable=null;

			// A status code that contains "003" gets the unchecked icon; every other status gets
			// the normal flight icon.
			drawable=getResources().getDrawable(orderInfo.flightOrderInfo.orderStatusShow.contains("003") 
					? R.drawable.icon_flight_order_item_un_checked 
					: R.drawable.icon_flight_order_item);
			// setCompoundDrawables draws nothing without bounds, unlike the IntrinsicBounds
			// variant, so the bounds are set to the drawable's minimum size first.
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			dapartCityNameTv.setCompoundDrawables(drawable, null, null, null);
			
			// 设置出发 返程 到达  图片资源
			String tripType = flightOrderInfo.tripType;
			// Matching is by substring in the order ONE_WAY, ROUND, CONNECTING; a trip type that
			// is empty or matches none leaves the icon as it already was.
			if (StringUtils.isNotEmpty(tripType) && tripType.contains("ONE_WAY")) {
				voyageIconIv.setImageResource(R.drawable.single_flight);
			} else if (StringUtils.isNotEmpty(tripType) && tripType.contains("ROUND")) {
				voyageIconIv.setImageResource(R.drawable.return_flight);
			} else if (StringUtils.isNotEmpty(tripType) && tripType.contains("CONNECTING")) {
				voyageIconIv.setImageResource(R.drawable.single_transfer_flight);
			}

			// 订单总价
			double m_sumprice = 0;

			// A null amount leaves the price at 0. The value goes through
			// CustomerUtils.doubleToInt and CustomerUtils.getPriceString, not through the static
			// getPriceString of this class.
			BigDecimal m_sumPriceObj = flightOrderInfo.GpayAmount;
			if (m_sumPriceObj != null) {
				double m_doubleSumprice = m_sumPriceObj.doubleValue();
				m_sumprice = m_doubleSumprice;
			}
			int price = CustomerUtils.doubleToInt(m_sumprice);
			priceTv.setText(CustomerUtils.getPriceString(mContext,price + ""));

			orderStatusTv.setText(flightOrderInfo.orderStatusDescShow);
			// 获取往程机票航班信息
			List<RecentFlightJourneyInfo> flightJourneys = flightOrderInfo.flightJourneys;

			// 获取去程航段信息
			if (flightJourneys != null && flightJourneys.size() > 0) {
			// Only the first journey supplies the departure text, which is "起飞时间：" followed by the
			// MM-dd date, a space and departTime. A null or empty list clears the text so no
			// earlier date stays on screen.
			RecentFlightJourneyInfo departflightJourneyInfo = flightJourneys.get(0);

			String departstrDate = CalendarUtils.formatDateStringToAnotherPattern(departflightJourneyInfo.departDate,SOURCE_DATE_PATTERN,DATE_PATTERN)+ " " + departflightJourneyInfo.departTime;
			// 获取去程日期
			String departDatehint = String.format("<font color='#ff333333'>%1$s</font><font color='#ff333333'>%2$s</font>",
					"起飞时间：",departstrDate);
			departDateTv.setText(Html.fromHtml(departDatehint));
			} else {
				departDateTv.setText("");
			}

			// The FAQ section is shown only for a non-empty question list; its heading falls back
			// to "常见问题" when prefixMsg is empty.
			List<String> questions = null;
			if (orderInfo.orderQuestions!=null) {
				questions = orderInfo.orderQuestions.questions;
			}
			if (questions != null && questions.size() > 0) {
				faqContainerLayout.setVisibility(View.VISIBLE);
				String topTip = orderInfo.orderQuestions.prefixMsg;
				if (!StringUtils.isEmpty(topTip)) {
					faqTopTip.setText(topTip);
				} else {
					faqTopTip.setText("常见问题");
				}
				// The price passed on is priceTv's displayed text, so the price must be set before
				// this call.
				initQuestionsList(questions, flightOrderInfo.orderId, priceTv.getText().toString().trim(), flightOrderInfo.orderStatusShow);
			} else {
				faqContainerLayout.setVisibility(View.GONE);
			}
			
			consultationBtn.setOnClickListener(new OnClickListener() {
									
				@Override
				public void onClick(View v) {
					
					//咨询了什么
					if (MvtUtils.mvtTCService()) {
						
						try {
							
							StringBuilder sb = new StringBuilder("https://livechat.service.example/out/chat?");
							
							sb.append("ProductId=").append(50);
							sb.append("&SourceType=").append(1);
							sb.append("&PageId=").append(50002);
							sb.append("&FPage=").append(Uri.encode("portal.example"));
							sb.append("&OrderId=").append(flightOrderInfo.orderId);
							
							// Channel 1 maps to OrderType 2, and channels 2 and 3 map to 1; any
							// other channel keeps the default 2. For example, channel 3 sends
							// "&OrderType=1".
							int orderType = 2;
							
							switch (flightOrderInfo.orderChannelType) {
							case 1: //国内
								orderType = 2;
								break;
							case 2: //国际
								orderType = 1;
								break;
							case 3: //境内
								orderType = 1;
								break;

							default:
								break;
							} 
							
							sb.append("&OrderType=").append(orderType); 
							// The status description is URL-encoded, and the card number is passed
							// through DESUtils.encrtpy before it is appended. Any exception while
							// building or opening the page is logged and swallowed.
							sb.append("&OrderState=").append(Uri.encode(flightOrderInfo.orderStatusDescShow));						
							sb.append("&ElCardNo=").append(DESUtils.encrtpy(""+ User.getInstance().getCardNo()));
							CustomerUtils.gotoWebViewMessage(mContext
									, sb.toString()
									, "在线客服");
							
						} catch (Exception e) {
							LogWriter.logException("LogWriter", -2, e);
						}
					}	
					else
					{
						// The question is empty here, so gotoOnlineFaqChatting adds no faqQuestion
						// extra.
						gotoOnlineFaqChatting("", flightOrderInfo.orderId, priceTv.getText()
								.toString().trim(), flightOrderInfo.orderStatusShow);
					}
					
					
					InfoEvent info = new InfoEvent();
					info.put("oid", flightOrderInfo.orderId);
					info.put("ecrd", "" + User.getInstance().getCardNo());
					info.put("sthm", flightOrderInfo.orderStatusShow);
					MVTTools.recordInfoEvent("userAfterServicePage", "consultbtn", info);
					
				}
			});
			
		}
	}
	
	/**
	 * 进入Iflight订单详情
	 */
	private void gotoIFlightOrderDetail() {
		// 进入订单详情界面
		if (flightOrderInfo != null) {
			// Opens the plugin detail screen with gorderId as OrderNo rather than orderId, and
			// with orderType fixed at 1; a failure is logged and the click does nothing else.
			try {

				Intent it = Mantis.getPluginIntent(mContext, 
						RouteConfig.FlightOrderDetailsNewActivity.getPackageName(),
						RouteConfig.FlightOrderDetailsNewActivity.getAction());
				it.putExtra("OrderNo", flightOrderInfo.gorderId);
				it.putExtra("orderChannelType", flightOrderInfo.orderChannelType);
				it.putExtra("orderType", 1); // 1-国际
				mContext.startActivity(it);
			} catch (Exception e) {
				LogWriter.logException("RecentOrderFaqViewHolder", -2, e);
			}
		}
	}

	/**
	 * 加载常见问题到ListView中
	 * 
	 * @param questions
	 * @param orderId
	 *            订单Id
	 * @param orderDisyplayPrice
	 *            订单总价
	 * @param stateCode
	 *            订单状态值
	 */
	private void initQuestionsList(final List<String> questions, final String orderId, final String orderDisyplayPrice, final String stateCode) {

		if (questions != null) {

			// Builds one display string per question in the same order, so a chip's position also
			// indexes the raw list. For example, "Refund##a&&42" shows "Refund", and "##a" shows
			// an empty chip.
			List<String> questionsForShow = new ArrayList<String>();
			// 解析获取出界面显示的常见问题
			for (String question : questions) {
				if (question.contains(RICH_TEXT_SPLITTER)) {
					String[] split = question.split(RICH_TEXT_SPLITTER);
					questionsForShow.add(split.length > 0 ? split[0] : "");
				} else {
					questionsForShow.add(question);
				}
			}
			
			// Clearing first keeps chips from piling up when the row is bound again.
			faqLv.removeAllViews();
			
			faqLv.addViewText(questionsForShow);
			faqLv.setFlowChildClickListener(new FlowLayout.OnFlowChildClickListener() {
				
				@Override
				public void onChildClick(int position) {
					
					// The raw entry, still with its separators, is what the native chat branch and
					// the analytics event receive.
					String question = questions.get(position);
					
					if (MvtUtils.mvtTCService()) {

						String[] splits = question.split(RICH_TEXT_SPLITTER);

						String realQuestion = "";
						String questionId = "";

						// Only an entry with a non-empty part after "##" fills realQuestion and
						// questionId; otherwise both stay empty and the chat opens without robot
						// content.
						if (splits.length > 1) {

							realQuestion = splits[0];

							String[] idSplits = splits[1].split(TYPE_TEXT_SPLITTER);

							if (idSplits.length > 0) {
								questionId = idSplits[idSplits.length - 1];
							}
						}

						try {
							// 跳转到在线客服页面
							StringBuilder sb = new StringBuilder("https://livechat.service.example/out/chat?");
							sb.append("ProductId=").append(50);
							sb.append("&SourceType=").append(1);
							sb.append("&PageId=").append(50002);
							sb.append("&FPage=").append(Uri.encode("portal.example") );
							sb.append("&OrderId=").append(orderId);
							
							int orderType = 2;
							
							// Uses the same channel-to-OrderType mapping as the consult button.
							switch (flightOrderInfo.orderChannelType) {
							case 1: //国内
								orderType = 2;
								break;
							case 2: //国际
								orderType = 1;
								break;
							case 3: //境内
								orderType = 1;
								break;

							default:
								break;
							} 
							
							sb.append("&OrderType=").append(orderType); 
							sb.append("&OrderState=").append(Uri.encode(flightOrderInfo.orderStatusDescShow));
							sb.append("&RobotContent=").append(Uri.encode(realQuestion));
							sb.append("&RequestId=").append(questionId);
							sb.append("&ElCardNo=").append(DESUtils.encrtpy("" + User.getInstance().getCardNo() ) );

							CustomerUtils.gotoWebViewMessage(mContext
									, sb.toString()
									, "在线客服");
							
						} catch (Exception e) {
							LogWriter.logException("LogWriter", -2, e);
						}

					} else {
						gotoOnlineFaqChatting(question, orderId, orderDisyplayPrice, flightOrderInfo.orderStatusShow);
					}
					
					InfoEvent info = new InfoEvent();
					info.put("oid", orderId);
					info.put("ecrd", "" + User.getInstance().getCardNo());
					// stateCode and flightOrderInfo.orderStatusShow carry the same value from the
					// caller, so the event and the chat get the same status.
					info.put("sthm", stateCode);
					info.put("sbrnd", question);
					MVTTools.recordInfoEvent("userAfterServicePage", "userfaq", info);
					
				}
			});
		}
		
	}

	/**
	 * 跳转到旧版本中的订单常见问题界面
	 * 
	 * @param question
	 *            常见问题的文本
	 * @param orderId
	 *            订单号
	 * @param orderDisyplayPrice
	 *            订单总价
	 * @param stateCode
	 *            订单状态码
	 */
	private void gotoOnlineFaqChatting(String question, String orderId,String orderDisyplayPrice, String stateCode) {
		try {
			// The intent opens the native chat with flags marking a flight-order FAQ source.
			Intent intent = new Intent(mContext, OnlineChatingActivity.class);
			intent.putExtra("initQuery", "\u4302\u4686\u4271");
			intent.putExtra("busLine", 6);
			intent.putExtra("isFromOrderFaq", true);
			intent.putExtra("isNeedBackTips", true);
			// The order id must parse as a long; a non-numeric id throws here, the catch logs it,
			// and no screen opens.
			intent.putExtra("orderNo", Long.parseLong(orderId));
			intent.putExtra("orderPrice", orderDisyplayPrice);

			// faqQuestion is added only for a non-empty question, which is how the consult-button
			// path differs from a chip click.
			if (!StringUtils.isEmpty(question)) {
				intent.putExtra("faqQuestion", question);
			}
			intent.putExtra("stateCode", stateCode);
			intent.putExtra("isFlightOrderFaq", true);
			intent.putExtra("sourceCode",
					OnlineSourceCode.FLIGHT_ORDER_DETAIL.getnCode());
			intent.putExtra("sourceCodeEnum",
					OnlineSourceCode.FLIGHT_ORDER_DETAIL);
			mContext.startActivity(intent);
		} catch (Exception e) {
			LogWriter.logException("RecentOrderFaqViewHolder",
					"", e);
		}
	}
	
	
	
	/**
	 * 按币种格式化价格文本
	 * @param c
	 * @param price
	 * @param obj
	 * @return
	 */
	public static String getPriceString(Context c, int price, Object... obj) {
		// Uses the optional first extra argument as a currency code. "HKD" gives "HK$ 120". Any
		// code that is not RMB, compared case-insensitively, is prefixed as is, as in "USD 120".
		// RMB or no argument falls back to the price_pattern string resource.
		String currency = null;
		if (obj.length > 0) {
			currency = (String) obj[0];
			if (CURRENCY_HKD.equals(currency)) {
				currency = PRICESYMBOL_HKD;
				return currency + " " + price;
			} else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
				currency += " ";
				return currency + price;
			}
		}
		return String.format(c.getString(R.string.price_pattern), price);
	}

}
