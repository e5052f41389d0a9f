/*
 * Serializable public-field holder for a complaint id and its process and complaint status codes.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class ComplaintOrdersStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    public int complaintId;

    public String processStatusCode;

    public String complaintStatusCode;
}
