/*
 * Holds one question that was sent, with its send time, product line and send state. Each instance
 * gets its own random UUID string as questionId when constructed, and setQuestionId can replace
 * it. sendState is a plain int, and only the three constants give it meaning.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class QuestionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at SEND_STATE_SUCCESS, which is 1, and the setter accepts any int, including values
	 * outside the three constants.
	 */
	private int sendState = SEND_STATE_SUCCESS;

	/** 发送成功 */
	public static final int SEND_STATE_SUCCESS = 1;
	/** 发送中...*/
	public static final int SEND_STATE_DOING = 2;
	/** 发送失败 */
	public static final int SEND_STATE_FAILED = 3;
	// 问题
	private String question;
	// 发送时间
	private Date sendDate;
	// 序列
	private String questionId = UUID.randomUUID().toString();
	// 产品线
	private String productLine;

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getProductLine() {
		return productLine;
	}

	public void setProductLine(String productLine) {
		this.productLine = productLine;
	}
}
