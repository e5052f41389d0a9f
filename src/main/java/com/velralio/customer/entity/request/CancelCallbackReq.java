/*
 * Names the callback request to cancel by its id, together with the card number and language code,
 * as plain public fields.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/** 
* @description 回拨取消，请求
* 
*/
public class CancelCallbackReq extends RequestOption
{

    private static final long serialVersionUID = 1L;
    // 卡号(0表示匿名用户)
    public String CardNo;
    // 回拨请求Id
    public String RequestId;
    // 语种
    public String Target;
}
