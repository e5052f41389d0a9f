/*
 * Returns past in-app service chat messages as a list of AppChatMessage items with the error flag,
 * code and message; Messages stays null until filled.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;
import java.util.List;

/** 
* @description 获取APP客服历史聊天记录(满屏翻的记录) - 返回对象
* 
*/
public class GetHistoryMessagesResp implements Serializable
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

}
