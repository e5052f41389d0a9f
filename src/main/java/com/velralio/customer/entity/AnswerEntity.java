/*
 * Serializable holder for one reply in the chat. It keeps the answer text with an optional prefix
 * and suffix, the reply items, the related questions, the message time, and whether the robot or a
 * staff member sent it. It only stores values: getters return the same list references they were
 * given, and every list starts null.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 小伍回复实体类
 */
public class AnswerEntity implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after changes Java treats as
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 返回的答案题目
	 */
	private String Answer;
	
	/**
	 * 回复的前缀
	 */
	private String PrefixMsg;
	
	/**
	 * 回复的后缀
	 */
	private String SuffixMsg;
	
	/**
	 * 小伍回复
	 */
	private List<AnswerItemEntity> answerItemList;
	
	/**
	 * 关联问题排序列表
	 */
	private List<String> Questions;
	
	/**
	 * 消息时间
	 */
	private Date MsgTime;
	
	/**
	 * true:小伍 false:营业员
	 */
	private boolean isRobot;
	
	/**
	 * 营业员昵称
	 */
	private String staffName;
	
	/**
	 * 标记是否显示完整问题列表
	 */
	private boolean isShowAllQuestions;
	
	/**
	 * The fields are capitalized, but the accessors follow bean naming, so the property names come
	 * from the accessors, such as answer and prefixMsg.
	 */
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getPrefixMsg() {
		return PrefixMsg;
	}
	public void setPrefixMsg(String prefixMsg) {
		PrefixMsg = prefixMsg;
	}
	public String getSuffixMsg() {
		return SuffixMsg;
	}
	public void setSuffixMsg(String suffixMsg) {
		SuffixMsg = suffixMsg;
	}
	public List<String> getQuestions() {
		return Questions;
	}
	public void setQuestions(List<String> questions) {
		Questions = questions;
	}
	public Date getMsgTime() {
		return MsgTime;
	}
	public void setMsgTime(Date msgTime) {
		MsgTime = msgTime;
	}
	/**
	 * Through these accessors the boolean field isRobot is exposed as the bean property robot, not
	 * isRobot.
	 */
	public boolean isRobot() {
		return isRobot;
	}
	public void setRobot(boolean isRobot) {
		this.isRobot = isRobot;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	/**
	 * Same pattern: the field isShowAllQuestions becomes the property showAllQuestions. It
	 * defaults to false.
	 */
	public boolean isShowAllQuestions() {
		return isShowAllQuestions;
	}
	public void setShowAllQuestions(boolean isShowAllQuestions) {
		this.isShowAllQuestions = isShowAllQuestions;
	}
	/**
	 * Null until set; this class creates no empty default list.
	 */
	public List<AnswerItemEntity> getAnswerItemList() {
		return answerItemList;
	}
	public void setAnswerItemList(List<AnswerItemEntity> answerItemList) {
		this.answerItemList = answerItemList;
	}
	
	
	
}
