// Stand-in for the UpYun form-upload SDK: the policy is the Base64 of the upload parameters as JSON,
// the signature the MD5 of policy&secret.
package com.upyun.block.api.utils;

import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Map;

public class UpYunUtils {

    public static String getPolicy(Map<String, Object> paramMap) {
        return Base64.encodeToString(new JSONObject(paramMap).toString().getBytes(), Base64.NO_WRAP);
    }

    public static String getSignature(Map<String, Object> paramMap, String secretKey) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest((getPolicy(paramMap) + "&" + secretKey).getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
