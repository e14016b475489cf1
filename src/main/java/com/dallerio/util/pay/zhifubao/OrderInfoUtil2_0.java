/*
 * Turns a PayParameterBean into an order string and a signature for app payment.
 * buildOrderParamMap gathers the request fields into an insertion-ordered map and nests the order
 * fields as a JSON biz_content entry. buildOrderParam URL-encodes that map into a query string in
 * insertion order. getSign sorts the same map by key, signs the raw key=value text with an RSA
 * private key, and returns a separate "sign=..." pair. Both methods must be given the same map, or
 * the signed text will not match the text that is sent.
 */
package com.dallerio.util.pay.zhifubao;

import android.text.TextUtils;
import android.util.Base64;

import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝 app 支付订单参数的拼接与签名
 */
public class OrderInfoUtil2_0 {

    /**
     * Fields that are null or empty go into neither map, so they are neither sent nor signed.
     * biz_content is still added when every order field is empty, and it is then "{}". The bean's
     * sign field is not read here.
     */
    public static Map<String, String> buildOrderParamMap(PayParameterBean bean) {
        Map<String, String> biz = new LinkedHashMap<String, String>();
        putNotEmpty(biz, "out_trade_no", bean.getOut_trade_no());
        putNotEmpty(biz, "total_amount", bean.getTotal_amount());
        putNotEmpty(biz, "subject", bean.getSubject());
        putNotEmpty(biz, "body", bean.getBody());
        putNotEmpty(biz, "product_code", bean.getProduct_code());
        putNotEmpty(biz, "timeout_express", bean.getTimeout_express());
        putNotEmpty(biz, "time_expire", bean.getTime_expire());

        Map<String, String> map = new LinkedHashMap<String, String>();
        putNotEmpty(map, "app_id", bean.getApp_id());
        putNotEmpty(map, "method", bean.getMethod());
        putNotEmpty(map, "charset", bean.getCharset());
        putNotEmpty(map, "sign_type", bean.getSign_type());
        putNotEmpty(map, "timestamp", bean.getTimestamp());
        putNotEmpty(map, "version", bean.getVersion());
        putNotEmpty(map, "notify_url", bean.getNotify_url());
        // Put in after the outer fields, so biz_content is the last entry in insertion order and
        // ends the query string built by buildOrderParam.
        map.put("biz_content", new Gson().toJson(biz));
        return map;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both are skipped.
     */
    private static void putNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /** key=urlencode(value)&... */
    public static String buildOrderParam(Map<String, String> map) {
        // Only values are encoded, not keys. Example: {app_id=1, method=a b} gives
        // "app_id=1&method=a+b", because URLEncoder turns a space into '+'.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** 按 key 排序拼接 key=value 后签名（rsa2: SHA256withRSA，否则 SHA1withRSA），返回 "sign=..."；私钥无效时签名为空 */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        // Sorting gives a fixed String order that does not depend on insertion order, for example
        // app_id, biz_content, charset and so on. Unlike buildOrderParam, the values here are
        // joined raw, without URL encoding.
        List<String> keys = new ArrayList<String>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(map.get(key));
        }
        String sign = "";
        try {
            // The key text is decoded from Base64 and parsed as PKCS#8 bytes. A null privateKey
            // also throws inside this try and ends in the catch.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(key);
            signature.update(sb.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 signature on one line, so it is encoded as a single value
            // below.
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sign=" + encode(sign);
    }

    /**
     * UTF-8 is always supported, so the input is returned unencoded only when encode throws for
     * some other reason.
     */
    private static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
