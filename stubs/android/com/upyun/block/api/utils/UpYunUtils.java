// Stand-in for the UpYun form-upload SDK: the policy is the Base64 of the upload parameters as JSON,
// the signature the MD5 of policy&secret.
package com.upyun.block.api.utils;

import android.util.Base64;

import org.json.JSONObject;

import java.util.Map;

import okio.ByteString;

public class UpYunUtils {

    public static String getPolicy(Map<String, Object> paramMap) {
        return Base64.encodeToString(new JSONObject(paramMap).toString().getBytes(), Base64.NO_WRAP);
    }

    public static String getSignature(Map<String, Object> paramMap, String secretKey) {
        return ByteString.encodeUtf8(getPolicy(paramMap) + "&" + secretKey).md5().hex();
    }
}
