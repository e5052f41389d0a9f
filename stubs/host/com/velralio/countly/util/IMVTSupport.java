/*
 * Stand-in for the host's IMVTSupport: what the app tells the analytics library about the user,
 * the device and the location.
 */
package com.velralio.countly.util;

import com.velralio.myelong.usermanager.User;

public interface IMVTSupport {

    double getLatitude();

    User getUser();

    int getOpenType();

    String getDeviceId();

    double getLongitude();

    String getCh();

    String getCity();

    String getProvince();

    String getState();

    String getCountry();

    int getAppv();

    String getToken();

    String getPushId();
}
