/*
 * Working replacement for the host's network framework: supplies the session and device values
 * that are sent as HTTP headers with every request (see HttpHeader).
 */
package com.velralio.framework.netmid.process;

public interface ISessionClient {

    String getSession();

    String getDeviceId();

    String getIMEI();

    double getLatitude();

    double getLongitude();

    String getChannel();

    String getInnerFrom();

    String getOuterFrom();

    String getChanneldId();

    String getMvtInfo();

    String getUserTraceId();

    String getCoorsys();

    String getPositioning();
}
