/*
 * Returns how the chat will proceed as a CommType code, and the ChatToken to pass on later chat
 * calls, plus the error flag, code and message.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;

/** 
* @description 服务在线人工(APP)客服登陆 -- 返回对象
* 
*/
public class ServChatLoginResp implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 通讯方式（1：IM聊天，2：FAQ，3：工单系统）
     */
    public int CommType;
    
    /**
     * chatToken(聊天token,作为服务在线人工(HttpAddChatMsg)交互参数)
     */
    public String ChatToken;

    /**
     * 是否发生错误
     */
    public boolean IsError = false;

    /**
     * 出现错误代码
     */
    public String ErrorCode;

    /**
     * 返回消息
     */
    public String ErrorMessage;

}
