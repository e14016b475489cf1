/*
 * Carries every field needed to build one app payment order. OrderInfoUtil2_0.buildOrderParamMap
 * reads all of these fields except sign. Values are strings stored exactly as given, with no
 * defaults or checks, and null or empty ones are dropped when the order map is built. Each
 * snake_case name matches the request key the builder writes for it. Outer request fields and
 * biz_content order fields live together in this one flat class, and the builder splits them into
 * the two maps.
 */
package com.dallerio.util.pay.zhifubao.bean;

/**
 * 支付宝下单参数（sign 存放签名用的私钥）
 */
public class PayParameterBean {
    private String app_id;
    private String method;
    private String charset;
    /**
     * Only sent along as a request field. The choice between SHA1 and SHA256 in signing comes from
     * the boolean passed to getSign, not from this value.
     */
    private String sign_type;
    /**
     * Never copied into the order map, so passing it to getSign as the key is left to the caller.
     */
    private String sign;
    private String timestamp;
    private String version;
    private String notify_url;
    private String body;
    private String subject;
    private String out_trade_no;
    /**
     * Kept as text, so its formatting, such as the number of decimal places, is sent exactly as
     * set.
     */
    private String total_amount;
    private String product_code;
    private String timeout_express;
    private String time_expire;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getTimeout_express() {
        return timeout_express;
    }

    public void setTimeout_express(String timeout_express) {
        this.timeout_express = timeout_express;
    }

    public String getTime_expire() {
        return time_expire;
    }

    public void setTime_expire(String time_expire) {
        this.time_expire = time_expire;
    }
}
