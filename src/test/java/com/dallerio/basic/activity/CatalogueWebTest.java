/*
 * Drives the app's web-page screens under Robolectric. Each screen is launched with the intent
 * extras it reads, and the WebView shadow then shows which address or HTML it loaded. The first
 * test takes the JavaScript interface registered as "app" and calls its methods directly, as page
 * script would. It compares the answers with the logged-in user stored in "userInfo" and checks
 * the screens those calls start. The second test checks an article's title, its loaded address and
 * its share text, and then a launch that loads an inline HTML body instead of an address.
 */
package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallerio.CatalogueBase;
import com.dallerio.basic.js.InJavascript420;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.HttpsServicenamedetailActivity;

import org.junit.Test;

public class CatalogueWebTest extends CatalogueBase {

    @Test
    public void aWebPageLoadsItsAddressAndItsScriptBridgeReadsTheUserAndAsksForLogin() {
        // Logging in first gives the bridge's user getters a stored user to return, and the userId
        // check below reads that same record.
        logIn();
        String url = Constant.AREA_API_SERVER_ROOT + "/agreement/agreement.html";
        HttpsWebViewActivity page = launch(new Intent(app, HttpsWebViewActivity.class).putExtra("urlAddress", url));
        WebView web = page.findViewById(R.id.https_webview);
        // The activity loads the "urlAddress" extra unchanged, so the last loaded URL equals it
        // exactly.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // a link to another site opens in the browser, away from the bridge
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/a.html");
        // The foreign link becomes the data of a started activity, while the last loaded URL stays
        // the page's own address.
        assertEquals("https://example.org/a.html", nextStarted().getDataString());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The bridge is looked up by the name page script uses and cast to its class, so renaming
        // either fails here.
        InJavascript420 bridge = (InJavascript420) shadowOf(web).getJavascriptInterface("app");
        String userId = app.getSharedPreferences("userInfo", 0).getString("userId", "");
        // An empty id would let the getters match the default without any user being read, so a
        // non-empty one is required first.
        assertTrue(userId.length() > 0);
        assertEquals(userId, bridge.getUserId());
        assertEquals(userId, bridge.getSecurityUserbaseInfoId());
        assertEquals(PHONE, bridge.getMobileTel());
        assertEquals("张三", bridge.getName());
        assertEquals("410802199003150033", bridge.getIdNo());
        bridge.doLogin();
        started(LoginActivity.class);
        assertEquals("web", LoginActivity.FROM);
        // setFunction changes the header's function text; that text is checked through waitFor,
        // and clicking it then finishes the page.
        bridge.setFunction("关闭");
        TextView function = page.findViewById(R.id.function_textview);
        waitFor("the page's function", () -> "关闭".equals(function.getText().toString()));
        function.performClick();
        assertTrue(page.isFinishing());
        // the sex comes from the ID's 17th character; the last one may be an X
        bridge.goZhuSu("A1", "李四", "41080219900315004X", "", "");
        // In this ID the 17th character is 4, which is even, so the started screen receives the
        // "sex" extra 女.
        assertEquals("女", nextStarted().getStringExtra("sex"));
    }

    @Test
    public void anArticlePageShowsItsExtrasAndSharesFromItsMenu() {
        String url = Constant.AREA_API_SERVER_ROOT + "/healthInformation/xinWen/xinWenMingXi.html?data=N02&deviceType=android";
        HttpsServicenamedetailActivity article = launch(new Intent(app, HttpsServicenamedetailActivity.class).putExtra("url", url)
                .putExtra("title", "详情").putExtra("imgurl", "/img/news2.png").putExtra("newtitle", "居家伤口护理的五个误区")
                .putExtra("subtitle", "伤口不是越干越好"));
        assertEquals("详情", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertEquals(url, shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
        // The function text opens a popup menu, and its share row is reached through the latest
        // popup window that the application shadow recorded.
        article.findViewById(R.id.function_textview).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_ll).performClick();
        Intent sent = shared();
        assertEquals("伤口不是越干越好", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is the "subtitle" extra, and the text is the "newtitle" extra, a newline,
        // then the page address.
        assertEquals("居家伤口护理的五个误区\n" + url, sent.getStringExtra(Intent.EXTRA_TEXT));

        // With no "url" extra but with "htmlContent", the screen passes the HTML to
        // loadDataWithBaseURL, so the check reads that call's data instead of a loaded URL.
        HttpsServicenamedetailActivity advert = launch(new Intent(app, HttpsServicenamedetailActivity.class)
                .putExtra("title", "详情").putExtra("htmlContent", "<p>焦作地区新用户首单立减10元。</p>"));
        assertTrue(shadowOf((WebView) advert.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("首单立减10元"));
    }
}
