/*
 * Tests placing an order through SubmitOrderActivity. One test fills every field through its
 * pickers and dialogs, then checks the traffic fee, the total and every stored field. The other
 * presses submit with each required field missing in turn and checks the toast each time.
 * Submitting returns the intent for PayActivity. Submitting again from the same screen changes the
 * one stored order instead of adding a second.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dallerio.basic.activity.AddEditMyServiceAddressActivity;
import com.dallerio.basic.activity.AddFamilyActivity;
import com.dallerio.dochomeresident.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.Rec;

public class OrderPlaceTest extends OrderFlow {

    /**
     * Expected appointmentDate: the date 24 hours from now on the device clock plus the given
     * time. For example, tomorrow("09:00:00") gives that date followed by " 09:00:00".
     */
    private static String tomorrow(String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)) + " " + time;
    }

    @Test
    public void anOrderIsStoredWithWhatTheUserChose() throws Exception {
        logIn();
        // The user's userId is sent as securityId on the direct backend call below.
        String user = backend.state().userByPhone(PHONE).s("userId");
        // Saves an address directly in the backend, so the address dialog has it as row 1. The
        // stored order's servicePersonAddress later shows this address.
        post("serviceAddress.do", "verbId=saveServiceAddress&securityId=" + user + "&provinceName=" + enc("河南省")
                + "&cityName=" + enc("焦作市") + "&areaName=" + enc("中站区") + "&address=" + enc("冯封路1号")
                + "&houseNumber=" + enc("2号院") + "&latitude=35.2360&longitude=113.1830");
        SubmitOrderActivity submit = openSubmitOrder("S02");
        // Time slot 2 becomes tomorrow at 09:00:00 in the stored appointmentDate.
        pickTime(submit, 2);
        submit.findViewById(R.id.service_dept_tv).performClick();
        ServicePersonActivity nurses = launch(nextStarted());
        // Row 1 of the departments, then row 1 of their nurses; this choice is stored as
        // expectServiceNurseId 3002.
        row((AbsListView) nurses.findViewById(R.id.servicepersondept_listview), 1, R.id.dept_ll).performClick();
        row((AbsListView) nurses.findViewById(R.id.servicepersonnurse_listview), 1, R.id.nurse_ll).performClick();
        submit.findViewById(R.id.zhuyuankeshi_edit).performClick();
        HospitalizationDeptActivity depts = launch(nextStarted());
        row((AbsListView) depts.findViewById(R.id.gridview), 1, R.id.name_tv).performClick();
        submit.findViewById(R.id.haocainame_tv).performClick();
        SelectConsumablespackageListActivity materials = launch(nextStarted());
        // Row 1 is package M04, whose 45 counts in the total below.
        row((AbsListView) materials.findViewById(R.id.listview), 1, R.id.item_rl).performClick();
        materials.findViewById(R.id.sure_tv).performClick();

        submit.findViewById(R.id.service_object_tv).performClick();
        loaded();
        Dialog patients = latestDialog();
        // The add button only has to start AddFamilyActivity; the patient is then picked from the
        // dialog, which is still open.
        patients.findViewById(R.id.add_bt).performClick();
        started(AddFamilyActivity.class);
        tap((RecyclerView) patients.findViewById(R.id.service_object_recy), 0);
        submit.findViewById(R.id.service_address_tv).performClick();
        loaded();
        Dialog addresses = latestDialog();
        addresses.findViewById(R.id.add_address_bt).performClick();
        started(AddEditMyServiceAddressActivity.class);
        tap((RecyclerView) addresses.findViewById(R.id.service_address_recy), 1);
        loaded();
        // The "cannot" car choice ends up as the last part of the stored illness text.
        submit.findViewById(R.id.buneng_ll).performClick();
        loaded();
        addPhoto(submit);

        // 5.79 km from the hospital: (10 + (5.79 - 3) x 2) x 2 trips
        assertEquals("¥ 31.16", ((TextView) submit.findViewById(R.id.jiaotongfeimoney_tv)).getText().toString());
        submit.findViewById(R.id.jtfdetail_tv).performClick();
        // The fee dialog shows the same sum as per-trip fee x 2 trips x 1.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("订单交通费总额：15.58 x 2 x 1=31.16元"));
        // 80 - 10 coupon + 45 consumables + 31.16 traffic
        assertTrue(texts(submit).contains("¥  146.16"));
        Intent pay = submit(submit);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());

        List<Rec> orders = backend.state().orders;
        assertEquals(1, orders.size());
        Rec o = orders.get(0);
        assertEquals("S02", o.s("serviceCode"));
        assertEquals("张三", o.s("servicePersonName"));
        assertEquals("河南省 焦作市 中站区 冯封路1号 2号院", o.s("servicePersonAddress"));
        assertEquals(tomorrow("09:00:00"), o.s("appointmentDate"));
        assertEquals("3002", o.s("expectServiceNurseId"));
        assertEquals("M04", o.s("materialPackageId"));
        assertEquals("31.16", o.s("trafficTotalAmount"));
        assertEquals("146.16", o.s("paymentAmount"));
        // The illness field joins the hospital department, the description and the car choice into
        // one text.
        assertTrue(o.s("illness"), o.s("illness").contains("住院科室：外科") && o.s("illness").contains("伤口红肿渗液")
                && o.s("illness").endsWith("不能派车接护士"));
        // The uploaded photo is stored under "files" plus the order's illnessPicArr.
        assertTrue(backend.state().files.containsKey("files" + o.s("illnessPicArr")));
        assertEquals("0", o.s("paymentStatus"));

        // back from paying, the user changes the time and submits again: the same order changes
        pickTime(submit, 3);
        resubmit(submit);
        // orders and o are the backend's live objects, so the new date shows on o itself and the
        // count stays 1.
        assertEquals(1, orders.size());
        assertEquals(tomorrow("10:00:00"), o.s("appointmentDate"));
    }

    @Test
    public void submittingChecksTheAgreementPatientAddressTimeCarAndIllness() {
        // Changes the shared backend state under its lock, as the other tests do when they read
        // it.
        synchronized (backend.state()) {
            // a default patient without a phone: the form starts with no patient and no address
            backend.state().members.get(0).put("mobelPhone", "");
        }
        logIn();
        SubmitOrderActivity submit = openSubmitOrder("S01");
        // Each press of submit reports only the first missing item, in this order: agreement,
        // patient, address, time, car, illness.
        asks(submit, "请阅读并同意页面下方家庭医护保险协议");
        submit.findViewById(R.id.selectduigou_img).performClick();
        asks(submit, "服务对象不能为空");
        choose(submit, R.id.service_object_tv, R.id.service_object_recy);
        asks(submit, "服务地址不能为空");
        choose(submit, R.id.service_address_tv, R.id.service_address_recy);
        asks(submit, "服务时间不能为空");
        pickTime(submit, 2);
        asks(submit, "请确定可否派车接护士");
        submit.findViewById(R.id.keyi_ll).performClick();
        asks(submit, "病情描述不能为空");
        // None of the refused submits stored an order.
        assertTrue(backend.state().orders.isEmpty());
        type(submit, R.id.describe_et, "头晕");
        submit.findViewById(R.id.suborder_tv).performClick();
        started(PayActivity.class);
    }

    /**
     * Presses submit and expects exactly this message as the latest toast.
     */
    private static void asks(SubmitOrderActivity submit, String message) {
        submit.findViewById(R.id.suborder_tv).performClick();
        assertEquals(message, latestToast());
    }

    /** Opens the field's picker dialog and takes its first row. */
    private static void choose(SubmitOrderActivity submit, int field, int list) {
        submit.findViewById(field).performClick();
        // The first loaded() waits for the dialog's rows; the second waits for the effect of the
        // choice on the form.
        loaded();
        tap((RecyclerView) latestDialog().findViewById(list), 0);
        loaded();
    }
}
