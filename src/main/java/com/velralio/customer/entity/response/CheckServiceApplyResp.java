package com.velralio.customer.entity.response;

import java.io.Serializable;

/** 
* @description 检查服务登陆  - 返回对象
* 
*/
public class CheckServiceApplyResp implements Serializable {
    /**
     * Besides the usual error fields, this response carries the queue state.
     */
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
    
    /**
     * ApplyStatus is 0 while waiting for an answer, 1 once someone has answered and 2 when the
     * answer has ended.
     */
    public int ApplyStatus;		// 0是等待应答 1是已经有人应答 2是应答结束

    /**
     * A value of 0 or below here means the count is unavailable.
     */
    public int WaitNum;			// 等待用户数（大于0有效）

    public int HoldTime;			// 预计等待时间（大于0有效）

    public int WarningTime;		//进入服务耗时警告时间
    
    /**
     * ServiceStaffInfo is null until a staff member is assigned.
     */
    public ServiceStaffInfo ServiceStaffInfo;		// 客服信息
    
	public static class ServiceStaffInfo
	{
		// 客服Id
		public int StaffId;
		
		// 客服名称
		public String NickName;
	}




}
