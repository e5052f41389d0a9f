/*
 * Returns the service's answer to a chat question: structured answer items, answer text with
 * prefix and suffix messages, a message time and status, and the questions to rate when the chat
 * ends, plus the error flag, code and message. IsError has no initializer and defaults to false.
 */
package com.velralio.customer.entity.response;

import com.velralio.customer.entity.AnswerItemEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** 
* @description 客服服务 - 返回对象
* 
*/
public class SyncServiceResp implements Serializable
{
    private static final long serialVersionUID = 1L;

    // 对用户提出的问题（json格式）进行回答信息（IM端）
    public List<AnswerItemEntity> answerItemList;

    // 消息时间
    public Date MsgTime;

    /**
     * 当前状态(指聊天记录 1:关闭聊天)
     */
    public int Status;

    /**
     * 答案
     */
    public String Answer;

    /**
     * 前缀信息
     */
    public String PrefixMsg;

    /**
     * 后缀信息
     */
    public String SuffixMsg;

    /**
     * 问题（本次聊天结束(评分用)记录的所有问题问题，如果Questions有值则使用走评分逻辑）
     */
    public List<String> Questions;

    /**
     * 是否发生错误
     */
    public boolean IsError;

    /**
     * 出现错误代码
     */
    public String ErrorCode;

    /**
     * 返回消息
     */
    public String ErrorMessage;

}
