/*
 * Returns two lists, the service chat entries and the frequently asked questions, with the shared
 * error flag, code and message. Both element types are static nested classes that implement
 * Serializable themselves.
 */
package com.velralio.customer.entity.response;

import java.io.Serializable;
import java.util.List;

/** 
* @description 获取消费者服务入口和相关问题列表 - 返回对象
* 
*/
public class ConsumerServiceChatEntriesAndFAQResp implements Serializable
{

    /**
     * Fixed at 1L so the class keeps the same serialization version id when its fields change;
     * each nested class fixes its own.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 消费者服务入口列表
     */
    public List<ConsumerChatServiceEntry> ConsumerServiceChatEntries;

    /**
     * 常见问题列表
     */
    public List<FAQItem> FaqItems;

    /**
     * 是否发生错误
     */
    public boolean IsError = false;

    /**
     * 出现错误代码
     */
    public String ErrorCode;

    /**
     * 返回消息
     */
    public String ErrorMessage;

    // 单个消费者服务入口
    public static class ConsumerChatServiceEntry implements Serializable
    {
        /**
         * Each chat entry carries ServBusiLine and InitQuery, the two values marked as needed to
         * bind the entry to live-agent service.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Id
         */
        public String ID;

        /**
         * 入口名称
         */
        public String Name;

        /**
         * 是否有聊天服务
         */
        public boolean HasChatService;

        /**
         * 入口url（HasChatService为False时需要填写）
         */
        public String FaqUrl;

        /**
         * 对应图片Id（本地资源Id）
         */
        public int ImgId;

        /**
         * 图片url
         */
        public String ImgUrl;

        /**
         * 入口业务线（绑定服务在线人工需要）
         */
        public int ServBusiLine;

        /**
         * 入口初始化用户问题（绑定服务在线人工需要）
         */
        public String InitQuery;
    }

    /**
     * 单个常见问题项
     *
     */
    public static class FAQItem implements Serializable
    {
        /**
         * Each FAQ item keeps Dot as a String rather than a boolean, so its value is carried as
         * text.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Id
         */
        public String ID;

        /**
         * 内容
         */
        public String Content;

        /**
         * 关键字
         */
        public String KeyWord;

        /**
         * 关键字颜色
         */
        public String KeyWordColor;

        /**
         * 常见问题链接
         */
        public String FaqUrl;

        /**
         * 是否有小红点
         */
        public String Dot;

        /**
         * 业务线
         */
        public int ServBusiLine;

    }
}
