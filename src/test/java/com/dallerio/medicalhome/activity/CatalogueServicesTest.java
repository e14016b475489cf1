/*
 * Covers the service lists: a category list, the all-services screen with department tabs and a
 * search, and an institution's services with their own search. It also covers an empty category,
 * the login prompt when a row is tapped while logged out, and the cached list shown with the
 * backend stopped. The last test recreates the all-services screen. Each list is opened by a click
 * on the main screen, then by launching the intent that click started. Assertions wait on visible
 * texts because replies arrive asynchronously. service reads the code from the bean a detail
 * intent carries.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.CatalogueBase;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MedicalServiceBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

public class CatalogueServicesTest extends CatalogueBase {

    @Test
    public void aCategoryAllServicesAndAnInstitutionListTheirServices() {
        logIn();
        MainActivity main = home();
        main.findViewById(R.id.zdhl_ll).performClick();
        ServiceListActivity category = launch(started(ServiceListActivity.class));
        waitFor("the category", () -> texts(category).contains("PICC维护"));
        assertEquals("专科护理", ((TextView) category.findViewById(R.id.title)).getText().toString());
        assertFalse(texts(category).contains("导尿管护理"));
        assertFalse(texts(category).contains("静脉采血"));
        ListView rows = category.findViewById(R.id.more_service_XListView);
        // Position 1 is the second row; performItemClick takes the row view, its position and an
        // id, and here the tapped row is S03.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals("S03", service(started(MedicalHomeServiceDetailsActivity.class)));

        main.findViewById(R.id.search_ll).performClick();
        MoreServiceListActivity all = launch(started(MoreServiceListActivity.class));
        // The search filters only the lists already loaded: 全部's and the next tab's, 基础护理's, which both show 静脉采血.
        waitFor("the departments and the first two tabs' services", () -> texts(all).contains("康复护理")
                && texts(all).contains("中医推拿") && Collections.frequency(texts(all), "静脉采血") == 2);
        assertTrue(texts(all).containsAll(Arrays.asList("全部", "基础护理", "新生儿护理", "PICC维护")));
        assertFalse(texts(all).contains("护士陪诊"));
        // Typing 推拿 narrows the loaded lists to matching names, so 静脉采血 goes and 中医推拿 stays.
        type(all, R.id.search_edit, "推拿");
        waitFor("the search", () -> !texts(all).contains("静脉采血"));
        assertTrue(texts(all).contains("中医推拿"));

        ListView units = main.findViewById(R.id.service_hsp_listview);
        // Tapping the first institution in the home screen list opens that institution's service
        // screen.
        units.performItemClick(units.getChildAt(0), 0, 0);
        ServiceHspActivity unit = launch(started(ServiceHspActivity.class));
        waitFor("its services", () -> texts(unit).contains("新生儿护理"));
        assertFalse(texts(unit).contains("中医推拿"));
        // Lower-case picc still finds PICC维护, so the institution search matches without regard to
        // case.
        type(unit, R.id.et_search, "picc");
        waitFor("the search", () -> !texts(unit).contains("新生儿护理"));
        assertTrue(texts(unit).contains("PICC维护"));
        ListView list = unit.findViewById(R.id.xlistview);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = started(MedicalHomeServiceDetailsActivity.class);
        assertEquals("S03", service(detail));
        // The detail intent also carries the institution's name under hspName.
        assertEquals("焦作市第一人民医院", detail.getStringExtra("hspName"));
    }

    @Test
    public void aCategoryListSaysWhenEmptyAsksForLoginAndShowsItsCacheOffline() {
        // Nobody is logged in during this test, which is why tapping a row below asks for a login.
        MainActivity main = home();
        main.findViewById(R.id.nurseph_ll).performClick();
        ServiceListActivity none = launch(started(ServiceListActivity.class));
        // The empty area becomes visible once the category's empty reply arrives; it names the
        // city and the category.
        waitFor("the empty note", () -> none.findViewById(R.id.noservicecanvas_ll).getVisibility() == View.VISIBLE);
        assertTrue(texts(none).containsAll(Arrays.asList("焦作市", "护士陪诊")));
        none.findViewById(R.id.findservice_tv).performClick();
        // The find-service link in the empty area finishes the list screen.
        assertTrue(none.isFinishing());

        main.findViewById(R.id.pdhl_ll).performClick();
        ServiceListActivity basic = launch(started(ServiceListActivity.class));
        waitFor("the category", () -> texts(basic).contains("伤口换药"));
        ListView rows = basic.findViewById(R.id.more_service_XListView);
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        assertEquals("ismain", started(LoginActivity.class).getStringExtra("ismain"));

        // Stopping the backend makes the next request fail; the list still shows 伤口换药 from the
        // earlier successful load.
        backend.stop();
        main.findViewById(R.id.pdhl_ll).performClick();
        ServiceListActivity offline = launch(started(ServiceListActivity.class));
        waitFor("the failure", () -> "网络不给力，请重新加载！".equals(latestToast()));
        assertTrue(texts(offline).contains("伤口换药"));
    }

    @Test
    public void allServicesComeBackWhenTheScreenIsRecreated() {
        // The screen is started directly with a city and an empty district, without the home
        // screen.
        Intent intent = new Intent(app, MoreServiceListActivity.class).putExtra("cityname", "焦作市").putExtra("quname", "");
        ActivityController<MoreServiceListActivity> all = Robolectric.buildActivity(MoreServiceListActivity.class, intent).setup();
        waitFor("the services", () -> texts(all.get()).contains("中医推拿"));
        // recreate destroys and rebuilds the screen, checking that both lists load again and the
        // search still works on them.
        all.recreate();
        waitFor("the services again", () -> texts(all.get()).contains("中医推拿") && texts(all.get()).contains("静脉采血"));
        type(all.get(), R.id.search_edit, "推拿");
        waitFor("the search", () -> !texts(all.get()).contains("静脉采血"));
    }

    private static String service(Intent detail) {
        return ((MedicalServiceBean) detail.getSerializableExtra("TAG_CLASS")).serviceCode;
    }
}
