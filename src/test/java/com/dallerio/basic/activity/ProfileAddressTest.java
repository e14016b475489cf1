/*
 * Walks the service-address screens through one list: listing, adding an address whose place comes
 * from the keyword search screen, editing the seeded first address, and deleting the added one.
 * After each step it checks both the record in the Backend's address list and the rendered text.
 * The address list screen is held by an ActivityController, so after each child screen finishes it
 * is paused and resumed before the wait for the changed rows. Each add, edit or delete screen is
 * started from the list and saves only after a confirmation dialog.
 */
package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;
import com.dallerio.gaodepoisearch.activity.LocationSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.Backend;
import backend.Rec;

public class ProfileAddressTest extends AppTest {

    @Test
    public void addressesAreListedAddedWithAPlaceEditedAndDeleted() {
        logIn();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        MainActivity main = launch(MainActivity.class);
        // The static cityaddress is emptied after MainActivity has launched and before any address
        // screen opens, so those screens start from an empty city.
        MainActivity.cityaddress = "";
        mineTab(main);
        main.findViewById(R.id.mine_address_tv).performClick();
        ActivityController<ServiceAddressActivity> addresses =
                Robolectric.buildActivity(ServiceAddressActivity.class, nextStarted()).setup();
        RecyclerView list = addresses.get().findViewById(R.id.myfamily_recy);
        // A row joins province, city, district, street and house number into one string, which is
        // how the seeded address is matched.
        waitFor("the list", () -> texts(list).contains("河南省 焦作市 解放区民主南路88号3号楼2单元501"));

        // add: a place found by keyword, a house number, default
        addresses.get().findViewById(R.id.addaddress_tv).performClick();
        AddEditMyServiceAddressActivity add = launch(nextStarted());
        add.findViewById(R.id.select_area_tv).performClick();
        LocationSelectActivity places = launch(nextStarted());
        type(places, R.id.poisearch_et, "龙源湖");
        places.findViewById(R.id.poisearch_tv).performClick();
        RecyclerView found = places.findViewById(R.id.poi_recy);
        // The result count is awaited before the texts are read; the keyword yields exactly one
        // place, with its name and a crossing.
        waitFor("the places found", () -> found.getChildCount() == 1);
        assertEquals(Arrays.asList("龙源湖公园", "人民路与迎宾路交叉口"), texts(found));
        tap(found, 0);
        // Choosing a place fills the area text with province, city, district and place name; the
        // house number is typed separately.
        assertEquals("河南省 焦作市 山阳区龙源湖公园", ((TextView) add.findViewById(R.id.select_area_tv)).getText().toString());
        type(add, R.id.address_et, "5号楼101");
        add.findViewById(R.id.setdefault_ll).performClick();
        add.findViewById(R.id.save_bt).performClick();
        latestDialog().findViewById(R.id.summit_tv).performClick();
        waitFor("the address to be saved", add::isFinishing);
        // The new record is the last in the Backend list; its address holds the place name, not
        // the typed house number, and defaultFlag "1" comes from tapping setdefault_ll.
        Rec saved = Backend.state().addresses.get(Backend.state().addresses.size() - 1);
        assertEquals("龙源湖公园", saved.s("address"));
        assertEquals("山阳区", saved.s("areaName"));
        assertEquals("35.21", saved.s("latitude"));
        assertEquals("1", saved.s("defaultFlag"));
        // Pausing and resuming the list screen comes before waiting for the new row.
        addresses.pause().resume();
        // The shown row is the area text with the house number appended.
        String shown = "河南省 焦作市 山阳区龙源湖公园5号楼101";
        waitFor("the list with the new address", () -> texts(list).contains(shown));

        // edit the house number of the first address; every field sent is stored, the empty town too
        tap(list, position(list, "河南省 焦作市 解放区民主南路88号3号楼2单元501"));
        AddEditMyServiceAddressActivity edit = launch(nextStarted());
        type(edit, R.id.address_et, "6号楼202");
        edit.findViewById(R.id.save_bt).performClick();
        latestDialog().findViewById(R.id.summit_tv).performClick();
        waitFor("the change to be saved", edit::isFinishing);
        Rec first = Backend.state().addresses.get(0);
        assertEquals("6号楼202", first.s("houseNumber"));
        // The raw value is read through get and must be the empty string, not absent.
        assertEquals("", first.get("townName"));
        addresses.pause().resume();
        waitFor("the list with the change", () -> texts(list).contains("河南省 焦作市 解放区民主南路88号6号楼202"));

        // delete
        tap(list, position(list, shown));
        AddEditMyServiceAddressActivity delete = launch(nextStarted());
        // On an existing address, the function text deletes it after the dialog_submit
        // confirmation.
        delete.findViewById(R.id.function_textview).performClick();
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        waitFor("the address to be deleted", delete::isFinishing);
        // The check looks for the saved record itself in the Backend list.
        assertFalse(Backend.state().addresses.contains(saved));
        addresses.pause().resume();
        waitFor("the list without it", () -> !texts(list).contains(shown));
    }
}
