/*
 * Serializable parameter holder for a call-back appointment. It carries the target, request id,
 * desired time, phone, callback time, queue position and expected wait, plus an OptionType for the
 * step of the flow it serves and a list of time choices. Apart from serialVersionUID, no field has
 * an initializer, so strings, the list and optionType start null and the ints start at 0.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 预约回拨相关参数
 *
 */
public class CallBackAppointmentParam implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 请求回拨时的类型 SearchType和 typeId
     */
    private String target;

    /**
     * 请求回拨的Id
     */
    private String requestId;

    /**
     * 期望回拨时间
     */
    private String desiredTime;

    /**
     * 操作类型
     */
    private OptionType optionType;

    /**
     * 时间选择数据
     */
    private List<Integer> timeData;

    /**
     * 回拨电话号码
     */
    private String callbackPhone;

    /**
     * 回拨时间
     */
    private int callbackTime;

    /**
     * 前方排队人数
     */
    private int waitNumber;

    /**
     * 预期等待时间
     */
    private int expectWaitTime;

    /**
     * Null until set; no OptionType is chosen by default.
     */
    public OptionType getOptionType() {
        return optionType;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up here.
     */
    public List<Integer> getTimeData() {
        return timeData;
    }

    public String getCallbackPhone() {
        return callbackPhone;
    }

    /**
     * An int, while desiredTime is a String; this class does not convert between them.
     */
    public int getCallbackTime() {
        return callbackTime;
    }

    public int getWaitNumber() {
        return waitNumber;
    }

    public int getExpectWaitTime() {
        return expectWaitTime;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    public void setTimeData(List<Integer> timeData) {
        this.timeData = timeData;
    }

    public void setCallbackPhone(String callbackPhone) {
        this.callbackPhone = callbackPhone;
    }

    public void setCallbackTime(int callbackTime) {
        this.callbackTime = callbackTime;
    }

    public void setWaitNumber(int waitNumber) {
        this.waitNumber = waitNumber;
    }

    public void setExpectWaitTime(int expectWaitTime) {
        this.expectWaitTime = expectWaitTime;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Stores the argument into target even though the parameter is named typeId.
     */
    public void setTarget(String typeId) {
        this.target = typeId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDesiredTime() {
        return desiredTime;
    }

    public void setDesiredTime(String desiredTime) {
        this.desiredTime = desiredTime;
    }

    /**
     * 各种操作类型定义
     */
    public enum OptionType {
        /**
         * The declaration order fixes the ordinals 0 to 3; anything relying on ordinal() would
         * shift if the constants were reordered.
         */
        FIRSTCALLBACK, // 首次预约回拨
        AGREECALLBACK, // 同意回拨
        ALREADYCALLBACK, // 已回拨
        EDITCALLBACK// 编辑回拨
    }

}
