/*
 * Runs the face check from the mine tab through the profile screen and checks the result on the
 * backend and in local preferences. openFaceCheck keeps the main activity and the profile
 * controller in fields so that tests can later switch tabs or resume the profile. takeFace starts
 * the check and builds the liveness screen from the intent the check started. It waits for that
 * screen to finish and hands its result back through receiveResult. dialog finds a result dialog
 * by its text, since progress dialogs from other screens can be shown after it.
 */
package com.dallerio.facecheck.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dallerio.AppTest;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.ModifyPersonalInfoActivity;
import com.dallerio.dochomeresident.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class ProfileFaceCheckTest extends AppTest {

    /**
     * Kept across helper calls so a test can switch tabs on the main screen and later check which
     * tab is selected.
     */
    private MainActivity main;
    /**
     * Held as a controller rather than only the activity, so the success test can pause and resume
     * the profile to make it show the new flag.
     */
    private ActivityController<ModifyPersonalInfoActivity> profile;

    /** From the mine tab to the profile, then to the face check; answers the face check screen. */
    private FaceCheckInput openFaceCheck() {
        main = launch(MainActivity.class);
        mineTab(main);
        main.findViewById(R.id.mine_grxx_tv).performClick();
        // The profile is built with setup from the intent the mine tab started, which runs its
        // create, start and resume steps.
        profile = Robolectric.buildActivity(ModifyPersonalInfoActivity.class, nextStarted()).setup();
        profile.get().findViewById(R.id.facecheck_rl).performClick();
        return launch(nextStarted());
    }

    /** Taps the start button; the liveness screen (stand-in camera) answers one frame to the check screen. */
    private void takeFace(FaceCheckInput check) {
        check.findViewById(R.id.sure_tv).performClick();
        Intent camera = nextStarted();
        ActivityController<FaceCheckCameraExpActivity> liveness =
                Robolectric.buildActivity(FaceCheckCameraExpActivity.class, camera).setup();
        // The result code and intent of the liveness screen are read only once it is finishing, so
        // they are final when passed on.
        waitFor("the liveness screen to finish", () -> liveness.get().isFinishing());
        shadowOf(check).receiveResult(camera, shadowOf(liveness.get()).getResultCode(),
                shadowOf(liveness.get()).getResultIntent());
    }

    /** The showing dialog with this text, or null (other screens' progress dialogs may come later). */
    private static Dialog dialog(String text) {
        // Every dialog shown during the test is scanned; isShowing skips ones already dismissed,
        // and the first showing match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private String realNameFlag() {
        // Reads the flag from the same userInfo preferences the app writes, giving "" when none is
        // stored.
        return app.getSharedPreferences("userInfo", 0).getString("rnsbFlag", "");
    }

    @Test
    public void aMatchingFaceCheckSetsTheRealNameFlag() {
        logIn();
        FaceCheckInput check = openFaceCheck();
        takeFace(check);
        waitFor("the success dialog", () -> dialog("恭喜，您人脸核身成功！") != null);
        // The flag is checked both on the server record of the logged-in phone and in the local
        // preferences, so both writes are covered.
        assertEquals("1", Backend.state().userByPhone(PHONE).s("rnsbFlag"));
        assertEquals("1", realNameFlag());

        dialog("恭喜，您人脸核身成功！").findViewById(R.id.dialog_submit).performClick();
        assertTrue(check.isFinishing());
        // Pausing and resuming makes the profile show the new state: the verified label, and a
        // name field that can no longer be edited.
        profile.pause().resume();
        assertEquals("已核验", ((TextView) profile.get().findViewById(R.id.heyanflag_tv)).getText().toString());
        assertFalse(profile.get().findViewById(R.id.name_edit).isEnabled());
    }

    @Test
    public void aFaceCheckOfAnIdentityNotOnRecordFailsAndGivingUpLeadsToTheMineTab() {
        logIn();
        // the profile holds a made-up name: the identity service has no such resident
        synchronized (Backend.state()) {
            Backend.state().userByPhone(PHONE).put("name", "李四");
        }
        // Both the server record and the local preferences get the new name, so the check sends a
        // name with no matching resident whichever source the screen reads.
        app.getSharedPreferences("userInfo", 0).edit().putString("name", "李四").commit();
        FaceCheckInput check = openFaceCheck();
        // Moving the main screen to the home tab first lets the last assertion show that giving up
        // switches it back to the mine tab.
        main.findViewById(R.id.tab_home_tv).performClick();
        takeFace(check);
        waitFor("the failure dialog", () -> dialog("核验失败") != null);
        Dialog failed = dialog("核验失败");
        assertEquals("0", Backend.state().userByPhone(PHONE).s("rnsbFlag"));
        assertEquals("0", realNameFlag());

        // The cancel button of the failure dialog is the give-up action that finishes the check
        // screen.
        failed.findViewById(R.id.dialog_cancle).performClick();
        waitFor("the check to finish", check::isFinishing);
        assertTrue(main.findViewById(R.id.tab_mine_tv).isSelected());
    }
}
