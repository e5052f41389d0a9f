/*
 * Colours the status bar of a screen.
 */
package com.velralio.customer.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

	/**
	 * Sets the status bar to the given ARGB colour; 0 makes it transparent, so the window
	 * background shows through. The app's minimum API level is 21, where the bar colour can be
	 * set directly.
	 */
	public static void setStatusColor(Activity activity, int color) {
		Window window = activity.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}
}
