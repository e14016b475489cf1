/*
 * Read-only result of a version check: a flag plus a nested DataBean with version, update flag,
 * update and download addresses, and notes. Neither class assigns its fields, so they are filled
 * only by reflective parsing or stay null.
 */
package com.dallerio.basic.bean;

/**
 * 版本检查返回
 */
public class ChechVersionBean {
    private String flag;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so a parser can create it without an outer instance.
     */
    public static class DataBean {
        private String version;
        private String updateFlag;
        private String appUpdateUrl;
        private String updateInfo;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }

        public String getAppUpdateUrl() {
            return appUpdateUrl;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
