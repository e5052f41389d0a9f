package com.velralio.customer.entity;

/**
 * A picture the user sends in the chat: the local file it is uploaded from and the id of the chat
 * row that shows its progress.
 */
public class ChattingImageInfo {

    /**
     * 本地图片地址
     */
    private String imgUrl;

    /**
     * 聊天列表中对应条目的id
     */
    private String itemId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
