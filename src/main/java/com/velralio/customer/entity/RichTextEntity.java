/*
 * Serializable message fragment made of a key, a type, an int position and the rich text to show.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

/**
 * 消息富文本实体
 */
public class RichTextEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String key;
    public String type;
    public int index;

    /**
     * 要显示的富文本内容
     */
    public String richText;

}
