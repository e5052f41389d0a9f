/*
 * Result of closing an in-app service chat, holding only the error flag, code and message; IsError
 * starts false.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;

/** 
* @description 关闭APP客服聊天获得返回对象 
* 
*/
public class CloseServChatResp implements Serializable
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
   

}
