/*
 * Callback contract for taps on recent-order entries of four kinds: hotel, Ihotel, domestic flight
 * and international flight. Each kind has two methods, one to open the order's details and one to
 * fill the current page from the order. Both flight kinds receive RecentFlightOrderInfo, so the
 * method invoked, not the argument type, tells them apart.
 */
package com.velralio.customer.interfaces;

import com.velralio.customer.entity.RecentFlightOrderInfo;
import com.velralio.customer.entity.RecentHotelOrderInfo;
import com.velralio.customer.entity.RecentIhotelOrderInfo;

public interface RecentOrderClickListener
{
    /**
     * 酒店点击跳转详情
     * 
     * */
    public void onClick_hotel_gotoDetails(RecentHotelOrderInfo order);

    /**
     * 酒店点击填充页面
     * 
     * */
    public void onClick_hotel_selectOrder(RecentHotelOrderInfo order);
    
    /**
     * ihotel点击跳转详情
     * 
     * */
    public void onClick_Ihotel_gotoDetails(RecentIhotelOrderInfo order);

    /**
     * ihotel点击填充页面
     * 
     * */
    public void onClick_Ihotel_selectOrder(RecentIhotelOrderInfo order);

    /**
     * 国内机票点击跳转详情
     * 
     * */
    public void onClick_Flight_gotoDetails(RecentFlightOrderInfo order);

    /**
     * 国内机票点击填充页面
     * 
     * */
    public void onClick_Flight_selectOrder(RecentFlightOrderInfo order);

    /**
     * 国际机票点击跳转详情
     * 
     * */
    public void onClick_IFlight_gotoDetails(RecentFlightOrderInfo order);

    /**
     * 国际机票点击填充页面
     * 
     * */
    public void onClick_IFlight_selectOrder(RecentFlightOrderInfo order);
}
