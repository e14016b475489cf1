/*
 * Read-only upload response holding a flag, an error text and the list of per-file results,
 * exposed through getters only.
 */
package com.dallerio.fileUpload.bean;

import java.util.List;

/**
 * 文件上传接口返回
 */
public class FileUploadRe {
    private String flag;
    private String err;
    private List<FileResultBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<FileResultBean> getData() {
        return data;
    }
}
