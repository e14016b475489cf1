/*
 * Copies resultStatus and result out of a raw key/value map once. A missing key gives null, and
 * the map itself must not be null.
 */
package com.dallerio.util.pay.zhifubao.bean;

import java.util.Map;

/**
 * 支付宝支付结果，resultStatus 为 "9000" 表示成功
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
