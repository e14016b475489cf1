/*
 * Read-only news item: an id plus the same two links, picture URL, title and subtitle that the
 * health headline item carries, with no setters anywhere.
 */
package com.dallerio.basic.bean;

/**
 * 新闻项
 */
public class FindFragmentDatanewsBean {
    private String id;
    private String innerContentUrl;
    private String contentUrl;
    private String picUrl;
    private String title;
    private String subTitle;

    public String getId() {
        return id;
    }

    public String getInnerContentUrl() {
        return innerContentUrl;
    }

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
}
