/*
 * Second-level complaint menu entry with a code and a display name, mapped by fastjson.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CustomerServiceComplaintSubItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //二级菜单code
    private String contentCode;

    //二级菜单name
    private String contentName;

    /**
     * The getter and setter carry the same key, so reading and writing both use contentCode.
     */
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

}
