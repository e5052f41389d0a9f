/*
 * An empty serializable base extended by the flight journey and order info classes.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

public class RecentBaseOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
