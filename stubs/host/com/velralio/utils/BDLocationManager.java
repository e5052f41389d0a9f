/*
 * Stand-in for the host's BDLocationManager (Baidu location): never locates. mCurrentLocation,
 * mCityName and mAddressName stay null.
 */
package com.velralio.utils;

import android.content.Context;

public class BDLocationManager {

    /** A located position (the host used Baidu's BDLocation). */
    public static class BDLocation {

        private final double latitude;
        private final double longitude;

        public BDLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    private static final BDLocationManager INSTANCE = new BDLocationManager();

    public BDLocation mCurrentLocation;
    public String mCityName;
    public String mAddressName;

    public static BDLocationManager getInstance() {
        return INSTANCE;
    }

    /** The host started the Baidu location client here; nothing is started. */
    public void init(Context context) {
    }

    public boolean isLocateSuccess() {
        return mCurrentLocation != null;
    }

    public String getCityName() {
        return mCityName;
    }
}
