/*
 * Gathers the inputs for a live-agent chat login: source, robot, business line and service codes,
 * app version, reserved user fields, customer details, an extension string and a chat token.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/** 
* @description 服务在线人工(APP)客服登陆 -- 请求对象
* 
*/
public class ServChatLoginReq extends RequestOption
{
    private static final long serialVersionUID = 1L;

    // 从哪里来
    public int Source;

    // 机器人Id
    public int RobotId;

    // 业务线
    public int BusiLine;

    // 服务类型
    public int ServType;

    // app版本号
    public String AppVersion;

    // 预留customerId
    public String UserId;

    // 预留customerId等级
    public String UserLevel;

    // 客户信息
    public AppChatCustomerInfo AppChatCustomerInfo;

    // 预留字段（用于系统信息之间的交互），如果需要则传递相应的自定义参数（json串）
    public String ExtendMessage;

    // 聊天token
    public String ChatToken;

    /**
     * Static, so it can be built without a ServChatLoginReq instance; the login request's field
     * stays null until one is assigned, and all its own fields are strings.
     */
    public static class AppChatCustomerInfo
    {
        // 客户邮箱
        public String CustomerEmailAddress;
        // 客户名称
        public String CustomerName;
        // 客户电话
        public String CustomerPhone;
        // 客户IP
        public String CustomerIP;
        // 客户位置
        public String CustomerLocation;
        // 订单号
        public String OrderId;
    }

}
