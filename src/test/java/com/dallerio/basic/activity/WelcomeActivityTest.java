package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;

import com.dallerio.application.SystemApplcation;
import com.dallerio.dochomeresident.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private String consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appConfig", Context.MODE_PRIVATE)
                .getString("appPowerOk", "");
    }

    @Test
    public void agreeingKeepsTheChoiceAndTheNextStartSkipsTheDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SystemApplcation);
        ActivityController<WelcomeActivity> first = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_submit).performClick();
        assertEquals("0", consent());
        assertFalse(first.get().isFinishing());

        ShadowDialog.reset();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingFinishes() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("", consent());
    }
}
