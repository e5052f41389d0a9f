/*
 * Screens of other plug-ins that this plug-in opens through Mantis: each constant names the
 * plug-in's package and the screen's activity class.
 */
package com.velralio.customer;

public enum ActivityConfig {

	HotelOrderDetailsActivity("com.velralio.android.hotel", "com.velralio.hotel.activity.HotelOrderDetailsActivity"),
	BusOrderDetailActivity("com.velralio.android.bus", "com.velralio.bus.activity.BusOrderDetailActivity"),
	BigPhotosActivity("com.velralio.android.hotel", "com.velralio.hotel.activity.BigPhotosActivity"),
	ModifyPhoneTabActivity("com.velralio.android.myelong", "com.velralio.myelong.activity.ModifyPhoneTabActivity");

	private final String packageName;
	private final String activityName;

	ActivityConfig(String packageName, String activityName) {
		this.packageName = packageName;
		this.activityName = activityName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return activityName;
	}
}
