/*
 * Checks the main screen's tab switching and its location-driven home list. Tabs are fragments
 * found by the tag "tab" plus their index. Switching is triggered by posting a BacktoHomeEvent on
 * the default EventBus, whose ishome field names the target tab; the main looper is then idled so
 * queued work has run before the tabs are inspected. The location test seeds a last known GPS fix
 * before launching. It then reads the city fields kept in static members of MainActivity and
 * SystemApplcation, and the rows the home list's adapter renders.
 */
package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.AppTest;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.event.BacktoHomeEvent;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.CollectionServiceActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MainTabsTest extends AppTest {

    /**
     * Returns null when no fragment with that tag has been added.
     */
    private static Fragment tab(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** The rows of the home tab's list, as the user sees them when scrolling. */
    private static List<String> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.recommended_service_listview);
        List<String> out = new ArrayList<>();
        // Each row is built through the adapter's getView with no recycled view, so rows scrolled
        // out of sight are included, unlike reading the ListView's children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static void backToHome(String which) {
        BacktoHomeEvent event = new BacktoHomeEvent();
        // The target tab is a string: these tests use "ismy" for the mine tab and "ishome" for the
        // first tab.
        event.ishome = which;
        EventBus.getDefault().post(event);
        // Idling runs whatever the post queued on the main looper, so the tab state is settled
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ismySelectsTheMineTabWhoseEntriesOpenTheirScreens() {
        logIn();
        MainActivity main = launch(MainActivity.class);
        backToHome("ismy");
        Fragment mine = tab(main, 3);
        assertTrue(mine.isVisible());
        assertTrue(tab(main, 0).isHidden());
        assertTrue(texts(mine.getView()).contains("张三"));

        // The entry ids and screen classes are paired by index: clicking an entry must start the
        // screen at the same position, so a new entry needs a screen added at the same index.
        int[] entries = {R.id.minehead_ll, R.id.mine_family_tv, R.id.mine_address_tv, R.id.mine_collect_tv,
                R.id.mine_evaluate_tv, R.id.mine_msg_tv, R.id.mine_setting_tv};
        Class<?>[] screens = {ModifyPersonalInfoActivity.class, MyFamilyActivity.class, ServiceAddressActivity.class,
                CollectionServiceActivity.class, MyEvaluateActivity.class, NewRemActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.getView().findViewById(entries[i]).performClick();
            started(screens[i]);
        }

        backToHome("ishome");
        assertTrue(tab(main, 0).isVisible());
        assertTrue(mine.isHidden());
    }

    @Test
    public void theDevicesLocationPicksTheCityOfTheHomeTab() {
        // These coordinates are the fix the screen must resolve to the city fields asserted below.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.7645);
        here.setLongitude(113.6820);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = launch(MainActivity.class);
        // The city checks run only once the list holds an entry for the located city, so they see
        // the state after the location was resolved.
        waitFor("the located city's services", () -> rows(main).contains("陪诊服务"));
        // The five statics are joined with | so a single failure shows them all: city, district,
        // city code, adcode, then the application's location city name.
        assertEquals("郑州市|金水区|0371|410105|郑州市", MainActivity.currentcityaddress + "|" + MainActivity.currentquaddress
                + "|" + MainActivity.currentcitycode + "|" + MainActivity.currentadcode + "|" + SystemApplcation.locationcityname);
        assertEquals("郑州市", ((TextView) main.findViewById(R.id.city_tv)).getText().toString().trim());
        List<String> rows = rows(main);
        assertTrue(rows.contains("郑州市中心医院"));
        // This row must be absent for this city, which shows the list is filtered by the location
        // and not merely extended.
        assertFalse(rows.contains("静脉采血"));
    }
}
