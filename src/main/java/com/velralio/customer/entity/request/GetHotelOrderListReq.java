package com.velralio.customer.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;

/**
 * CardNo is a long, so the anonymous value is the number 0.
 */
public class GetHotelOrderListReq extends RequestOption
{
	/**
	 * The meaning of StartTime depends on FilterType: 1 means all orders, 2 means departure time
	 * and 3 means booking time.
	 */
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * 卡号(0表示匿名用户)
	 */
	public long					CardNo;
	
	/**
	 * 会员密码
	 */
	public String				Pwd;
	
	/**
	 * 免登陆访问token
	 */
	public String				AccessToken;
	
	/**
	 * 开始时间（和过滤条件一起生效,意义随着条件变化）
	 */
	public Date					StartTime;
	
	/**
	 * 结束时间
	 */
	public Date					EndTime;
	
	/**
	 * 过滤条件1所有订单2离店时间3预订时间
	 */
	public int					FilterType;
	
	/**
	 * 当前页
	 */
	public int					PageIndex;
	
	/**
	 * 每页行数
	 */
	public int					PageSize;
	
	/**
	 * 订单状态类型:first, second, third
	 * 如果为null，则是正常查询所有的状态
	 * first : Enum.GetName(typeof(HotelOrderQueryWeb), (HotelOrderQueryWeb)1);
	 * second : Enum.GetName(typeof(HotelOrderQueryWeb), (HotelOrderQueryWeb)2);
	 * third : Enum.GetName(typeof(HotelOrderQueryWeb), (HotelOrderQueryWeb)3);
	 */
	public String				OrderStatus;

}
