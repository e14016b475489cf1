/*
 * Plain holder for one upload result with a field name, a file URL and a thumbnail URL; only the
 * field name has a getter.
 */
package com.dallerio.fileUpload.bean;

/**
 * 文件上传结果
 */
public class FileResultBean {
    private String fieldName;
    private String fileUrl;
    private String thumbnailUlr;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setThumbnailUlr(String thumbnailUlr) {
        this.thumbnailUlr = thumbnailUlr;
    }
}
