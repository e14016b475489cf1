/*
 * Saves service S01 as the user's favourite on the backend and opens the favourites list from the
 * mine tab, then checks two things: tapping its row starts the service details screen carrying
 * that service, and cancelling empties the backend's collects and shows the no-service view and a
 * toast.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MedicalServiceBean;

import org.junit.Test;

import java.util.Arrays;

import backend.Backend;

/** The mine tab's favourites. */
public class PersonalFavouritesTest extends AppTest {

    @Test
    public void theFavouriteIsListedOpensItsServiceAndCancels() {
        post("collection.do", "verbId=colleteService&serviceCode=S01&userId=" + userId());
        CollectionServiceActivity list = fromMine(R.id.mine_collect_tv);
        ListView rows = list.findViewById(R.id.service_XListView);
        waitFor("the list", () -> texts(rows).contains("静脉采血"));

        // ListView positions count header views, so this position is the first data row rather
        // than a header.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        MedicalServiceBean service = (MedicalServiceBean) started(MedicalHomeServiceDetailsActivity.class).getSerializableExtra("TAG_CLASS");
        assertEquals(Arrays.asList("S01", "静脉采血"), Arrays.asList(service.serviceCode, service.serviceName));

        list.findViewById(R.id.cancel_tv).performClick();
        waitFor("the cancel", () -> Backend.state().collects.isEmpty());
        waitFor("the empty list", () -> list.findViewById(R.id.noservicecanvas_ll).isShown());
        assertEquals("取消成功", latestToast());
    }
}
