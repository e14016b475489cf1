/*
 * Covers the start flow from the welcome screen. On a first run, the consent dialog either stores
 * acceptance and opens the feature guide, which leads to the main screen, or closes the app when
 * refused. A version check against the backend then decides what happens: update flag "2"
 * downloads the package and opens the installer, "1" offers an update that can be put off, and "0"
 * or a failed check start the app as usual. With no network, the app shows an offline notice and
 * starts nothing. The version tests begin with laterRun() from the base class.
 */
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

import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

public class StartFlowTest extends AppTest {

    private String consent() {
        // An empty string means no consent was stored, which the refusal test checks.
        return app.getSharedPreferences("appConfig", Context.MODE_PRIVATE).getString("appPowerOk", "");
    }

    @Test
    public void firstRunKeepsTheConsentAndPassesTheGuideToMain() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertTrue(latestDialog().isShowing());
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        // Accepting stores "0", and the welcome screen stays open while the guide starts.
        assertEquals("0", consent());
        assertFalse(welcome.isFinishing());
        Intent guide = started(NewFeaturesActivity.class);
        // The guide's first-run flag is cleared as soon as the guide is started.
        assertFalse(app.getSharedPreferences("NewFirst", 0).getBoolean("FIRST", true));

        NewFeaturesActivity features = launch(guide);
        View go = features.findViewById(R.id.goto_login_tv);
        // The go-to-login button stays hidden on the first guide page and appears only on the
        // second.
        assertEquals(View.GONE, go.getVisibility());
        ((ViewPager) features.findViewById(R.id.bannerViewPager)).setCurrentItem(1, false);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        // The button leads to the main screen and finishes the guide.
        started(MainActivity.class);
        assertTrue(features.isFinishing());
    }

    @Test
    public void refusingTheConsentFinishes() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        latestDialog().findViewById(R.id.dialog_cancle).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals("", consent());
    }

    @Test
    public void forcedUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        laterRun();
        // Mounted external storage is needed for the package to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are the version, the update flag and the notice text; flag "2" forces the
        // update.
        Backend.state().setVersion("9.0", "2", "必须更新");
        launch(WelcomeActivity.class);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "DochomeResident.apk");
        // The downloaded bytes must match what the backend serves. ISO-8859-1 maps each byte to
        // exactly one character, so the comparison is byte for byte.
        assertEquals("PK\003\004 stand-in update package", new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1"));
        // The installer gets a FileProvider content URI for the file, not a file path.
        assertEquals("content://com.dallerio.dochomeresident.fileprovider/external/DochomeResident.apk",
                install.getData().toString());
    }

    @Test
    public void aNewerVersionWithoutAnUpdateFlagStartsAsUsual() {
        laterRun();
        Backend.state().setVersion("9.0", "0", "");
        launch(WelcomeActivity.class);
        started(MainActivity.class);
    }

    @Test
    public void aFailedVersionCheckStartsAsUsual() {
        laterRun();
        backend.stop();
        launch(WelcomeActivity.class);
        started(MainActivity.class);
    }

    @Test
    public void optionalUpdateCanWaitAndOfflineStops() {
        laterRun();
        Backend.state().setVersion("9.0", "1", "新版本说明");
        launch(WelcomeActivity.class);
        waitFor("the update offer", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog offer = (AlertDialog) latestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("新版本说明"));
        // The negative button puts off the update, and the app goes on to the main screen.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        started(MainActivity.class);

        // With the default network inactive, the welcome screen shows its offline notice and
        // starts no other screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        WelcomeActivity offline = launch(WelcomeActivity.class);
        waitFor("the offline notice", () -> offline.findViewById(R.id.no_connection).getVisibility() == View.VISIBLE);
        assertEquals("你的网络出错啦！", latestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
