/*
 * Tests the news tab against the backend's news records. The first test checks that the current
 * city's tenant news and headline show, and that opening an article passes its URL and titles and
 * counts one read on the backend. The second test adds eight articles for another tenant, switches
 * city, then pages through them. It also checks that returning to the tab loads the first page
 * again, and that a reload against the stopped backend keeps the rows with a failure toast. The
 * row() helper finds a visible list row by its title.
 */
package com.dallerio.basic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.CatalogueBase;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.HttpsServicenamedetailActivity;

import org.junit.Test;

import java.util.List;

import backend.Backend;
import backend.Rec;

public class CatalogueNewsTest extends CatalogueBase {

    @Test
    public void theNewsTabListsTheTenantsNewsAndAnArticleOpensAndCountsARead() {
        MainActivity main = home();
        main.findViewById(R.id.tab_find_tv).performClick();
        waitFor("the news", () -> texts(main).contains("焦作市开通上门护理医保结算"));
        assertTrue(texts(main).contains("焦作医护到家健康头条"));
        // The headline article is shown in the head area, apart from the list.
        assertEquals("秋冬季流感预防指南", ((TextView) main.findViewById(R.id.headtitle_tv)).getText().toString());

        row(main, "居家伤口护理的五个误区").performClick();
        Intent article = started(HttpsServicenamedetailActivity.class);
        // The article URL carries the news ID and the android device type.
        assertTrue(article.getStringExtra("url").endsWith("/healthInformation/xinWen/xinWenMingXi.html?data=N02&deviceType=android"));
        assertEquals("详情", article.getStringExtra("title"));
        assertEquals("伤口不是越干越好", article.getStringExtra("subtitle"));
        // The read is counted asynchronously, so the test polls the backend until the count is
        // 189.
        waitFor("the read", () -> "189".equals(Backend.state().find("news", "id", "N02").s("readNum")));

        main.findViewById(R.id.head_img).performClick();
        // Tapping the head image opens the headline article, N01.
        assertTrue(started(HttpsServicenamedetailActivity.class).getStringExtra("url").contains("data=N01"));
    }

    @Test
    public void newsComeByPagesForTheChosenCitysTenantAndAFailedReloadSaysSo() {
        synchronized (Backend.state()) {
            List<Rec> news = Backend.state().cat("news");
            for (int i = 1; i <= 8; i++) {
                // Copies of the first article, given the Zhengzhou tenant ID T0371, so they appear
                // only after choosing that city.
                news.add(new Rec(news.get(0)).set("id", "M" + i).set("title", "郑州资讯" + i).set("tenantId", "T0371"));
            }
        }
        MainActivity main = home();
        pickCity("郑州市", "0371");
        waitFor("the other city", () -> texts(main).contains("郑州市中心医院"));
        main.findViewById(R.id.tab_find_tv).performClick();
        waitFor("its news", () -> texts(main).contains("郑州医护到家健康头条") && texts(main).contains("郑州资讯7"));
        assertFalse(texts(main).contains("焦作市开通上门护理医保结算"));
        // The eighth added article does not fit on the first page.
        assertFalse(texts(main).contains("郑州资讯8"));
        clickText(main.findViewById(R.id.news_xlistview), "点击加载更多");
        waitFor("page 2", () -> texts(main).contains("郑州资讯8"));
        assertTrue(texts(main).contains("没有更多了"));
        // coming back to the tab loads the first page again
        main.findViewById(R.id.tab_home_tv).performClick();
        main.findViewById(R.id.tab_find_tv).performClick();
        // Page 2 has been dropped, so only the first page is shown again.
        waitFor("the first page", () -> !texts(main).contains("郑州资讯8"));
        assertTrue(texts(main).contains("郑州资讯1"));
        clickText(main.findViewById(R.id.news_xlistview), "点击加载更多");
        waitFor("page 2 again", () -> texts(main).contains("郑州资讯8"));
        backend.stop();
        // Dragging down 400 dp against the stopped backend asks for a reload, which fails.
        touch(main.findViewById(R.id.news_xlistview), 100, 10, 400 * app.getResources().getDisplayMetrics().density);
        waitFor("the failure", () -> "网络不给力，请下滑页面重新加载！".equals(latestToast()));
        assertTrue(texts(main).contains("郑州资讯8"));
    }

    /** The clickable row of the news list whose title is this. */
    private static View row(MainActivity main, String title) {
        ViewGroup list = main.findViewById(R.id.news_xlistview);
        // Only child views currently laid out are searched, so a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.news_title_tv);
            if (t != null && title.equals(t.getText().toString())) {
                // Returns the row's clickable area, not its title view.
                return list.getChildAt(i).findViewById(R.id.item_rl);
            }
        }
        // The error names the missing title, so a failure shows which row was not found.
        throw new AssertionError("no row " + title);
    }
}
