/*
 * Read-only health headline item with two links, a picture URL, a title and a subtitle; it matches
 * the advertising item except that it holds subTitle where that one holds content.
 */
package com.dallerio.basic.bean;

/**
 * 健康头条项
 */
public class FindFragmentDataHealthBean {
    private String contentUrl;
    private String picUrl;
    private String title;
    private String subTitle;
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

    public String getSubTitle() {
        return subTitle;
    }

    public String getInnerContentUrl() {
        return innerContentUrl;
    }
}
