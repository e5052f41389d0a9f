/*
 * Records analytics through ElongCountly. Each method builds a fresh attribute map from its
 * arguments and shared user and host state, then hands it to a click, show or "info" recorder.
 * Every event includes the login status (1 signed in, 2 not) and the host's Countly root text
 * under "ch".
 */
package com.velralio.customer.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dp.android.elong.Utils;
import com.dp.android.elong.mantis.HostConfig;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.LoginRegisterActivity;
import com.velralio.mobile.countly.ElongCountly;
import com.velralio.myelong.usermanager.User;
import com.velralio.payment.paymethod.creditcard.CreditCardPayDefaultActivity;

import java.util.HashMap;
import java.util.Map;

public class CountlyUtils {
	/**
	 * Attribute keys shared by the events. "status" and "account" are written as literals instead.
	 */
	public static final String ATTR_EVENT_PAGE = "page";
	public static final String ATTR_EVENT_CLICKSPOT = "clickSpot";
	public static final String ATTR_EVENT_ACTION = "action";
	public static final String ATTR_EVENT_APPT = "appt";
	public static final String ATTR_EVENT_CH = "ch";
	public static final String ATTR_EVENT_CIP = "cip";
	public static final String ATTR_EVENT_CHANNELID = "channelId";
	public static final String ATTR_EVENT_BANNERID = "bannerId";
	public static final String ATTR_EVENT_BANNERURL = "bannerUrl";
	public static final String ATTR_EVENT_BLOCKID = "blockId";
	public static final String ATTR_EVENT_BLOCKNAME = "blockName";
	
	/**
	 * 页面点击事件
	 * 
	 * @param pagename
	 *            当前页面的名称
	 * @param spotname
	 *            点击区域的名称
	 */
	public static final void sendPageSpotEvent(String pagename, String spotname) {

		// Records a click on spotname within pagename, tagged with login status and the host root
		// text.
		Map<String, Object> pathway = new HashMap<String, Object>();

		pathway.put(ATTR_EVENT_PAGE, pagename);

		pathway.put(ATTR_EVENT_CLICKSPOT, spotname);

		pathway.put("status", User.getInstance().isLogin() ? 1 : 2);

		pathway.put(ATTR_EVENT_CH, HostConfig.getHostConfig().getCountlyRootText());
		ElongCountly.recordClickEvent(pathway);

	}

	/**
	 * 打开页面事件
	 * 
	 * @param pagename
	 *            当前页面的名称
	 * @param channelId
	 *            当前事件的渠道名称
	 */
	public static final void sendPageOpenEvent(String pagename,
			String channelId) {

		// Page-open event. It adds the app channel id and the fixed app type "3" to the page name.
		Map<String, Object> pathway = new HashMap<String, Object>();

		pathway.put(ATTR_EVENT_PAGE, pagename);

		pathway.put(ATTR_EVENT_CH, channelId);

		pathway.put(ATTR_EVENT_CHANNELID, Utils.getChannelID());

		pathway.put(ATTR_EVENT_APPT, "3");

		pathway.put("status", User.getInstance().isLogin() ? 1 : 2);

		pathway.put(ATTR_EVENT_CH, HostConfig.getHostConfig().getCountlyRootText());
		ElongCountly.recordShowEvent(pathway);

	}

	/**
	 * 页面信息事件
	 * 
	 * @param pagename
	 *            当前页面的名称
	 * @param paramaction
	 *            事件动作
	 */
	public static final void sendPageInfoEvent(String pagename,
			String paramaction) {

		// Sent as an "info" event with count 1, and with the action name beside the page.
		Map<String, Object> pathway = new HashMap<String, Object>();

		pathway.put(ATTR_EVENT_ACTION, paramaction);
		pathway.put(ATTR_EVENT_PAGE, pagename);
		pathway.put("status", User.getInstance().isLogin() ? 1 : 2);
		
		pathway.put(ATTR_EVENT_CH, HostConfig.getHostConfig().getCountlyRootText());
		ElongCountly.recordEvent("info", pathway, 1);

	}

	/**
	 * 登录成功后发送事件
	 */
	public static final void sendLoginSuccessEvent() {

		// Sent as an "info" event. It carries the action "login" and the phone number from User
		// under "account", read when this runs.
		Map<String, Object> pathway = new HashMap<String, Object>();

		pathway.put(ATTR_EVENT_ACTION, "login");

		pathway.put(ATTR_EVENT_CHANNELID, Utils.getChannelID());

		pathway.put(ATTR_EVENT_APPT, "3");

		pathway.put("status", User.getInstance().isLogin() ? 1 : 2);
		
		pathway.put(ATTR_EVENT_CH, HostConfig.getHostConfig().getCountlyRootText());
		
		pathway.put("account", User.getInstance().getPhoneNo());

		ElongCountly.recordEvent("info", pathway, 1);
	}

	/**
	 * 手机backkey 事件
	 * 
	 * @param activity
	 *            当前页面
	 */
	public static final void sendPageBackEvent(Activity activity) {

		// 手机backkey 事件
		String pageName = null;
		// Only the credit-card pay, login and register screens have a page name here. Any other
		// activity leaves pageName null, so nothing is sent.
		if (activity instanceof CreditCardPayDefaultActivity) {
			pageName = "creditPayPage";
		} else if (activity instanceof LoginActivity) {
			pageName = "loginPage";
		} else if (activity instanceof LoginRegisterActivity) {
			pageName = "registerPage";
		}
		
		// The back press is recorded as a click on the "back" spot of the mapped page.
		if(!TextUtils.isEmpty(pageName)) {
			sendPageSpotEvent(pageName, "back");
		}
	}

}
