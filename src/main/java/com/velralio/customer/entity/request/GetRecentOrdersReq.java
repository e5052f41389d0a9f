/*
 * Queries a user's recent orders by card number, order id or device id, with paging, a time window
 * and a query flag.
 */
package com.velralio.customer.entity.request;

import com.velralio.customer.entity.RecentOrderQueryFlag;
import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;

/** 
* @description 获取用户最近订单列表 - 请求对象
* */
public class GetRecentOrdersReq extends RequestOption
{
    private static final long   serialVersionUID = 1L;

    /**
     * 卡号
     */
    public long                 CardNo;

    /**
     * 订单ID
     */
    public String               orderId;

    /**
     * 设备ID
     */
    public String               deviceId;

    /**
     * 分页数据
     */
    public int                  pageNo;
    /**
     * Pairs with pageNo above; both default to 0 when left unset.
     */
    public int                  pageSize;

    /**
     * 起始时间
     */
    public Date                 startTime;
    /**
     * Closes the window that startTime opens; both are null until set.
     */
    public Date                 endTime;

    /**
     * 查询标识(预定、待付款、待使用、待点评)
     */
    public RecentOrderQueryFlag queryFlag;

}
