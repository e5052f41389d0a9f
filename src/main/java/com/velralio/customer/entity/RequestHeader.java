/*
 * Header sent with each request, built from public fields with preset defaults that callers assign
 * directly, since there are no setters. Each getter carries a fastjson @JSONField name, which
 * fixes the key used when the header is serialized. refreshAccessToken is the one method with
 * logic: it copies the current session token from the User singleton into AccessToken. It has to
 * run before serialization for the header to carry that token.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.usermanager.User;

import java.io.Serializable;

/**
 * 请求参数的头部
 */
public class RequestHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 渠道号
     */
    public String ChannelId = "ewandroid";

    /**
     * 当前用户的设备id
     */
    public String DeviceId = "352993053314219";

    /**
     * 由外部传入，默认为null
     */
    public String AuthCode = null;

    /**
     * 当前请求的版本号
     */
    public String Version = "6.4.0";

    /**
     * 客户端类型
     */
    public int ClientType = 3;
    /**
     * 操作系统版本
     */
    public String OsVersion = "android_4.1.1";
    /**
     * 当前客户端的语言版本
     */
    public String Language = "";
    /**
     * 访问对应的refer
     */
    public String Refer = "";

    /**
     * 浏览器类型
     */
    public String Browser = "";
    /**
     * 用户IP值
     */
    public String ClientIP = "";

    /**
     * 手机运营商
     */
    public String Operators = "";

    /**
     * 网络分类,包括 WIFI,CDMA,GPRS,WAP
     */
    public String Network = "";

    /**
     * 手机型号,例如 HTC
     */
    public String PhoneType = "";

    /**
     * 屏幕分辨率、例如 1024*768
     */
    public String ScreenSize = "";

    /**
     * 客户端header中添加guid
     */
    public String Guid = "00000000-0000-0000-0000-000000000000";

    /**
     * 设备类型
     */
    public int DeviceType = 2;

    /**
     * 流量标识
     */
    public String Qid = "";

    /**
     * Empty until refreshAccessToken runs or a caller assigns it, so a header built and sent
     * without that step carries an empty token.
     */
    public String AccessToken = "";

    /**
     * 活动类型
     */
    public String ActivityType = "";

    /**
     * 活动ID
     */
    public String ActivityId = "";

    /**
     * 手机品牌,默认为空
     */
    public String PhoneBrand = "";

    /**
     * 手机型号,默认为空
     */
    public String PhoneModel = "";

    public String CheckCode = "";

    /**
     * Without the name, fastjson would derive the key channelId from the getter name; the
     * annotation keeps the capitalized ChannelId, and each getter below follows the same pattern.
     */
    @JSONField(name = "ChannelId")
    public String getChannelId() {
        return ChannelId;
    }

    @JSONField(name = "DeviceId")
    public String getDeviceId() {
        return DeviceId;
    }

    /**
     * AuthCode is the only field that defaults to null rather than a value, and with fastjson's
     * default settings a null property is left out of the serialized JSON.
     */
    @JSONField(name = "AuthCode")
    public String getAuthCode() {
        return AuthCode;
    }

    @JSONField(name = "Version")
    public String getVersion() {
        return Version;
    }

    @JSONField(name = "ClientType")
    public int getClientType() {
        return ClientType;
    }

    @JSONField(name = "OsVersion")
    public String getOsVersion() {
        return OsVersion;
    }

    @JSONField(name = "Language")
    public String getLanguage() {
        return Language;
    }

    @JSONField(name = "Refer")
    public String getRefer() {
        return Refer;
    }

    @JSONField(name = "Browser")
    public String getBrowser() {
        return Browser;
    }

    @JSONField(name = "ClientIP")
    public String getClientIP() {
        return ClientIP;
    }

    @JSONField(name = "Operators")
    public String getOperators() {
        return Operators;
    }

    @JSONField(name = "Network")
    public String getNetwork() {
        return Network;
    }

    @JSONField(name = "PhoneType")
    public String getPhoneType() {
        return PhoneType;
    }

    @JSONField(name = "ScreenSize")
    public String getScreenSize() {
        return ScreenSize;
    }

    @JSONField(name = "Guid")
    public String getGuid() {
        return Guid;
    }

    @JSONField(name = "DeviceType")
    public int getDeviceType() {
        return DeviceType;
    }

    @JSONField(name = "Qid")
    public String getQid() {
        return Qid;
    }

    @JSONField(name = "AccessToken")
    public String getAccessToken() {
        return AccessToken;
    }

    @JSONField(name = "CheckCode")
    public String getCheckCode() {
        return CheckCode;
    }

    @JSONField(name = "ActivityType")
    public String getActivityType() {
        return ActivityType;
    }

    @JSONField(name = "ActivityId")
    public String getActivityId() {
        return ActivityId;
    }

    @JSONField(name = "PhoneBrand")
    public String getPhoneBrand() {
        return PhoneBrand;
    }

    /**
     * This key is written as PHONEMODEL in capitals, unlike PhoneBrand and the other keys that
     * match their field names, so anything reading the JSON must use that spelling.
     */
    @JSONField(name = "PHONEMODEL")
    public String getPhoneModel() {
        return PhoneModel;
    }

    /**
     * 纬度值
     */
    public String Latitude = "";

    /**
     * 经度值
     */
    public String Longitude = "";

    /**
     * Latitude and Longitude are declared below the other getters but serialize the same way; they
     * are strings, so coordinates travel as text and default to empty.
     */
    @JSONField(name = "Latitude")
    public String getLatitude() {
        return Latitude;
    }

    @JSONField(name = "Longitude")
    public String getLongitude() {
        return Longitude;
    }

    /**
     * Reads the token at call time instead of caching it, so calling this again after the session
     * changes picks up the new value.
     */
    public void refreshAccessToken() {
        AccessToken = User.getInstance().getSessionToken();
    }
}
