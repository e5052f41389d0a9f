/*
 * fastjson wrapper for a response whose top-level key root holds the list of complaint categories.
 */
package com.velralio.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CustomerServiceComplaintFillinRootEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CustomerServiceComplaintItemEntity> root;

    /**
     * The annotation on both accessors binds the JSON key root for reading and writing.
     */
    @JSONField(name = "root")
    public List<CustomerServiceComplaintItemEntity> getRoot() {
        return root;
    }

    @JSONField(name = "root")
    public void setRoot(List<CustomerServiceComplaintItemEntity> root) {
        this.root = root;
    }

}
