package com.velralio.customer.entity.response;

import java.util.Date;
import java.util.Map;

/** 
* @description APP聊天消息(发送和接收消息)
* 
*/
public class AppChatMessage
{
    /**
     * 聊天消息Id
     */
    public int MsgId;

    /**
     * 发送人名称
     */
    public String SenderName;

    /**
     * 消息类型（1-用户消息，2-客服消息）
     */
    public int MsgType;

    /**
     * 消息内容类型（1-文本信息，2-图片，3-语音，4-链接，5-其它）
     */
    public int ContentType;

    /**
     * 消息内容
     */
    public String Content;

    /**
     * html文本内内容，htmlAttriMap用来提供其他的属性，以防Content的约束备用（json格式）
     */
    public Map<String, String> htmlAttriMap;
    
    /**
     * 发送时间（用于显示消息时间），格式化格式Const.DefTimeFmt(yyyy-MM-dd HH:mm:ss)
     */
    public Date SendTime;
}
