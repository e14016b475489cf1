/*
 * Mutable record for one uploaded file: its URLs, a success flag and the picture size.
 */
package com.dallerio.util.upyuntools;

/**
 * 又拍云上传结果
 */
public class UpYunResult {
    public String fileUrl;
    public String thumbUrl;
    public boolean isTrueUpYun;
    /** 图片宽高 "width,height" */
    public String picTip;
}
