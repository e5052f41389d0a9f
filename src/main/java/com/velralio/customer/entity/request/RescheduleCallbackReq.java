/*
 * Moves an existing callback, named by its request id, to a new desired time; DesiredTime is an
 * int and reads 0 when unset.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/** 
* @description 重新安排回拨时间，请求
* 
*/
public class RescheduleCallbackReq extends RequestOption
{

    private static final long serialVersionUID = 1L;
    // 卡号(0表示匿名用户)
    public String CardNo;
    // 回拨请求Id
    public String RequestId;
    // 期望通话时间
    public int DesiredTime;
    // 语种
    public String Target;
}
