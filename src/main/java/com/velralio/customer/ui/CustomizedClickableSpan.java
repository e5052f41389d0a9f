/*
 * Renders a rich-text link in chat as blue text with no underline and, when it is tapped, acts on
 * the link's `RichTextEntity`, choosing the action from its `type` and reading its arguments from
 * `key`. H5 opens a web view from a "title||url" key, PHONE dials the key, NATIVE maps the key to
 * an in-app screen, SWITCH passes a baseline number and a question to the adapter's listener, and
 * HUMAN asks that listener to convert the service. The two nested enums turn type and page strings
 * into switchable constants and return null for unknown text, so a click on an unrecognized link
 * does nothing. Errors from launching screens, and from parsing, are logged under `tag` instead of
 * being thrown.
 */
package com.velralio.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dp.android.elong.RouteConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.activity.myelong.MyElongChangePassword;
import com.velralio.activity.others.LoginForgetPasswordNewActivity;
import com.velralio.android.customer.R;
import com.velralio.customer.adapter.OnlineChattingAdapter;
import com.velralio.customer.entity.RichTextEntity;
import com.velralio.customer.utils.CustomerUtils;
import com.velralio.customer.utils.StringUtils;

/**
 * One instance is attached per link span; it keeps the context, entity and listener for its whole
 * life, and reads the entity's type and key again on every click, not when it is built.
 */
public class CustomizedClickableSpan extends ClickableSpan {
	/**
	 * Declared static so that the static lookups in the nested enums can use the same log tag as
	 * the instance code.
	 */
	private static final String tag = "CustomizedClickableSpan";
	private Context mContext;
	private RichTextEntity entity;
	/**
	 * Must be non-null whenever the entity's type can resolve to SWITCH or HUMAN, because those
	 * clicks call it directly without a null check.
	 */
	OnlineChattingAdapter.ItemClickListener itemListener;

	public CustomizedClickableSpan(Context c, RichTextEntity entity,
			OnlineChattingAdapter.ItemClickListener listener) {
		this.mContext = c;
		this.entity = entity;
		itemListener = listener;
	}

	/**
	 * Called by the framework when the span is drawn; it replaces the default link color and
	 * underline with the `common_blue` resource color and no underline.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(mContext.getResources().getColor(R.color.common_blue));
		ds.setUnderlineText(false);
	}

	/**
	 * Assumes the span sits in a `TextView` whose text is a `Spannable`; any other widget or text
	 * type throws `ClassCastException` before any action runs.
	 */
	public void onClick(View widget) {
		TextView tv = (TextView) widget;
		Spannable s = (Spannable) tv.getText();

		// 使去色后可点击spannable保持原有样式
		Selection.removeSelection(s);

		// The type is upper-cased here and trimmed in the lookup, so " h5 " resolves to H5. A null
		// type throws `NullPointerException` at `toUpperCase`, so `entity.type` must be set.
		RichTypeEnum typeEnum = RichTypeEnum.getRichTypeEnum(entity.type
				.toUpperCase());
		// A null lookup result means the type is empty or not a constant name; the click is then
		// ignored, after the span's selection has already been cleared.
		if (typeEnum != null) {
			switch (typeEnum) {
			case H5:
				// The split uses the literal "||", with the pipes escaped for the regex. For
				// example, "Help||u" gives title "Help" and url "u". A key with no separator gives
				// one part, so nothing opens, and any parts after the second are ignored.
				String splits[] = entity.key.split("\\|\\|");
				if (splits.length > 1) {
					String title = splits[0];
					String url = splits[1];
					// Both parts must be non-empty, so "||u" and "Help||" open nothing.
					if (!StringUtils.isEmpty(title)
							&& !StringUtils.isEmpty(url)) {
						CustomerUtils.gotoWebViewMessage(mContext,
								url, title);
					}
				}
				break;
			case PHONE:
				// The whole key is passed unchanged as the number to call.
				Utils.callServerPhone(mContext, entity.key);
				break;
			case NATIVE:
				gotoNativePage(entity.key);
				break;

			case SWITCH:
				// Only the key as a whole is trimmed, not each part. A key must split into exactly
				// two parts: "3||Hi" yields baseline 3 and question "Hi", while "3||Hi||x" or "3"
				// does nothing.
				String keys[] = entity.key.trim().split("\\|\\|");
				if (keys.length == 2) {
					int baseLine = 1;
					String initQuestion = keys[1];
					// If the first part is not an integer, for example "x||Hi" or " 3||Hi" after
					// trimming only the outer key, the exception is logged and the default
					// baseline 1 is still passed to the listener.
					try {
						baseLine = Integer.parseInt(keys[0]);
					} catch (Exception e) {
						LogWriter.logException(tag, "", e);
					}
					itemListener.switchBaseLine(baseLine, initQuestion);
				}
				break;

			case HUMAN:
				// Always passes the fixed value 2; this class gives that argument no other value.
				itemListener.convertService(2);
				break;

			// SERVER resolves to a constant but has no case here, so it falls through to this
			// default and does nothing.
			default:
				break;
			}
		}
	}

	/**
	 * Unlike the type, the page name is only trimmed, not upper-cased, so it must match the
	 * constant's case exactly. An empty name, an unknown name, or a name in the wrong case
	 * launches nothing.
	 */
	private void gotoNativePage(String pageStr) {
		if (!StringUtils.isEmpty(pageStr)) {
			NativePageEnum pageEnum = NativePageEnum
					.getNativePageEnum(pageStr);
			if (pageEnum != null) {
				switch (pageEnum) {
				// Most cases follow this pattern: build a plugin intent from a `RouteConfig`
				// entry's package name and action through `Mantis.getPluginIntent`, then start it.
				// Any exception from building or starting the intent is logged, and the click ends
				// without navigating.
				case MyElongInvoice:
					try {
						Intent intent = Mantis.getPluginIntent(mContext,
								RouteConfig.MyElongInvoiceOrderActivity.getPackageName(), RouteConfig.MyElongInvoiceOrderActivity.getAction());
						mContext.startActivity(intent);
					} catch (Exception e) {
						LogWriter.logException(tag, "", e);
					}
					break;

				case MyElongFavorite:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyFavoritesActivity.getPackageName(),
							RouteConfig.MyFavoritesActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongCommonInfo:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongGeneralInfoActivity.getPackageName(), RouteConfig.MyElongGeneralInfoActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongWait2Pay:
				try {
					// Opens the orders container through a trunk intent built from its class name.
					// `orderType` 1 is used here, 2 for `MyElongUntravel` and 3 for
					// `MyElongComment`; the extra is the only difference between those three
					// cases.
					Intent intent = CustomerUtils
							.getTrunkActivityIntent("com.velralio.activity.myelong.MyelongOrdersContainerActivity");
					intent.putExtra("orderType", 1);
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongWallet:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongCashHomeActivity.getPackageName(), RouteConfig.MyElongCashHomeActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongGiftCardDetail:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongGiftCardDetailsActivity.getPackageName(), RouteConfig.MyElongGiftCardDetailsActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongRedPacketDetail:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongHongBaoDetailActivity.getPackageName(), RouteConfig.MyElongHongBaoDetailActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;
				case MyElongRedPacket:

				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongCashRechargeActivity.getPackageName(),
							RouteConfig.MyElongCashRechargeActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongUserInfo:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongUserInfoActivity.getPackageName(),
							RouteConfig.MyElongUserInfoActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongMore:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.SettingActivity.getPackageName(), RouteConfig.SettingActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongMessageBox:
					// This case and the two after it are not wrapped in try/catch, so an exception
					// from building or starting their intent propagates out of `onClick` instead
					// of being logged.
					Intent intentMsgBox = CustomerUtils
							.getTrunkActivityIntent("com.velralio.activity.others.MessageBoxActivity");
					mContext.startActivity(intentMsgBox);
					break;

				case MyElongForgetPassword:
					// Explicit intents to activity classes compiled into this app, rather than
					// plugin routes resolved by `Mantis`.
					Intent personalSetting = new Intent(mContext,
							LoginForgetPasswordNewActivity.class);
					mContext.startActivity(personalSetting);
					break;

				case MyElongChangePassword:
					Intent intentChangePwd = new Intent(mContext,
							MyElongChangePassword.class);
					mContext.startActivity(intentChangePwd);
					break;

				case MyElongCashDetail:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongCashMingxiActivity.getPackageName(), RouteConfig.MyElongCashMingxiActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongChangeCAPassword:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongCashSetPwdActivity.getPackageName(), RouteConfig.MyElongCashSetPwdActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongAboutElong:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.AboutElongActivity.getPackageName(), RouteConfig.AboutElongActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case GroupOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyOrderActivity.getPackageName(), RouteConfig.MyOrderActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case FlightOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.FlightOrderManageActivity.getPackageName(), RouteConfig.FlightOrderManageActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case HotelOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.OrderManagerHotelListLoginActivity.getPackageName(), RouteConfig.OrderManagerHotelListLoginActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case GlobalHotelOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.GlobalHotelOrderListActivity.getPackageName(), RouteConfig.GlobalHotelOrderListActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case TrainOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongRailwayOrderListActivity.getPackageName(), RouteConfig.MyElongRailwayOrderListActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case BusOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.BUSOrderListActivity.getPackageName(), RouteConfig.BUSOrderListActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case GlobalFlightOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.InternationalFlightOrderListActivity.getPackageName(), RouteConfig.InternationalFlightOrderListActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongUntravel:
				try {
					Intent intent = CustomerUtils
							.getTrunkActivityIntent("com.velralio.activity.myelong.MyelongOrdersContainerActivity");
					// Same container as the `MyElongWait2Pay` case; only the `orderType` value 2
					// differs.
					intent.putExtra("orderType", 2);
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongRefund:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongRefundOrderActivity.getPackageName(), RouteConfig.MyElongRefundOrderActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongBrowseHistory:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongBrowseHistoryActivity.getPackageName(), RouteConfig.MyElongBrowseHistoryActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongComment:
				try {
					Intent intent = CustomerUtils
							.getTrunkActivityIntent("com.velralio.activity.myelong.MyelongOrdersContainerActivity");
					// Same container again, with `orderType` 3.
					intent.putExtra("orderType", 3);
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongCommentted:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.MyElongHotelCommentedListActivity.getPackageName(), RouteConfig.MyElongHotelCommentedListActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case HotelSearch:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.HotelSearchActivity.getPackageName(), RouteConfig.HotelSearchActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case GlobalHotelSearch:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.GlobalHotelRestructSearchActivity.getPackageName(), RouteConfig.GlobalHotelRestructSearchActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case FlightSearch:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.FlightsSearchActivity.getPackageName(), RouteConfig.FlightsSearchActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case TrainSearch:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.RailwaySearchActicvity.getPackageName(), RouteConfig.RailwaySearchActicvity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case MyElongComplain:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.FeedbackActivity.getPackageName(), RouteConfig.FeedbackActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case TicketHome:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.TicketHomeActivity.getPackageName(), RouteConfig.TicketHomeActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case TicketOrderList:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.TicketOrderListActivity.getPackageName(), RouteConfig.TicketOrderListActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				case BusSearch:
				try {
					Intent intent = Mantis.getPluginIntent(mContext,
							RouteConfig.BUSMainFragmentActivity.getPackageName(), RouteConfig.BUSMainFragmentActivity.getAction());
					mContext.startActivity(intent);
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
					break;

				// Every current `NativePageEnum` constant has its own case, so this default is
				// reached only by a constant added later without a matching case.
				default:
					break;
				}
			}
		}
	}

	/**
	 * 类型
	 */
	public static enum RichTypeEnum {
		/**
		 * Each constant's string equals its name, but lookup goes through `Enum.valueOf` on the
		 * name, so the stored string never affects which constant is found.
		 */
		H5("H5"), PHONE("PHONE"), NATIVE("NATIVE"), SWITCH("SWITCH"), HUMAN(
				"HUMAN"), SERVER("SERVER");
		/**
		 * Mutable through `setType`, but nothing in this class reads it. Changing it would not
		 * alter lookups, which always match constant names.
		 */
		private String type;

		private RichTypeEnum(String type) {
			this.setType(type);
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * 根据类型找到对应的枚举值
		 */
		public static RichTypeEnum getRichTypeEnum(String type) {
			// An empty input returns null without logging. A non-empty input that names no
			// constant makes `valueOf` throw `IllegalArgumentException`, which is logged before
			// null is returned. The match is case-sensitive, which is why `onClick` upper-cases
			// first.
			if (!StringUtils.isEmpty(type)) {
				try {
					return Enum.valueOf(RichTypeEnum.class, type.trim());
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
			}
			return null;
		}
	}

	/**
	 * NATIVE页面
	 */
	public static enum NativePageEnum {
		// MyElong页面各模块
		MyElongInvoice("MyElongInvoice"), // 电子发票
		MyElongFavorite("MyElongFavorite"), // 我的收藏
		MyElongCommonInfo("MyElongCommonInfo"), // 常用信息
		MyElongWait2Pay("MyElongWait2Pay"), // 未付款订单
		MyElongWallet("MyElongWallet"), // 我的钱包
		MyElongGiftCardDetail("MyElongGiftCardDetail"), // 我的钱包-礼品卡详情
		MyElongRedPacketDetail("MyElongRedPacketDetail"), // 我的钱包-红包详情
		MyElongRedPacket("MyElongRedPacket"),
		// 我的钱包-红包二维码页面
		MyElongUserInfo("MyElongUserInfo"), // 个人设置
		MyElongMore("MyElongMore"), // 设置
		MyElongMessageBox("MyElongMessageBox"), // 消息盒子
		MyElongForgetPassword("MyElongForgetPassword"), // 忘记密码
		MyElongChangePassword("MyElongChangePassword"), // 修改密码
		MyElongCashDetail("MyElongCashDetail"), // 我的钱包-消费明细
		MyElongChangeCAPassword("MyElongChangeCAPassword"), // 修改提现密码
		MyElongAboutElong("MyElongAboutElong"), // 关于我们
		// 各类订单列表
		GroupOrderList("GroupOrderList"), // 跟团游
		FlightOrderList("FlightOrderList"), // 国内机票
		HotelOrderList("HotelOrderList"), // 国内酒店
		GlobalHotelOrderList("GlobalHotelOrderList"), // 国际酒店
		TrainOrderList("TrainOrderList"), // 火车票
		BusOrderList("BusOrderList"), // 汽车票
		GlobalFlightOrderList("GlobalFlightOrderList"), // 国际机票
		MyElongUntravel("MyElongUntravel"), // 未出行订单
		MyElongRefund("MyElongRefund"), // 退款售后订单
		MyElongBrowseHistory("MyElongBrowseHistory"), // 浏览足迹
		MyElongComment("MyElongComment"), // 点评
		MyElongCommentted("MyElongCommentted"), // 已点评
		HotelSearch("HotelSearch"), // 酒店搜索首页
		GlobalHotelSearch("GlobalHotelSearch"), // 国际酒店搜索首页
		FlightSearch("FlightSearch"), // 国内机票搜索首页
		TrainSearch("TrainSearch"), // 火车票搜索首页
		MyElongComplain("MyElongComplain"), // 投诉与建议
		TicketHome("TicketHome"), // 门票首页
		TicketOrderList("TicketOrderList"), // 门票订单
		BusSearch("BusSearch"); // 汽车票

		/**
		 * Holds the same text as the constant's name. As with `RichTypeEnum.type`, it is settable
		 * but is not consulted by `getNativePageEnum`.
		 */
		private String page;

		private NativePageEnum(String page) {
			this.setPage(page);
		}

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		/**
		 * 根据NATIVE页面找到对应的枚举值
		 */
		public static NativePageEnum getNativePageEnum(String page) {
			// Trims only, so " HotelSearch " resolves to `HotelSearch`, while "hotelsearch" fails
			// in `valueOf`, is logged, and returns null, leaving the click without effect.
			if (!StringUtils.isEmpty(page)) {
				try {
					return Enum.valueOf(NativePageEnum.class, page.trim());
				} catch (Exception e) {
					LogWriter.logException(tag, "", e);
				}
			}
			return null;
		}
	}
}
