/*
 * Holds one step in a complaint's processing history, read and written by fastjson under the key
 * names set on each getter and setter pair. Instances arrive as the processHistory list of
 * GetComplaintDetailResp. Both accessors of a pair carry the same name, so writing and reading
 * agree.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProcessHistoryItem implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so a missing complaintId gives 0 rather than null, unlike the Integer in
     * GetComplaintDetailResp.
     */
    private int complaintId;
	 /**
	  * Kept as the string received, and no time format is checked.
	  */
	 private String opTime;
	 private String processStatusName;
	 private String processMappingName;
	 private String processStatusCode;
	 
	@JSONField(name = "complaintId")
	public int getComplaintId() {
		return complaintId;
	}
	
	@JSONField(name = "complaintId")
	public void setComplaintId(int complaintId) {
		 this.complaintId = complaintId;
	}
	
	@JSONField(name = "opTime")
	public String getOpTime() {
		return opTime;
	}
	
	@JSONField(name = "opTime")
	public void setOpTime(String opTime) {
		 this.opTime = opTime;
	}
	

	@JSONField(name = "processMappingName")
	public String getProcessMappingName() {
		return processMappingName;
	}
	
	@JSONField(name = "processMappingName")
	public void setProcessMappingName(String processMappingName) {
		 this.processMappingName = processMappingName;
	}

	@JSONField(name = "processStatusName")
	public String getProcessStatusName() {
		return processStatusName;
	}
	
	@JSONField(name = "processStatusName")
	public void setProcessStatusName(String processStatusName) {
		 this.processStatusName = processStatusName;
	}

	@JSONField(name = "processStatusCode")
	public String getProcessStatusCode() {
		return processStatusCode;
	}
	
	@JSONField(name = "processStatusCode")
	public void setProcessStatusCode(String processStatusCode) {
		 this.processStatusCode = processStatusCode;
	}
}
