/*
 * Response to a phone binding query: status flag and error text plus a nested DataBean holding a
 * binding flag and a nickname.
 */
package com.dallerio.basic.bean;

/**
 * 手机号绑定查询返回
 */
public class FindPhoneisBindingBean {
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

    public static class DataBean {
        /**
         * bindingFlag is a String, not a boolean, so callers compare it as text.
         */
        private String bindingFlag;
        private String nickName;

        public String getBindingFlag() {
            return bindingFlag;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
