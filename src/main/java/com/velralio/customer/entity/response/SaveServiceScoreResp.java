/*
 * Result of saving the user's service rating, holding only the error flag, code and message;
 * IsError starts false.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;

/** 
* @description 保存并上传用户对本次服务的评分,主观评价等 - 返回 对象
* 
*/
public class SaveServiceScoreResp implements Serializable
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
