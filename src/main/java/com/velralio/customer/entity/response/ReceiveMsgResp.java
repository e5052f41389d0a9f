/*
 * Returns newly received service chat messages with an extension string and a status code, plus
 * the error flag, code and message; Status is an int and reads 0 when unset.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;
import java.util.List;

/** 
* @description 获取APP服务客服聊天信息 - 返回对象
* 
*/
public class ReceiveMsgResp implements Serializable
{

    private static final long serialVersionUID = 1L;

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

    /**
     * 消息列表
     */
    public List<AppChatMessage> Messages;

    /**
     * 服务扩展信息
     */
    public String ExtendMessage;

    /**
     * 当前状态码
     */
    public int Status;
}
