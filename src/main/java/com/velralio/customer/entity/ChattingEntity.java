/*
 * Per-chat session data: the line, a token, a card number and the state of the hand-off to a human
 * agent.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

/**
 * 聊天用到的详细信息
 */
public class ChattingEntity implements Serializable{

	private static final long serialVersionUID = 1L;

    /**
     * 线路
     */
	public int busLine = 1;

    /**
     * 聊天token
     */
    public String chatToken;

    public String cardNo;

    /**
     * 转人工服务实体
     */
    public ArtificialServiceEntity artificialService;

    /**
     * Repeats the busLine initializer of 1 and replaces a null token with an empty string.
     */
    public ChattingEntity() {
        busLine = 1;
        chatToken = "";
        // Created eagerly, so artificialService is non-null after construction unless a caller
        // reassigns this public field.
        artificialService = new ArtificialServiceEntity();
    }


}
