/*
 * Requests the chat entries and FAQ list. Only Platform has a default, "android", which stays
 * unless a caller overwrites it; the other fields start null.
 */
package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/** 
* @description 获取消费者服务入口和相关问题列表 - 请求对象
* 
*/
public class ConsumerServiceChatEntriesAndFAQReq extends RequestOption
{
    private static final long serialVersionUID = 1L;

    /// 平台类型
    public String Platform = "android";
    
    /// 维度（后台用来区分版本）
    public String Dimension;
    
    // app版本号
    public String AppVersion;
}
