/*
 * Complaint category with a code, a name and its second-level sub items. fastjson maps it to JSON
 * through the annotated accessors.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceComplaintItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //根类型code
    private String categoryCode;

    //根类型name
    private String categoryName;

    //二级菜单
    private List<CustomerServiceComplaintSubItemEntity> subItems;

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

    /**
     * Null when the JSON has no subItems; there is no empty default.
     */
    @JSONField(name = "subItems")
    public List<CustomerServiceComplaintSubItemEntity> getSubItems() {
        return subItems;
    }

    @JSONField(name = "subItems")
    public void setSubItems(List<CustomerServiceComplaintSubItemEntity> subItems) {
        this.subItems = subItems;
    }

}
