/*
 * Holds one page of a hotel order list response: an error flag with its code and message, the
 * orders on the page, a total count and an end-of-data flag. The accessors only store and return
 * values, and nothing here checks that IsError matches ErrorCode or that Orders matches
 * TotalCount.
 */
package com.velralio.customer.entity.others;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HotelOrderListEntity {

	private String ErrorCode;
	private String ErrorMessage;
	private boolean IsError;
	private List<HotelOrderEntity> Orders;
	private int TotalCount;
	private boolean IsEnd;//是否为最后一页数据
	public String getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	public boolean getIsError() {
		return IsError;
	}
	public void setIsError(boolean isError) {
		IsError = isError;
	}
	/**
	 * Putting the same key on both the getter and the setter binds Orders to "Orders" in both
	 * directions.
	 */
	@JSONField(name = "Orders")
	public List<HotelOrderEntity> getOrders() {
		return Orders;
	}
	@JSONField(name = "Orders")
	public void setOrders(List<HotelOrderEntity> orders) {
		Orders = orders;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	public boolean isIsEnd() {
		return IsEnd;
	}
	public void setIsEnd(boolean isEnd) {
		IsEnd = isEnd;
	}
	
}
