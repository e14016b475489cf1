package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;
import backend.Rec;

public class ProfileFamilyTest extends AppTest {

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row of the list as a finger would (not so soon after a tap that it makes a double tap). */
    static void tap(RecyclerView list, View row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Lets the home tab's own thread, which loads the default city 2 s after the main screen starts, run within
     * the test: later it would show its dialog in the next test.
     */
    public static void homeTabLoaded(long mainStarted) {
        settle(3000 - (System.currentTimeMillis() - mainStarted));
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void familyMembersAreListedAddedChangedAndDeleted() {
        logIn();
        long started = System.currentTimeMillis();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_mine_tv).performClick();
        settle(100);
        main.findViewById(R.id.mine_family_tv).performClick();
        ActivityController<MyFamilyActivity> family = Robolectric.buildActivity(MyFamilyActivity.class, nextStarted()).setup();
        RecyclerView list = family.get().findViewById(R.id.myfamily_recy);
        waitFor("the list", () -> texts(list).contains("李秀英"));
        assertTrue(texts(list).contains("张三"));

        // add
        family.get().findViewById(R.id.addfamily_tv).performClick();
        AddFamilyActivity add = launch(nextStarted());
        type(add, R.id.name_edit, "王芳");
        type(add, R.id.phone_edit, "13900000003");
        type(add, R.id.idno_edit, "410802198507120028");
        add.findViewById(R.id.function_textview).performClick();
        waitFor("the member to be added", add::isFinishing);
        family.pause().resume();
        waitFor("the list with the new member", () -> texts(list).contains("王芳"));

        // change
        tap(list, row(list, "王芳"));
        ModifyFamilyActivity modify = launch(nextStarted());
        type(modify, R.id.name_edit, "王芳芳");
        modify.findViewById(R.id.save_tv).performClick();
        waitFor("the change to be saved", modify::isFinishing);
        Rec added = Backend.state().members.get(Backend.state().members.size() - 1);
        assertEquals("王芳芳", added.s("name"));
        assertEquals("410802198507120028", added.s("idNo"));
        family.pause().resume();
        waitFor("the list with the changed name", () -> texts(list).contains("王芳芳"));

        // delete
        tap(list, row(list, "王芳芳"));
        ModifyFamilyActivity delete = launch(nextStarted());
        delete.findViewById(R.id.function_textview).performClick();
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        waitFor("the member to be deleted", delete::isFinishing);
        assertFalse(Backend.state().members.contains(added));
        family.pause().resume();
        waitFor("the list without the member", () -> !texts(list).contains("王芳芳"));
        assertTrue(texts(list).contains("李秀英"));
        homeTabLoaded(started);
    }
}
