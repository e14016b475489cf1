/*
 * Covers the service detail screen: its description, favouring and unfavouring, sharing, calling,
 * buying, its term links and its handling of an unknown service code. The first test reaches a
 * detail from the home screen's recommended list while logged in. The second opens details
 * directly with a bean that holds only code and name. It is first logged out, then logged in with
 * an emptied ID number. reopen launches a fresh detail from the same intent, so the favourite
 * state is checked as the server reports it. open waits for S02's coupon so that its reply is in
 * before any tap.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dallerio.CatalogueBase;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.PersonalInformationActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MedicalServiceBean;

import org.junit.Test;

import backend.Backend;

public class CatalogueDetailsTest extends CatalogueBase {

    @Test
    public void aServiceShowsItsDetailAndIsFavouredSharedCalledAndBought() {
        logIn();
        // findViewById returns the first item_ll inside the recommended list, so this taps the
        // first recommended service, S01 in the backend data.
        home().findViewById(R.id.recommended_service_listview).findViewById(R.id.item_ll).performClick();
        MedicalHomeServiceDetailsActivity detail = launch(started(MedicalHomeServiceDetailsActivity.class));
        // The description is loaded into the WebView with loadDataWithBaseURL; once that call is
        // recorded, the detail reply has arrived.
        waitFor("the detail", () -> shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("采血、标本送检、报告推送"));
        assertTrue(texts(detail).contains("静脉采血"));

        View favourite = detail.findViewById(R.id.iscollection_tv);
        favourite.performClick();
        waitFor("the favourite", () -> favourite.isSelected());
        assertEquals("收藏成功", latestToast());
        // The favourite is stored on the backend as the first collect record, carrying the
        // service's code.
        assertEquals("S01", Backend.state().collects.get(0).s("serviceCode"));
        // Reading a freshly opened screen instead of the same view checks the state the server
        // returns, not the state the tap left behind.
        View reopened = reopen(detail);
        assertTrue(reopened.isSelected());
        reopened.performClick();
        waitFor("the cancel", () -> !reopened.isSelected());
        // Cancelling removes the only collect record, so the backend list is empty again.
        assertTrue(Backend.state().collects.isEmpty());
        assertFalse(reopen(detail).isSelected());

        detail.findViewById(R.id.share_btn).performClick();
        // The shared text ends with the service page link, which carries the service code.
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).endsWith("/service/serviceDetail.html?code=S01"));
        detail.findViewById(R.id.online_ask_lay).performClick();
        Intent call = nextStarted();
        // The contact button starts a direct call intent, not a dial screen, to the service's
        // phone number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0391-3920001", call.getDataString());
        detail.findViewById(R.id.buy_lay).performClick();
        Intent order = started(SubmitOrderActivity.class);
        // The order form receives a bean under TAG_CLASS with the same service code, plus the
        // resident agreement link.
        assertEquals("S01", ((MedicalServiceBean) order.getSerializableExtra("TAG_CLASS")).serviceCode);
        assertTrue(order.getStringExtra("residentProtocalLink").endsWith("/agreement/residentProtocal.html"));
    }

    @Test
    public void itsTermsOpenTheirPagesAndBuyingNeedsALoginAndAFullProfile() {
        // Nobody is logged in at this point, so buying leads to the login screen below.
        MedicalHomeServiceDetailsActivity detail = open("S02");
        detail.findViewById(R.id.service_terms_tv).performClick();
        assertTrue(started(HttpsWebViewActivity.class).getStringExtra("urlAddress").endsWith("/agreement/informedConsent.html"));
        detail.findViewById(R.id.insurance_guide_tv).performClick();
        assertTrue(started(HttpsWebViewActivity.class).getStringExtra("urlAddress").endsWith("/agreement/insuranceContract.html"));
        // The first text inside the coupon area is S02's coupon amount.
        assertEquals("¥ 10", texts(detail.findViewById(R.id.coupon_ll)).get(0));
        detail.findViewById(R.id.buy_lay).performClick();
        assertEquals("ismain", started(LoginActivity.class).getStringExtra("ismain"));

        logIn();
        // Clearing the stored ID number leaves the profile incomplete, so buying shows a prompt
        // instead of opening the order form.
        app.getSharedPreferences("userInfo", 0).edit().putString("idNo", "").commit();
        detail = open("S02");
        detail.findViewById(R.id.buy_lay).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("请完善您的个人信息（姓名，身份证号）"));
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        started(PersonalInformationActivity.class);

        // The backend has no service S99, so the screen shows a refusal toast and hides the
        // favourite and share buttons.
        MedicalHomeServiceDetailsActivity gone = open("S99");
        waitFor("the refusal", () -> "服务不存在或已下架".equals(latestToast()));
        assertFalse(gone.findViewById(R.id.iscollection_tv).isShown());
        assertFalse(gone.findViewById(R.id.share_btn).isShown());
        // a page without its detail opens nothing
        gone.findViewById(R.id.service_terms_tv).performClick();
        // A null next started activity means the terms tap on a page without its detail queued no
        // screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The favourite button of the detail opened again, once the server's reply and any later cached one are in. */
    private View reopen(MedicalHomeServiceDetailsActivity detail) {
        MedicalHomeServiceDetailsActivity again = launch(detail.getIntent());
        waitFor("the detail", () -> shadowOf((WebView) again.findViewById(R.id.webview)).getLastLoadDataWithBaseURL() != null);
        // The extra pause lets a second reply that arrives after the first, and would overwrite
        // the button, land before the state is read.
        settle(300);
        return again.findViewById(R.id.iscollection_tv);
    }

    /** The detail of a service as the lists start it, once its coupon (S02 has one) is shown. */
    private MedicalHomeServiceDetailsActivity open(String code) {
        MedicalServiceBean item = new MedicalServiceBean();
        item.serviceCode = code;
        // The code doubles as the name because the bean has nothing else filled in.
        item.serviceName = code;
        MedicalHomeServiceDetailsActivity detail = launch(new Intent(app, MedicalHomeServiceDetailsActivity.class).putExtra("TAG_CLASS", item));
        // Only S02 has a coupon area to wait for; for other codes the screen is returned at once,
        // so callers wait for what they need.
        if (code.equals("S02")) {
            waitFor("the reply", () -> detail.findViewById(R.id.coupon_ll).isShown());
        }
        return detail;
    }
}
