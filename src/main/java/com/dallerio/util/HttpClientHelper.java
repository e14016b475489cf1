/*
 * Returns the HttpClient that HttpsClientSslHelper.getSslHttpClient builds for port 443.
 */
package com.dallerio.util;

import org.apache.http.client.HttpClient;

/**
 * HTTPS_SSL_WAY=1 时使用的 HttpClient（默认 443 端口的证书配置）
 */
public class HttpClientHelper {
    public static HttpClient getHttpClient() {
        return HttpsClientSslHelper.getSslHttpClient(443);
    }
}
