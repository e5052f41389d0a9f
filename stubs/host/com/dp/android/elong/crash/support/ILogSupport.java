/*
 * Stand-in for the host's ILogSupport: what the app tells the crash logger about the user, the
 * device and the location.
 */
package com.dp.android.elong.crash.support;

import android.app.Activity;

public interface ILogSupport {

    boolean isLocateSuccess();

    boolean isLogin();

    double getLongitude();

    double getLatitude();

    long getUserCardNo();

    Activity getTopActivity();

    String getUserPhoneNo();

    String getSessionToken();

    String getNewApiKey();

    String getDeviceId();

    String getProvinceName();

    String getCityName();

    String getPluginsVersionInfo();

    String getAddressName();
}
