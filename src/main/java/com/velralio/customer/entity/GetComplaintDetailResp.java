/*
 * Holds the complaint detail returned by a service, read and written by fastjson through the
 * annotated getter and setter pairs. Each pair names its JSON key outright, so the keys match the
 * field names exactly, including the capitalized ErrorCode, ErrorMessage and IsError. The three
 * error fields sit beside the complaint data, and processHistory nests a list of
 * ProcessHistoryItem entries. Times stay as strings, and nothing here parses or checks them.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetComplaintDetailResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The error fields start with a capital letter, so their JSON keys come from the annotations
     * rather than from the accessor names.
     */
    private String ErrorCode;
	 private String ErrorMessage;
	 /**
	  * A primitive, so it reads false when the key is missing from the JSON.
	  */
	 private boolean IsError;
	 /**
	  * A primitive long, so a missing cardNo leaves 0 rather than null.
	  */
	 private long cardNo;
	 private String categoryCode;
	 private String categoryName;
	 private String complaintFrom;
	 private String complaintStatusCode;
	 private String complaintStatusName;
	 private String contentCode;
	 private String contentName;
	 private String feedBack;
	 private String mobileNo;
	 /**
	  * An Integer, so a missing orderId stays null, and unboxing it into an int would throw
	  * NullPointerException.
	  */
	 private Integer orderId;
	 private String processStatusCode;
	 private String processStatusName;
	 private String productCategory;
	 /**
	  * Replaced as a whole by setProcessHistory and null when the key is missing, so check it
	  * before iterating.
	  */
	 private List<ProcessHistoryItem> processHistory;
	 /**
	  * createTime and opTime keep the strings as received, with no format enforced here.
	  */
	 private String createTime;
	 private String complaintDescription;
	 private String opTime;
	 /**
	  * An Integer here, while ProcessHistoryItem keeps complaintId as a primitive int that
	  * defaults to 0.
	  */
	 private Integer complaintId;
	


	/**
	 * The key that fastjson would derive from the getter name isIsError differs from IsError, so
	 * the name is fixed here. Getter and setter carry the same name, so writing and reading use
	 * one key.
	 */
	@JSONField(name = "IsError")
	public boolean isIsError() {
		return IsError;
	}

	@JSONField(name = "IsError")
	public void setIsError(boolean isError) {
		IsError = isError;
	}

	@JSONField(name = "ErrorMessage")
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	@JSONField(name = "ErrorCode")
	public String getErrorCode() {
		return ErrorCode;
	}

	@JSONField(name = "ErrorCode")
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}


	@JSONField(name = "cardNo")
	public long getCardNo() {
		return cardNo;
	}

	@JSONField(name = "cardNo")
	public void setCardNo(long cardNo) {
		 this.cardNo = cardNo;
	}


	@JSONField(name = "categoryCode")
	public String getCategoryCode() {
		return categoryCode;
	}

	@JSONField(name = "categoryCode")
	public void setCategoryCode(String categoryCode) {
		 this.categoryCode = categoryCode;
	}


	@JSONField(name = "categoryName")
	public String getCategoryName() {
		return categoryName;
	}

	@JSONField(name = "categoryName")
	public void setCategoryName(String categoryName) {
		 this.categoryName = categoryName;
	}
	
	@JSONField(name = "complaintFrom")
	public String getComplaintFrom() {
		return complaintFrom;
	}

	@JSONField(name = "complaintFrom")
	public void setComplaintFrom(String complaintFrom) {
		 this.complaintFrom = complaintFrom;
	}


	@JSONField(name = "complaintStatusCode")
	public String getComplaintStatusCode() {
		return complaintStatusCode;
	}

	@JSONField(name = "complaintStatusCode")
	public void setComplaintStatusCode(String complaintStatusCode) {
		 this.complaintStatusCode = complaintStatusCode;
	}


	@JSONField(name = "complaintStatusName")
	public String getComplaintStatusName() {
		return complaintStatusName;
	}

	@JSONField(name = "complaintStatusName")
	public void setComplaintStatusName(String complaintStatusName) {
		 this.complaintStatusName = complaintStatusName;
	}


	@JSONField(name = "contentCode")
	public String getContentCode() {
		return contentCode;
	}

	@JSONField(name = "contentCode")
	public void setContentCode(String contentCode) {
		 this.contentCode = contentCode;
	}

	@JSONField(name = "contentName")
	public String getContentName() {
		return contentName;
	}

	@JSONField(name = "contentName")
	public void setContentName(String contentName) {
		 this.contentName = contentName;
	}

	@JSONField(name = "feedBack")
	public String getFeedBack() {
		return feedBack;
	}

	@JSONField(name = "feedBack")
	public void setFeedBack(String feedBack) {
		 this.feedBack = feedBack;
	}


	@JSONField(name = "mobileNo")
	public String getMobileNo() {
		return mobileNo;
	}

	@JSONField(name = "mobileNo")
	public void setMobileNo(String mobileNo) {
		 this.mobileNo = mobileNo;
	}


	@JSONField(name = "orderId")
	public Integer getOrderId() {
		return orderId;
	}

	@JSONField(name = "orderId")
	public void setOrderId(Integer orderId) {
		 this.orderId = orderId;
	}


	@JSONField(name = "processStatusCode")
	public String getProcessStatusCode() {
		return processStatusCode;
	}

	@JSONField(name = "processStatusCode")
	public void setProcessStatusCode(String processStatusCode) {
		 this.processStatusCode = processStatusCode;
	}


	@JSONField(name = "processStatusName")
	public String getProcessStatusName() {
		return processStatusName;
	}

	@JSONField(name = "processStatusName")
	public void setProcessStatusName(String processStatusName) {
		 this.processStatusName = processStatusName;
	}


	/**
	 * This opTime is separate from the opTime on each ProcessHistoryItem.
	 */
	@JSONField(name = "opTime")
	public String getOpTime() {
		return opTime;
	}

	@JSONField(name = "opTime")
	public void setOpTime(String opTime) {
		 this.opTime = opTime;
	}
	

	@JSONField(name = "productCategory")
	public String getProductCategory() {
		return productCategory;
	}

	@JSONField(name = "productCategory")
	public void setProductCategory(String productCategory) {
		 this.productCategory = productCategory;
	}
	
	/**
	 * Returns the stored list itself, so changes a caller makes show up in this object.
	 */
	@JSONField(name = "processHistory")
	public List<ProcessHistoryItem> getProcessHistory() {
		return processHistory;
	}

	/**
	 * Stores the caller's list by reference rather than copying it.
	 */
	@JSONField(name = "processHistory")
	public void setProcessHistory(List<ProcessHistoryItem> processHistory) {
		 this.processHistory = processHistory;
	}
	
	@JSONField(name = "createTime")
	public String getCreateTime() {
		return createTime;
	}
	
	@JSONField(name = "createTime")
	public void setCreateTime(String createTime) {
		 this.createTime = createTime;
	}
	
	@JSONField(name = "complaintDescription")
	public String getComplaintDescription() {
		return complaintDescription;
	}

	@JSONField(name = "complaintDescription")
	public void setComplaintDescription(String complaintDescription) {
		 this.complaintDescription = complaintDescription;
	}
	
	@JSONField(name = "complaintId")
	public Integer getComplaintId() {
		return complaintId;
	}

	@JSONField(name = "complaintId")
	public void setComplaintId(Integer complaintId) {
		 this.complaintId = complaintId;
	}
	

}
