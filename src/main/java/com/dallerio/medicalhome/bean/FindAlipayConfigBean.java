package com.dallerio.medicalhome.bean;

/**
 * 功能描述：获取支付宝配置信息
 */

public class FindAlipayConfigBean {
    /**
     * All config values are Strings, so the timeout fields need parsing before use as numbers.
     */
    public String expressTimeout;
    public String appType;//	string	是否必填:是	//应用类型
    public String partner;//	string	是否必填:是	//合作商id
    public String privateKey;//	string	是否必填:是	//商户私钥
    public String publicKey;//	string	是否必填:是	//商户公钥
    public String id;//	string	是否必填:是	//业务id
    public String appId;//	string	是否必填:是	//appid
    public String timeExpire;//	string	是否必填:是	//超时时间
    public String partnerName;//	string	是否必填:是	//合作商商名称
    public String alipayPublicKey;//	string	是否必填:是	//支付宝公钥
}
