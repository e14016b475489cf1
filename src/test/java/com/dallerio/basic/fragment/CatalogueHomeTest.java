/*
 * Tests the home tab using the CatalogueBase helpers. Starting from the welcome screen, it checks
 * the current city's units, the recommended services sorted by purchases, the banner adverts and
 * sharing. It drives the QR scanner with synthetic NV21 preview frames built by frame(). It also
 * changes city through the picker's letter index and search, checks the logged-out and empty-city
 * cases, and pages the recommended list. Some tests add records to backend state before opening
 * home.
 */
package com.dallerio.basic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.CatalogueBase;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.WelcomeActivity;
import com.dallerio.common.Constant;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.HttpsServicenamedetailActivity;
import com.dallerio.medicalhome.activity.LocationCityActivity;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.zxing.QRScannerActivity;
import com.dallerio.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Rec;

public class CatalogueHomeTest extends CatalogueBase {

    @Test
    public void fromTheStartHomeShowsTheCitysUnitsAdvertsAndServices() {
        logIn();
        laterRun();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        MainActivity main = home(launch(started(MainActivity.class)));
        assertTrue(welcome.isFinishing());
        List<String> shown = texts(main);
        assertTrue(shown.contains("焦作市中医院"));
        // A unit belonging to another city must not appear.
        assertFalse(shown.contains("郑州市中心医院"));
        // recommended: the city's services, most bought first
        assertTrue(shown.indexOf("静脉采血") < shown.indexOf("伤口换药") && shown.indexOf("伤口换药") < shown.indexOf("中医推拿"));
        // A service offered only in another city is left out.
        assertFalse(shown.contains("陪诊服务"));
        ViewPager banner = main.findViewById(R.id.banner_viewpager);
        // This city has three adverts; after switching cities, the other city shows two.
        assertEquals(3, banner.getAdapter().getCount());

        // the banner turns by itself; a tap opens the advert shown
        int shownAdvert = banner.getCurrentItem() + 1;
        touch(banner, 50, 50, 0);
        Intent advert = started(HttpsServicenamedetailActivity.class);
        assertTrue(advert.getStringExtra("url").endsWith("/advert/advert.html?id=A0" + shownAdvert));

        main.findViewById(R.id.share_tv).performClick();
        // The share text ends with the path of the update package.
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).endsWith("/files/app-update.apk"));

        main.findViewById(R.id.recommended_service_listview).findViewById(R.id.item_ll).performClick();
        Intent detail = started(MedicalHomeServiceDetailsActivity.class);
        assertEquals("S01", ((MedicalServiceBean) detail.getSerializableExtra("TAG_CLASS")).serviceCode);
        // The detail screen receives the service bean and the code H01 under tag_text.
        assertEquals("H01", detail.getStringExtra("tag_text"));
    }

    @Test
    public void theScannerShowsWhatAQrCodeInThePreviewSaysAndLightsTheTorch() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.scan_img).performClick();
        QRScannerActivity scanner = launch(started(QRScannerActivity.class));
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            // The fake surface holder never calls its callbacks itself. Calling surfaceCreated
            // here is what opens the camera and starts the preview.
            c.surfaceCreated(preview.getHolder());
        }
        Camera camera = CameraManager.get().getCamera();
        assertTrue(shadowOf(camera).isPreviewing());

        // a frame without a code shows nothing and asks for the next frame
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        settle(500);
        // After a blank frame, no result dialog may appear.
        assertFalse(latestDialog() instanceof AlertDialog);
        String url = Constant.ARE_APP_WEB + "/agreement/agreement.html";
        byte[] code = frame(camera, url);
        waitFor("the scan result", () -> {
            // The same frame is fed on each poll until the dialog shows, so the test does not
            // depend on which frame the scanner decodes.
            shadowOf(camera).invokePreviewCallback(code);
            return latestDialog() instanceof AlertDialog && latestDialog().isShowing();
        });
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(url));

        scanner.findViewById(R.id.light_tv).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraManager.get().getCamera().getParameters().getFlashMode());
        scanner.findViewById(R.id.light_tv).performClick();
        // A second tap turns the torch off again.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraManager.get().getCamera().getParameters().getFlashMode());

        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(url, started(HttpsWebViewActivity.class).getStringExtra("urlAddress"));
        assertTrue(scanner.isFinishing());
    }

    /** A preview frame (NV21) of the camera's preview size showing the text as a QR code, or blank. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // The code is encoded as a square the height of the frame, so it fits.
        BitMatrix qr = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h, h);
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes. For example,
        // 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is neutral chroma. The luma part is overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Dark modules get luma 0 and everything else 255. Columns at h or beyond stay
                // white.
                nv21[y * w + x] = (byte) (qr != null && x < h && qr.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void choosingACityReloadsTheHomeTabForIt() {
        MainActivity main = home();
        main.findViewById(R.id.city_tv).performClick();
        Intent pick = started(LocationCityActivity.class);
        // The picker is told the current city.
        assertEquals("焦作市", pick.getStringExtra("dqcityname"));
        LocationCityActivity cities = launch(pick);
        waitFor("the cities", () -> texts(cities).contains("郑州市"));
        // by initial, each letter shown once above its cities
        assertEquals(Arrays.asList("J", "焦作市", "L", "洛阳市", "X", "新乡市", "Z", "郑州市"), rows(cities));
        View letters = cities.findViewById(R.id.words);
        // At 25.5/26 of the index height, the touch lands in the middle of the 26th letter slot,
        // Z. For example, with a height of 520, y = 510, which falls in the slot from 500 to 520.
        touch(letters, 5, letters.getHeight() * 25.5f / 26, 0);
        assertEquals("Z", ((TextView) cities.findViewById(R.id.tv)).getText().toString());
        EditText search = cities.findViewById(R.id.et_search);
        search.setText("xx");
        // A Latin query and a Chinese character each narrow the list to one city under its letter.
        waitFor("新乡市 alone", () -> Arrays.asList("X", "新乡市").equals(rows(cities)));
        search.setText("郑");
        waitFor("郑州市 alone", () -> Arrays.asList("Z", "郑州市").equals(rows(cities)));

        ((ListView) cities.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.selector_rl).performClick();
        assertTrue(cities.isFinishing());
        waitFor("the other city's home", () -> texts(main).contains("郑州市中心医院") && texts(main).contains("陪诊服务"));
        assertFalse(texts(main).contains("焦作市第一人民医院"));
        assertFalse(texts(main).contains("静脉采血"));
        // The city label keeps two trailing spaces.
        assertEquals("郑州市  ", ((TextView) main.findViewById(R.id.city_tv)).getText().toString());
        // Choosing a city also sets the static city code that MainActivity exposes.
        assertEquals("0371", MainActivity.citycode);
        waitFor("its adverts", () -> ((ViewPager) main.findViewById(R.id.banner_viewpager)).getAdapter().getCount() == 2);
    }

    private static List<String> rows(LocationCityActivity cities) {
        // The texts include the letter headers as well as the city names.
        return texts(cities.findViewById(R.id.list));
    }

    @Test
    public void withoutLoginOrServicesTheHomeTabSendsToLoginOrSaysSo() {
        MainActivity main = home();
        main.findViewById(R.id.recommended_service_listview).findViewById(R.id.item_ll).performClick();
        // When logged out, opening a service sends the user to login with the ismain extra.
        assertEquals("ismain", started(LoginActivity.class).getStringExtra("ismain"));

        // This city has no services, so home shows an empty notice and hides the unit and
        // recommended headings.
        pickCity("新乡市", "0373");
        waitFor("the empty city", () -> texts(main).contains("当前城市暂无服务") && !texts(main).contains("静脉采血"));
        assertFalse(texts(main).contains("服务机构"));
        assertFalse(texts(main).contains("推荐服务"));
        main.findViewById(R.id.pdhl_ll).performClick();
        assertEquals("所在城市暂无服务", latestToast());
        // The tile only shows a toast and starts no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        touch(main.findViewById(R.id.banner_viewpager), 50, 50, 0);
        started(LoginActivity.class);
        // When logged out, a banner tap goes to login and finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void recommendedServicesLoadMoreByPagesAndAFailedReloadSaysSo() {
        synchronized (Backend.state()) {
            List<Rec> services = Backend.state().cat("services");
            for (int i = 1; i <= 6; i++) {
                // Six copies of the first service are added, with codes X1 to X6 and purchase
                // counts 1 to 6, so their order by purchases is known.
                services.add(new Rec(services.get(0)).set("serviceCode", "X" + i).set("serviceName", "加项" + i).set("buyCount", "" + i));
            }
        }
        MainActivity main = home();
        ListView list = main.findViewById(R.id.recommended_service_listview);
        assertTrue(texts(list).contains("加项3"));
        // Sorted by purchases, the page break falls between the copies with counts 3 and 2.
        assertFalse(texts(list).contains("加项2"));
        clickText(list, "点击加载更多");
        waitFor("page 2", () -> texts(list).contains("加项1"));
        assertTrue(texts(list).contains("没有更多了"));
        assertEquals(12, rows(list));
        // back to the tab from another: the list starts again from page 1
        main.findViewById(R.id.tab_mine_tv).performClick();
        main.findViewById(R.id.tab_home_tv).performClick();
        waitFor("page 1 again", () -> rows(list) == 10);
        assertTrue(texts(list).contains("加项3"));
        clickText(list, "点击加载更多");
        waitFor("page 2 again", () -> rows(list) == 12);

        backend.stop();
        // The list is dragged down 400 dp, scaled to pixels by the screen density, to ask for a
        // reload against the stopped backend.
        touch(list, 100, 10, 400 * app.getResources().getDisplayMetrics().density);
        waitFor("the failure", () -> "网络不给力，请下滑页面重新加载！".equals(latestToast()));
        // Rows already loaded stay after a failed reload.
        assertTrue(texts(list).contains("加项1"));
    }
}
