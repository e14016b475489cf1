/*
 * Drives the common-patient add and modify screens against the test backend and checks what the
 * backend stores. The test logs in and fills the add form. It gets an SMS code through smsCode,
 * confirms the relation popup and saves. It then reads the patient back through the backend's
 * getCommonPatient list and hands the last bean to the modify screen, where the phone is changed.
 * The Rec taken after adding is asserted again at the end, so the modify has to change that same
 * stored record rather than add another.
 */
package com.dallerio.commonpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dallerio.AppTest;
import com.dallerio.commonpatient.bean.CommonPatientBean;
import com.dallerio.dochomeresident.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;
import backend.Rec;

public class ProfilePatientTest extends AppTest {

    /** Asks for the SMS code of the phone in the screen's phone field and types what the phone received. */
    private static void smsCode(Activity a, String phone) {
        // Clearing earlier toasts makes the wait below react only to the toast this request shows,
        // not to one left from a previous step.
        ShadowToast.reset();
        a.findViewById(R.id.get_identifying_code1).performClick();
        waitFor("the SMS code", () -> "发送短信成功！".equals(latestToast()));
        // The code is taken from the backend's record of the last SMS sent to that phone, so the
        // phone typed into the form and the one passed here must match.
        type(a, R.id.verification_code, Backend.lastSms(phone));
    }

    @Test
    public void commonPatientsAreAddedAndModified() {
        logIn();
        String userId = userId();

        // add, as the patient picker of the service payment starts it
        CommonPatientAddActivity add = launch(new Intent(app, CommonPatientAddActivity.class));
        type(add, R.id.common_add_patient_name_edit, "赵六");
        type(add, R.id.common_add_patient_idNo_edit, "410802198507120028");
        type(add, R.id.common_add_patient_phone_edit, "13900000004");
        smsCode(add, "13900000004");
        add.findViewById(R.id.common_add_patient_relationship_edit).performClick();
        waitFor("the relations", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow relations = shadowOf(app).getLatestPopupWindow();
        relations.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("亲属", ((EditText) add.findViewById(R.id.common_add_patient_relationship_edit)).getText().toString());
        add.findViewById(R.id.complete_common_patient_add_btn).performClick();
        waitFor("the patient to be saved", add::isFinishing);
        // The new member is taken as the last entry of the backend list, which relies on saving
        // appending to it.
        Rec patient = Backend.state().members.get(Backend.state().members.size() - 1);
        assertEquals("赵六", patient.s("name"));
        assertEquals(userId, patient.s("phoneUserId"));
        assertEquals("13900000004", patient.s("mobelPhone"));
        // Confirming the popup without choosing anything gives the label 亲属 on screen and
        // relationShip "1" in the stored record.
        assertEquals("1", patient.s("relationShip"));

        // modify the phone number, with the patient as the list of common patients gives it
        String list = post("commonPatient.do", "verbId=getCommonPatient&self=0&phoneUserId=" + userId);
        // The reply's data field holds the patients as an array; the last bean is taken as the one
        // just added, matching the append order relied on above.
        CommonPatientBean[] beans = new Gson().fromJson(JsonParser.parseString(list).getAsJsonObject().get("data"),
                CommonPatientBean[].class);
        Intent intent = new Intent(app, CommonPatientModifyActivity.class);
        intent.putExtra("relationshipBean", beans[beans.length - 1]);
        CommonPatientModifyActivity modify = launch(intent);
        type(modify, R.id.common_modify_patient_phone_edit, "13900000005");
        smsCode(modify, "13900000005");
        modify.findViewById(R.id.function_textview).performClick();
        waitFor("the change to be saved", modify::isFinishing);
        // The toast is read after the screen is finishing, so the success message has already been
        // shown by then.
        assertEquals("修改成功!", latestToast());
        assertEquals("13900000005", patient.s("mobelPhone"));
    }
}
