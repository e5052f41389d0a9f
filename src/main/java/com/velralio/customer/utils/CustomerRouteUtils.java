/*
 * Sends the user to hotel search. An experiment variable decides the route: either a local
 * broadcast asking the home screen to open its search, or starting TabHomeActivity directly with
 * the business type.
 */
package com.velralio.customer.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dp.android.elong.Globals;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.utils.MVTTools;

public class CustomerRouteUtils {

	private static final String TAG = "CustomerRouteUtils";

	public static void gotoHotelSearch(Activity activity, int busiType) {
		try {
			// When the experiment value is "1", only business types 13 and 1 are routed, and type
			// 13 marks the search as international. Any other value uses the activity path, which
			// also needs a non-null activity.
			if ("1".equals(MVTTools.getMvtExpVarValue("443", "436", "0"))) {

				if (busiType == 13 || busiType == 1) {
					gotoHomeSearch(1, busiType == 13, null);
				}
			} else {
				if (null != activity && (busiType == 13 || busiType == 1)) {
					Intent intent = new Intent();
					intent.setClass(activity, TabHomeActivity.class);
					intent.putExtra("BIZ_INT_TYPE", busiType);
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, so a failed route leaves the user on the current
			// screen.
			LogWriter.logException(TAG, -2, e);
		}

	}

	public static void gotoHomeSearch(int type, boolean isforeign, String searchTabId) {
		Intent intent = new Intent();
		intent.setAction("com.velralio.android.home.broadcast.action.homesearch");
		intent.putExtra("business_type", type);
		intent.putExtra("international_travel", isforeign);

		// The params extra is added only for a non-empty tab id, so receivers find no such key
		// otherwise.
		if (!StringUtils.isEmpty(searchTabId)) {
			intent.putExtra("params", searchTabId);
		}

		// The global context is used so that no activity is needed. The broadcast goes only to
		// receivers registered with this LocalBroadcastManager.
		LocalBroadcastManager.getInstance(Globals.getContext()).sendBroadcast(intent);
	}

}
