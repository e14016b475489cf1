/*
 * News detail response: flag and err status plus a nested DataBean that holds the article body
 * text and its link.
 */
package com.dallerio.basic.bean;

/**
 * 新闻详情返回
 */
public class FindNewsDetailBean {
    private String flag;
    private String err;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested class, so it can be created without an enclosing FindNewsDetailBean; it holds
     * only content and contentUrl.
     */
    public static class DataBean {
        private String content;
        private String contentUrl;

        public String getContent() {
            return content;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
