/*
 * Serializable state for one chat image: its source as a string map or a local path, upload
 * progress, sender, time and a send state. All fields are private behind plain getters and
 * setters, and none of the setters checks its input.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class ShowingImageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> imgMap;

    /**
     * This flag, localImageURL and imgMap are set independently, and nothing here keeps them
     * consistent.
     */
    private boolean isLocalImage;

    private String localImageURL;

    private int uploadingProgress;

    /**
     * 消息发送状态
     * 1 发送成功
     * 2 正在发送
     * 3 发送失败
     */
    private int sendState = SEND_STATE_SUCCESS;
    /**
     * The sendState initializer above can use SEND_STATE_SUCCESS because static constants exist
     * before any instance is created, so every new entity starts at 1, meaning sent. setSendState
     * accepts any int, not only 1 to 3.
     */
    public static final int SEND_STATE_SUCCESS = 1;
    public static final int SEND_STATE_DOING = 2;
    public static final int SEND_STATE_FAILED = 3;

    private String senderName;

    private Date msgTime;

    public boolean isLocalImage() {
        return isLocalImage;
    }

    public void setLocalImage(boolean isLocalImage) {
        this.isLocalImage = isLocalImage;
    }

    public Map<String, String> getImgMap() {
        return imgMap;
    }

    public void setImgMap(Map<String, String> imgMap) {
        this.imgMap = imgMap;
    }

    public String getLocalImageURL() {
        return localImageURL;
    }

    public void setLocalImageURL(String localImageURL) {
        this.localImageURL = localImageURL;
    }

    public int getUploadingProgress() {
        return uploadingProgress;
    }

    public void setUploadingProgress(int uploadingProgress) {
        this.uploadingProgress = uploadingProgress;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public Date getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Date msgTime) {
        this.msgTime = msgTime;
    }
}
