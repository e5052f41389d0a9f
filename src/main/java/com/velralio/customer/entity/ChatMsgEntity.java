/*
 * One message in the chat list. viewType tells which of the attached parts the message carries: a
 * question, answer, evaluation, image, order list or agent-connect hint. Three flags control the
 * date and today markers. Each constructed instance gets a random UUID as its itemId, so messages
 * get distinct ids unless setItemId replaces one.
 */
package com.velralio.customer.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * 聊天消息实体
 */
public class ChatMsgEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // 消息类型
    private int viewType = 0;

    // 问题实体
    private QuestionEntity questionEntity;

    // 回复实体
    private AnswerEntity answerEntity;

    // 评价实体
    private EvaluateEntity evaluateEntity;

    // 接通人工后的提示语
    private String artificialConnectHint;

    // 图片消息实体
    private ShowingImageEntity imageEntity;

    // 展示订单列表消息实体
    private ShowingOrderDetailEntity orderEntity;

    // 消息唯一标示
    private String itemId;

    // 消息时间
    private Date MsgTime;

    // 标记是否为今日数据
    private boolean isToday;

    // 标记是否今天的第一条数据
    private boolean isFirstToday;

    // 是否显示时间
    private boolean isShowDate;

    public ChatMsgEntity() {
        // Repeats the field initializer; 0 stays the type until setViewType is called.
        viewType = 0;
        // Creates a fresh random UUID string on each construction. Java deserialization skips this
        // constructor, so a restored message keeps its serialized itemId.
        itemId = UUID.randomUUID().toString();
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public QuestionEntity getQuestionEntity() {
        return questionEntity;
    }

    public void setQuestionEntity(QuestionEntity questionEntity) {
        this.questionEntity = questionEntity;
    }

    public AnswerEntity getAnswerEntity() {
        return answerEntity;
    }

    public void setAnswerEntity(AnswerEntity answerEntity) {
        this.answerEntity = answerEntity;
    }

    public String getArtificialConnectHint() {
        return artificialConnectHint;
    }

    public void setArtificialConnectHint(String artificialConnectHint) {
        this.artificialConnectHint = artificialConnectHint;
    }

    /**
     * isToday and isFirstToday are set independently; nothing here stops isFirstToday being true
     * while isToday is false.
     */
    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
    }

    public boolean isFirstToday() {
        return isFirstToday;
    }

    public void setFirstToday(boolean isFirstToday) {
        this.isFirstToday = isFirstToday;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public void setShowDate(boolean isShowDate) {
        this.isShowDate = isShowDate;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public EvaluateEntity getEvaluateEntity() {
        return evaluateEntity;
    }

    public void setEvaluateEntity(EvaluateEntity evaluateEntity) {
        this.evaluateEntity = evaluateEntity;
    }

    /**
     * May be null. It is separate from the MsgTime kept inside an attached AnswerEntity.
     */
    public Date getMsgTime() {
        return MsgTime;
    }

    public void setMsgTime(Date msgTime) {
        MsgTime = msgTime;
    }

    public ShowingImageEntity getImageEntity() {
        return imageEntity;
    }

    public void setImageEntity(ShowingImageEntity imageEntity) {
        this.imageEntity = imageEntity;
    }

    public ShowingOrderDetailEntity getOrderEntity() {
        return orderEntity;
    }

    public void setOrderEntity(ShowingOrderDetailEntity orderEntity) {
        this.orderEntity = orderEntity;
    }
}
