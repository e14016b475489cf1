/*
 * Read-only advertising item holding a link, an inner link, a picture URL, a title and body text;
 * with no setters, nothing in this class's own code ever assigns these fields.
 */
package com.dallerio.basic.bean;

/**
 * 广告项
 */
public class FindAdvertingListDataAdvertisingBean {
    private String contentUrl;
    private String picUrl;
    private String title;
    private String content;
    private String innerContentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInnerContentUrl() {
        return innerContentUrl;
    }
}
