/*
 * Serializable pair of a lead-in message and the list of question strings shown after it.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.List;

public class RecentOrderQuestions implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 问题列表前的提示文字
     */
    public String prefixMsg;
    public List<String> questions;
}
