/*
 * Builds an Apache HttpClient that speaks HTTPS with a client certificate. getSslHttpClient first
 * loads a PKCS12 client key store and a BKS trust store from the app assets into static fields,
 * then builds or reuses a cached Scheme for the requested port and registers it on a new client.
 * The stores and the Scheme are static and shared by every caller, and getScheme relies on
 * instanceKeyStore having run first.
 */
package com.dallerio.util;

import android.content.Context;
import android.util.Log;

import com.dallerio.application.SystemApplcation;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @descp 作用/功能 https请求
 */
public class HttpsClientSslHelper {

    private static final String KEY_STORE_CLIENT_PATH = "Client_KeyStore.p12";
    private static final String KEY_STORE_TRUST_PATH = "Client_TrustStore.keystore";
    private static final String KEY_STORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_TRUST_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";

    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_TYPE_JKS = "jks";
    private static final String KEY_STORE_TYPE_BKS = "bks";
    private static final String SCHEME_HTTPS = "https";


    /**
     * Loaded lazily; once both fields are set they are kept for the life of the process.
     */
    private static KeyStore keyStore;
    private static KeyStore trustStore;


    /**
     * Cached HTTPS scheme, reused while the requested port equals its default port.
     */
    private static Scheme sch;

    public static HttpClient getSslHttpClient(int port) {
        HttpClient httpClient = new DefaultHttpClient();
        //Trust server certificate
        instanceKeyStore();
        // Must come after instanceKeyStore because the socket factory is built from the static
        // stores.
        sch = getScheme(port);
        httpClient.getConnectionManager().getSchemeRegistry().register(sch);
        return httpClient;
    }

    private static void instanceKeyStore() {
        // Loading runs again on later calls only while either field is still null.
        if (keyStore == null || trustStore == null) {
            Log.e("开始获取keyStore", "" + new Date().getTime());

            InputStream in_keystore = null;
            InputStream in_truststore = null;
            try {
                //客户端证书与客户端信任的服务器端证书
                keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
                trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
                Context mContext = SystemApplcation.getmContext();
                in_keystore = mContext.getResources().getAssets()
                        .open(KEY_STORE_CLIENT_PATH);
                in_truststore = mContext.getResources().getAssets()
                        .open(KEY_STORE_TRUST_PATH);
                //加载keyStore
                keyStore.load(in_keystore, KEY_STORE_PASSWORD.toCharArray());
                trustStore.load(in_truststore,
                        KEY_STORE_TRUST_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try so a failure closing one does not skip the
                // other.
                try {
                    if (in_keystore != null) {
                        in_keystore.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (in_truststore != null) {
                        in_truststore.close();
                    }
                } catch (Exception e) {
                }
            }

            Log.e("获取keyStore结束", "" + new Date().getTime());

        }
    }

    private static Scheme getScheme(int port) {
        // Example: a call with port 443 builds a scheme; a later call with 8443 replaces it, and a
        // call with 443 again rebuilds it, since only the latest one is kept.
        if (sch == null || sch.getDefaultPort() != port) {
            try {
                // The store password also unlocks the client private key inside keyStore.
                SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore,
                        KEY_STORE_PASSWORD, trustStore);
                socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                sch = new Scheme(SCHEME_HTTPS, socketFactory, port);
                return sch;
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        // If construction failed, the earlier scheme is returned, which may be for another port or
        // null, and the caller registers it.
        return sch;
    }
}
