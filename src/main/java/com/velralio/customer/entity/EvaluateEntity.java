/*
 * Rating state for one chat evaluation: a token, a score, a comment, an item id, and flags for
 * whether rating is still allowed and whether the unsatisfied layout is shown. The constructor
 * sets empty strings, a score of 0, rating allowed and the layout hidden, and leaves itemId null.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

/**
 * 评价对象实体
 */
public class EvaluateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 评价token
     */
    private String evaluateToken;

    /**
     * 评价的分数
     */
    private int evaluateScore;

    /**
     * 评价内容
     */
    private String evaluateComment;

    /**
     * 标记是否可以进行评价
     */
    private boolean isCanEvaluate;

    /**
     * 评价对象唯一标示
     */
    private String itemId;

    /**
     * 标记是否展示不满意布局
     */
    private boolean isShowUnsatisfiedLayout;

    /**
     * Java deserialization skips this constructor, so restored objects keep their serialized
     * values instead of these defaults.
     */
    public EvaluateEntity() {
        evaluateToken = "";
        // 0 also stands for no score yet; this class sets no upper bound.
        evaluateScore = 0;
        evaluateComment = "";
        // Rating is open by default; callers close it with setCanEvaluate(false).
        isCanEvaluate = true;
        isShowUnsatisfiedLayout = false;
    }

    public String getEvaluateToken() {
        return evaluateToken;
    }

    public void setEvaluateToken(String evaluateToken) {
        this.evaluateToken = evaluateToken;
    }

    public int getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(int evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public String getEvaluateComment() {
        return evaluateComment;
    }

    public void setEvaluateComment(String evaluateComment) {
        this.evaluateComment = evaluateComment;
    }

    public boolean isCanEvaluate() {
        return isCanEvaluate;
    }

    public void setCanEvaluate(boolean isCanEvaluate) {
        this.isCanEvaluate = isCanEvaluate;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Unlike ChatMsgEntity, this class generates no id; it stays null until set.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isShowUnsatisfiedLayout() {
        return isShowUnsatisfiedLayout;
    }

    public void setShowUnsatisfiedLayout(boolean isShowUnsatisfiedLayout) {
        this.isShowUnsatisfiedLayout = isShowUnsatisfiedLayout;
    }

}
