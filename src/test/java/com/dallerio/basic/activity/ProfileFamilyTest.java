/*
 * Drives the family-member screens end to end against the backend. After logging in, it opens the
 * family list from the mine tab and adds a member through the add screen. It then renames that
 * member and changes their phone number on the modify screen, and finally deletes them after
 * confirming the dialog. Each time a child screen finishes, the list activity is paused and
 * resumed, and the test waits for the list text to change. The backend's member records are
 * checked directly, so the saved fields are proven as well as the shown ones.
 */
package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Rec;

public class ProfileFamilyTest extends AppTest {

    @Test
    public void familyMembersAreListedAddedChangedAndDeleted() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        mineTab(main);
        main.findViewById(R.id.mine_family_tv).performClick();
        // The click only queues an intent. Building a controller from it keeps a handle, so the
        // list activity can later be paused and resumed.
        ActivityController<MyFamilyActivity> family = Robolectric.buildActivity(MyFamilyActivity.class, nextStarted()).setup();
        RecyclerView list = family.get().findViewById(R.id.myfamily_recy);
        // The list fills asynchronously, so the test waits for one seeded member before asserting
        // on another.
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
        // Pausing and resuming mimics a return from the add screen, and the wait below expects the
        // list to show the new member after it.
        family.pause().resume();
        waitFor("the list with the new member", () -> texts(list).contains("王芳"));

        // change
        tap(list, position(list, "王芳"));
        ModifyFamilyActivity modify = launch(nextStarted());
        type(modify, R.id.name_edit, "王芳芳");
        // a number typed in stays when the field gets the focus again
        modify.findViewById(R.id.phone_edit).requestFocus();
        type(modify, R.id.phone_edit, "13900000005");
        modify.findViewById(R.id.idno_edit).requestFocus();
        modify.findViewById(R.id.phone_edit).requestFocus();
        modify.findViewById(R.id.save_tv).performClick();
        waitFor("the change to be saved", modify::isFinishing);
        // The member just added is taken as the last backend record, so this relies on an add
        // appending at the end.
        Rec added = Backend.state().members.get(Backend.state().members.size() - 1);
        assertEquals("王芳芳", added.s("name"));
        // The ID number was never retyped on the modify screen, so it must carry over from the add
        // unchanged.
        assertEquals("410802198507120028", added.s("idNo"));
        assertEquals("13900000005", added.s("mobelPhone"));
        family.pause().resume();
        waitFor("the list with the changed name", () -> texts(list).contains("王芳芳"));

        // delete
        tap(list, position(list, "王芳芳"));
        ModifyFamilyActivity delete = launch(nextStarted());
        delete.findViewById(R.id.function_textview).performClick();
        // The delete only happens once the confirmation dialog's submit button is pressed.
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        waitFor("the member to be deleted", delete::isFinishing);
        // The same record object is looked up again, so this proves that exact record was removed.
        assertFalse(Backend.state().members.contains(added));
        family.pause().resume();
        waitFor("the list without the member", () -> !texts(list).contains("王芳芳"));
        // A seeded member must survive the deletion of the added one.
        assertTrue(texts(list).contains("李秀英"));
    }
}
