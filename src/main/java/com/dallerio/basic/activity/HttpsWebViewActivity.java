/*
 * Hosts a WebView that loads the urlAddress extra with JavaScript and DOM storage turned on,
 * exposes an InJavascript420 object to page scripts, and mirrors load progress and the page title
 * in the header. The header views are looked up before the WebView is configured because both the
 * script bridge and the chrome client write to them.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallerio.basic.js.InJavascript420;
import com.dallerio.dochomeresident.R;

/**
 * 网页（协议、资讯等），地址为 urlAddress
 */
public class HttpsWebViewActivity extends ActivitySupport {
    private WebView webview;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.httpswebview_layout);
        title = (TextView) findViewById(R.id.title);
        backImg = (ImageButton) findViewById(R.id.backImg);
        progressBar = (ProgressBar) findViewById(R.id.webprogress_bar);
        webview = (WebView) findViewById(R.id.https_webview);
        functionTextview = (TextView) findViewById(R.id.function_textview);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // 页面脚本通过 window.app 取登录用户、调登录、设标题等
        webview.addJavascriptInterface(new InJavascript420(this, title, backImg, webview, functionTextview), "app");
        // 同一网站的链接在本页面内打开，其他网站的交给浏览器，拿不到 window.app；证书错误按系统默认处理（取消加载）
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation's host is compared with the host of the starting urlAddress, so
                // a link on the same host reloads here and a link to any other host is handed to
                // an outside app.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("urlAddress")).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true tells the WebView the navigation is handled here, so it does not
                // load the url a second time.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once progress reaches 100 and shows again as soon as a new load
                // reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("urlAddress"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView after the activity releases its native resources; it must not be
        // used afterwards.
        webview.destroy();
    }
}
