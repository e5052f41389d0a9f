/*
 * Returns the recent order list with a total count and a count flag. totalCount is set
 * independently of the list, so nothing here keeps it equal to the list size.
 */
package com.velralio.customer.entity.response;

import com.velralio.customer.entity.RecentOrderCountFlag;
import com.velralio.customer.entity.RecentOrderInfo;

import java.io.Serializable;
import java.util.List;

/** 
* @description 获取用户最近订单列表 - 返回对象
* 
*/
public class GetRecentOrdersResp implements Serializable
{
    private static final long        serialVersionUID = 1L;

    /**
     * 订单数量
     */
    public int                       totalCount;

    /**
     * 用户订单列表
     */
    public List<RecentOrderInfo>     recentOrderInfos;

    // 订单数量标志值
    public RecentOrderCountFlag               recentOrderCountFlag;


}
