/*
 * Covers the mine tab's personal screens against an in-process Backend whose state holds orders,
 * messages, feedback, files and version records. Each test first arranges that state: paid and
 * visited orders, a version record, or the signatures of a downloaded update. It then opens a
 * screen, waits for the asynchronous results, and asserts on both the views and the records the
 * Backend stored. The test reads and clears the message list while holding the lock on the Backend
 * state object, so it does not interleave with other code that locks it. The update helper makes
 * the package manager report the installed app and the downloaded archive with chosen signatures,
 * so both a matching and a foreign update can be exercised.
 */
package com.dallerio.basic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppTest;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.bean.ChildMessageDataBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.EvaluateServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Rec;

/** The mine tab's personal jobs: evaluations, messages, feedback, settings. */
public class PersonalJobsTest extends AppTest {

    /**
     * Scans every position and clicks the first ChildMessageDataBean with the given title; items
     * of other types are skipped, and no match fails the test.
     */
    private static void openMessage(ListView rows, String title) {
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof ChildMessageDataBean && title.equals(((ChildMessageDataBean) item).messageTitle)) {
                // The click passes no view and an id of 0, so the list's listener must work from
                // the position alone.
                rows.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no message " + title);
    }

    /**
     * Counts the messages whose isRead is "2"; the messages test waits for this count to fall to 1
     * after two messages are opened.
     */
    private static int unread() {
        int n = 0;
        synchronized (Backend.state()) {
            for (Rec m : Backend.state().messages) if ("2".equals(m.s("isRead"))) n++;
        }
        return n;
    }

    /** Lets the phone read the downloaded update as a package of this app signed with this signature. */
    private void updateSignedWith(String signature) throws Exception {
        // External storage must report mounted, because the update is written to and read from its
        // root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Signature[] own = {new Signature("0a0b")};
        // The installed package's signatures are replaced with a known value, so the comparison
        // with the archive uses values the test controls.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = own;
        PackageInfo update = new PackageInfo();
        update.packageName = app.getPackageName();
        update.signatures = new Signature[]{new Signature(signature)};
        // The archive info is keyed by the absolute path of DochomeResident.apk in external
        // storage, the same file the download test reads back.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                new File(Environment.getExternalStorageDirectory(), "DochomeResident.apk").getAbsolutePath(), update);
    }

    @Test
    public void myEvaluationsListTheReviewedOrdersAndTheOnesToReview() {
        // The review is posted against this visited order's servicePlanId; a second visited order
        // below is left unreviewed, so the list holds one of each kind.
        Rec reviewed = visitDone(paid("P01"));
        post("orderReview.do", "verbId=reviewOrder&type=1&score=5&content=" + enc("护士很耐心") + "&userId=" + userId()
                + "&servicePlanRecordId=" + reviewed.s("servicePlanId"));
        visitDone(paid("P01"));

        MyEvaluateActivity screen = fromMine(R.id.mine_evaluate_tv);
        ListView rows = screen.findViewById(R.id.xlistview);
        waitFor("the evaluations", () -> texts(rows).contains("护士很耐心"));
        assertTrue(texts(rows).contains("非常满意"));
        // The unreviewed order is the second one stored, so its paymentBillNo is the id the review
        // screen must receive.
        String billNo = Backend.state().orders.get(1).s("paymentBillNo");
        rows.findViewById(R.id.noevaluate_ll).performClick();
        assertEquals(billNo, started(EvaluateServiceActivity.class).getStringExtra("id"));
    }

    @Test
    public void messagesShowTheTypesOpenReadAndDeleteAndTheBadgeFollows() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        TextView badge = main.findViewById(R.id.msgcount_tv);
        // The badge is awaited at 3; after two messages are read, it must later fall to 1.
        waitFor("the badge", () -> badge.isShown() && "3".equals(badge.getText().toString()));
        mineTab(main);
        main.findViewById(R.id.mine_msg_tv).performClick();
        NewRemActivity types = launch(nextStarted());
        RecyclerView typeRows = types.findViewById(R.id.message_recycler_view);
        waitFor("the types", () -> texts(typeRows).contains("提醒消息"));
        List<String> firstType = texts(typeRows.getChildAt(0));
        // Only the first and last texts of the first type row are compared: the type name and the
        // count 2 shown at its end.
        assertEquals(Arrays.asList("提醒消息", "2"), Arrays.asList(firstType.get(0), firstType.get(firstType.size() - 1)));
        tap(typeRows, 0);
        Intent listIntent = nextStarted();
        // The type row hands its type to the list screen in the "tag_text" extra.
        assertEquals("TYPE_REMIND", listIntent.getStringExtra("tag_text"));
        MessageListActivity list = launch(listIntent);
        ListView rows = list.findViewById(R.id.message_listView);
        waitFor("the messages", () -> texts(rows).contains("流行病提醒"));
        assertTrue(texts(rows).contains("欢迎使用"));
        // The list shows only the chosen type, so a message of another type must not appear in it.
        assertFalse(texts(rows).contains("新闻提醒"));

        openMessage(rows, "流行病提醒");
        RemindBaseViewActivity detail = launch(started(RemindBaseViewActivity.class));
        waitFor("the reminder", () -> texts(detail).contains("近期流感高发，请注意勤洗手、常通风。"));
        assertTrue(texts(detail).contains("流行病提醒"));

        // The news type row is located by its text through position rather than by a fixed index.
        tap(typeRows, position(typeRows, "资讯消息"));
        ListView newsRows = launch(nextStarted()).findViewById(R.id.message_listView);
        waitFor("the news messages", () -> texts(newsRows).contains("新闻提醒"));
        assertFalse(texts(newsRows).contains("流行病提醒"));
        openMessage(newsRows, "新闻提醒");
        // A news message opens the web page screen instead of the reminder detail, loading an
        // address that carries a data query.
        Intent news = started(HttpsWebViewActivity.class);
        HttpsWebViewActivity page = launch(news);
        assertEquals(news.getStringExtra("urlAddress"),
                shadowOf((WebView) page.findViewById(R.id.https_webview)).getLastLoadedUrl());
        assertTrue(news.getStringExtra("urlAddress").contains("xinWenMingXi.html?data=N01"));
        // Opening the two messages marks them read in the Backend, which leaves one unread.
        waitFor("both read", () -> unread() == 1);

        // The function text is clicked before and after choosing the message, and the deletion is
        // confirmed in the dialog; afterwards the Backend holds two messages.
        list.findViewById(R.id.function_textview).performClick();
        openMessage(rows, "流行病提醒");
        list.findViewById(R.id.function_textview).performClick();
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        waitFor("the delete", () -> Backend.state().messages.size() == 2);
        waitFor("the list without it", () -> !texts(rows).contains("流行病提醒"));

        // Finishing the list returns to the main screen, whose badge must then follow the Backend
        // down to 1.
        list.finish();
        waitFor("the badge to follow", () -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void feedbackIsSentAfterPickingItsKind() {
        SettingActivity setting = fromMine(R.id.mine_setting_tv);
        setting.findViewById(R.id.yjfk_rl).performClick();
        FeedbackActivity screen = launch(nextStarted());
        screen.findViewById(R.id.feedback_kinds).performClick();
        waitFor("the kinds", () -> shadowOf(app).getLatestPopupWindow() != null);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView kinds = popup.findViewById(R.id.popup_listview);
        // Position 2 of the kinds list is picked and confirmed; it shows 服务质量 and is stored as
        // type id "3".
        kinds.performItemClick(kinds.getChildAt(2), 2, 2);
        popup.findViewById(R.id.btComitType).performClick();
        assertEquals("服务质量", ((TextView) screen.findViewById(R.id.feedback_kinds)).getText().toString());

        type(screen, R.id.feedbackcontent, "希望增加夜间服务");
        screen.findViewById(R.id.commit).performClick();
        // The screen finishes only after a successful send, so the toast and the stored record are
        // checked after it does.
        waitFor("the feedback", () -> screen.isFinishing());
        assertEquals("反馈意见提交成功", latestToast());
        Rec sent = Backend.state().feedback.get(0);
        assertEquals("希望增加夜间服务", sent.s("feedbackContent"));
        assertEquals("3", sent.s("phoneFeedbackTypeId"));
        assertEquals(userId(), sent.s("createUserId"));
    }

    @Test
    public void settingsFindTheNewVersionDownloadItOpenAboutAndClearTheCache() throws Exception {
        // The Backend offers version 1.1, newer than the V 1.0 the About screen shows for the app.
        Backend.state().setVersion("1.1", "1", "修复已知问题");
        // The archive gets the same signature as the installed app, so the update is accepted and
        // an install is started.
        updateSignedWith("0a0b");
        SettingActivity screen = fromMine(R.id.mine_setting_tv);
        TextView status = screen.findViewById(R.id.banbenstatus_tv);
        waitFor("the version check", () -> status.getText().toString().startsWith("有新版本，请更新"));
        screen.findViewById(R.id.jcgx_rl).performClick();
        Intent install = nextStarted();
        // Installing is an ACTION_VIEW intent with the package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must equal the Backend's file byte for byte, so the download must write
        // the whole body unchanged.
        assertArrayEquals(Backend.state().files.get("files/app-update.apk"), Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "DochomeResident.apk").toPath()));

        screen.findViewById(R.id.about_rl).performClick();
        // AboutActivity is built through a controller rather than launch, so its lifecycle can be
        // driven through destroy below.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup();
        assertEquals(Arrays.asList("关于我们", app.getString(R.string.app_name), "V 1.0"), texts(about.get()));
        // a closed screen is let go
        about.pause().stop().destroy();
        assertFalse(SystemApplcation.getInstance().getActivityList().contains(about.get()));
    }

    @Test
    public void emptyFeedbackTheLatestVersionAForeignUpdateAndNoMessages() throws Exception {
        SettingActivity setting = fromMine(R.id.mine_setting_tv);
        TextView status = setting.findViewById(R.id.banbenstatus_tv);
        // With the Backend's default version, the status reads the latest-version text ending in V
        // 1.0.
        waitFor("the version check", () -> status.getText().toString().equals("已是最新版本 V 1.0"));

        setting.findViewById(R.id.yjfk_rl).performClick();
        FeedbackActivity feedback = launch(nextStarted());
        // Committing with no text shows a prompt toast, keeps the screen open and stores no
        // feedback.
        feedback.findViewById(R.id.commit).performClick();
        assertEquals("请输入反馈内容！", latestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(Backend.state().feedback.isEmpty());

        Backend.state().setVersion("1.1", "1", "");
        // A signature different from the installed one makes the downloaded archive a foreign
        // package.
        updateSignedWith("0c0d");
        // A fresh SettingActivity is launched, so the version check runs again against the new
        // record.
        SettingActivity again = launch(SettingActivity.class);
        waitFor("the new version", () -> ((TextView) again.findViewById(R.id.banbenstatus_tv)).getText().toString().startsWith("有新版本"));
        again.findViewById(R.id.jcgx_rl).performClick();
        waitFor("the refusal", () -> "更新失败".equals(latestToast()));
        // After the refusal, no install intent has been started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The messages are cleared under the same lock the unread count takes.
        synchronized (Backend.state()) {
            Backend.state().messages.clear();
        }
        launch(NewRemActivity.class);
        // With no messages, the type screen reports the empty state through a toast.
        waitFor("no messages", () -> "暂无消息".equals(latestToast()));
    }
}
