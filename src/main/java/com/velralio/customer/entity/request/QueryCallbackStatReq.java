/*
 * Looks up callback status by card number and phone number for one language code, all held as
 * public strings.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/** 
* @description 查询回拨状态，请求
* 
*/
public class QueryCallbackStatReq extends RequestOption
{

    private static final long serialVersionUID = 1L;
    // 卡号(0表示匿名用户)
    public String CardNo;
    // 手机号
    public String PhoneNumber;
    // 语种
    public String Target;
}
