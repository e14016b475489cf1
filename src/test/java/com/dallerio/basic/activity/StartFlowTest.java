package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

public class StartFlowTest extends AppTest {

    /** Consent given and the guide seen, as on every run after the first. */
    private void laterRun() {
        app.getSharedPreferences("appConfig", Context.MODE_PRIVATE).edit().putString("appPowerOk", "0").commit();
        app.getSharedPreferences("NewFirst", Context.MODE_PRIVATE).edit().putBoolean("FIRST", false).commit();
    }

    /** The rows of the home tab's list, as the user sees them when scrolling. */
    static List<String> rows(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.recommended_service_listview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void firstRunPassesTheGuideToMain() {
        launch(WelcomeActivity.class);
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        Intent guide = nextStarted();
        assertEquals(NewFeaturesActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(app.getSharedPreferences("NewFirst", 0).getBoolean("FIRST", true));

        NewFeaturesActivity features = launch(guide);
        View go = features.findViewById(R.id.goto_login_tv);
        assertEquals(View.GONE, go.getVisibility());
        ((ViewPager) features.findViewById(R.id.bannerViewPager)).setCurrentItem(1, false);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(features.isFinishing());
    }

    @Test
    public void laterRunShowsTheCitysServicesOnTheHomeTab() {
        laterRun();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = launch(next);
        waitFor("the recommended services", () -> rows(main).contains("静脉采血"));
        List<String> rows = rows(main);
        assertTrue(rows.toString(), rows.contains("焦作市第一人民医院") && rows.contains("中医推拿"));
        // 郑州的服务不在焦作的首页
        assertFalse(rows.contains("陪诊服务"));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.banner_viewpager)).getAdapter().getCount());
    }

    @Test
    public void forcedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        laterRun();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend.state().setVersion("9.0", "2", "必须更新");
        launch(WelcomeActivity.class);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "DochomeResident.apk");
        assertEquals("PK\003\004 stand-in update package", new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1"));
        assertEquals("content://com.dallerio.dochomeresident.fileprovider/external/DochomeResident.apk",
                install.getData().toString());
    }

    @Test
    public void optionalUpdateCanWaitAndOfflineStops() {
        laterRun();
        Backend.state().setVersion("9.0", "1", "新版本说明");
        launch(WelcomeActivity.class);
        waitFor("the update offer", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog offer = (AlertDialog) latestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("新版本说明"));
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        WelcomeActivity offline = launch(WelcomeActivity.class);
        waitFor("the offline notice", () -> offline.findViewById(R.id.no_connection).getVisibility() == View.VISIBLE);
        assertEquals("你的网络出错啦！", latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
