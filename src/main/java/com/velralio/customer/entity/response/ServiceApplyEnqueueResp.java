/*
 * Reports the result of logging in to service and joining the queue as an ApplyResult code with a
 * message, plus the error flag, code and message. ApplyResult starts at 0, a value none of the
 * listed codes use.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;

/** 
* @description 服务登陆信息,登陆服务并进入排队的方法 , 返回对象
* 
*/
public class ServiceApplyEnqueueResp implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * 是否发生错误
     */
    public boolean IsError = false;
    
    /*
     * 提交结果（1：服务时间已过()2：当前正忙,请稍后再试...3：无权限登陆，查看是否登陆,3：您当前正在排队中，请稍候...
     * 4：已进入排队，客服尽快响应）
     */

    public int ApplyResult = 0;

    /**
     * 出现错误代码
     */
    public String ErrorCode;

    /**
     * 返回消息
     */
    public String ErrorMessage;

    /**
     * 消息
     */
    public String Message;
}
