/*
 * Mutable state for a hand-off to a human agent. It holds the countdown length and remind point,
 * the last received message id, whether polling is running, the staff id and name, and the id of
 * the chat item that shows the connection state. It is a plain holder with no logic: the flags and
 * ids change only through the setters.
 */
package com.velralio.customer.entity;

/**
 * 转人工服务实体
 */
public class ArtificialServiceEntity {

    // 倒计时间隔Ms
    public static final long TIMES_INTERVAL = 1000;

    // 总等待时长
    private long totalTimes = 60 * 1000;

    // 提醒用户还可以转人工的时间
    private int remindTime = 30;

    // 当前已经接收到的消息id
    private int currentReceiveMsgId = 0;

    // 是否正在轮询消息
    private boolean isPollingMsg = false;

    // 接待营业员id
    private int staffId = 0;

    // 接待营业员名字
    private String nickName = "";

    // 连接状态的itemid
    private String connectStateItemId = "";

    /**
     * Constructor resets the fields: totalTimes becomes 60 * 1000 = 60000 ms, matching the
     * initializer.
     */
    public ArtificialServiceEntity() {
        currentReceiveMsgId = 0;
        isPollingMsg = false;
        staffId = 0;
        nickName = "";
        totalTimes = 60 * 1000;
        remindTime = 30;
        connectStateItemId = "";
    }

    /**
     * Starts at 0, before any message has been received.
     */
    public int getCurrentReceiveMsgId() {
        return currentReceiveMsgId;
    }

    public void setCurrentReceiveMsgId(int currentReceiveMsgId) {
        this.currentReceiveMsgId = currentReceiveMsgId;
    }

    /**
     * False by default. Nothing in this class changes it, so whatever runs the polling must set it
     * and clear it.
     */
    public boolean isPollingMsg() {
        return isPollingMsg;
    }

    public void setPollingMsg(boolean isPollingMsg) {
        this.isPollingMsg = isPollingMsg;
    }

    /**
     * 0 together with an empty nickName means no staff member has been assigned yet.
     */
    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * With TIMES_INTERVAL 1000 ms, the default 60000 ms gives sixty countdown ticks.
     */
    public long getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(long totalTimes) {
        this.totalTimes = totalTimes;
    }

    /**
     * Stored as an int with a default of 30. Unlike totalTimes, which is in milliseconds, this
     * class gives it no unit.
     */
    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * An empty string, not null, when no connection-state item exists; test it with isEmpty.
     */
    public String getConnectStateItemId() {
        return connectStateItemId;
    }

    public void setConnectStateItemId(String connectStateItemId) {
        this.connectStateItemId = connectStateItemId;
    }

}
