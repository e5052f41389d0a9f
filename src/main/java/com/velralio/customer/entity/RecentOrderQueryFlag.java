/*
 * Set of independent switches, all false at construction, that say which kinds of order to query.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

/**
 * 标记是否查询相应订单
 */
public class RecentOrderQueryFlag implements Serializable {

    private static final long serialVersionUID = 1L;
    // 是否查询酒店订单
    public boolean queryHotelOrderFlag = false;

    // 是否查询国际酒店订单
    public boolean queryGlobalHotelFlag = false;

    // 是否查询机票订单
    public boolean queryFlightOrderFlag = false;

    // 是否查询供应订单
    public boolean queryOMSOrderFlag = false;

    // 是否查询短租订单
    public boolean queryShortRentFlag = false;

    /**
     * Puts all five flags back to false, the same state as a new instance, so one object can be
     * reused between queries.
     */
    public void reset() {
        queryHotelOrderFlag = false;
        queryFlightOrderFlag = false;
        queryOMSOrderFlag = false;
        queryShortRentFlag = false;
        queryGlobalHotelFlag = false;
    }
}
