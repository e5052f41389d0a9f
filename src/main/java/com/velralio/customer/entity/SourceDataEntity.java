/*
 * Serializable record of where a customer-service session started: a source code, the order it
 * came from, an FAQ question and id, and two boolean switches. Both booleans start false, so a
 * fresh instance neither asks for order details nor marks a flight order entry until a setter
 * changes them.
 */
package com.velralio.customer.entity;

import java.io.Serializable;

/**
 * 记录选择的订单相关信息实体
 */
public class SourceDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 来源标识
     */
    private String sourceCode;

    /**
     * 从订单进入时的订单信息
     */
    private SourceOrderDetailEntity orderDetailEntity;

    /**
     * 是否需要请求订单详情标识
     */
    private boolean isNeedRequestOrderDetial;

    /**
     * 记录选择的FAQ文本内容
     */
    private String faqQuestion;

    private String faqId;

    /**
     * 当前请求是否为机票订单入口
     */
    private boolean isFlightOrderFaq;

    public SourceOrderDetailEntity getOrderDetailEntity() {
        return orderDetailEntity;
    }

    public void setOrderDetailEntity(SourceOrderDetailEntity orderDetailEntity) {
        this.orderDetailEntity = orderDetailEntity;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public boolean isNeedRequestOrderDetial() {
        return isNeedRequestOrderDetial;
    }

    /**
     * The setter drops the is prefix, so the bean property is needRequestOrderDetial, spelled as
     * in the field.
     */
    public void setNeedRequestOrderDetial(boolean isNeedRequestOrderDetial) {
        this.isNeedRequestOrderDetial = isNeedRequestOrderDetial;
    }

    public String getFaqQuestion() {
        return faqQuestion;
    }

    public void setFaqQuestion(String faqQuestion) {
        this.faqQuestion = faqQuestion;
    }

    /**
     * faqId and faqQuestion are set separately, and nothing ties one to the other.
     */
    public String getFaqId() {
        return faqId;
    }

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }

    public boolean isFlightOrderFaq() {
        return isFlightOrderFaq;
    }

    public void setFlightOrderFaq(boolean flightOrderFaq) {
        isFlightOrderFaq = flightOrderFaq;
    }
}
