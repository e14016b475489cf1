/*
 * Drives the account screens through clicks against the backend each test gets fresh: registering,
 * password and SMS-code login, QQ sign-in that binds a phone, password reset, setting then
 * changing a password, logging out, and refusal messages. Results are checked three ways: screens
 * started, the app's userInfo preferences, and the backend's own state (SMS codes, captchas,
 * bindings) or a direct login request. getSmsCode gets through the image captcha popup that guards
 * the SMS code, and SmsInbox serves an inbox query so registration can read the code from a
 * message.
 */
package com.dallerio.basic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.dallerio.AppTest;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.dochomeresident.R;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.Backend;

/** Account jobs: register, password and SMS login, QQ sign-in with phone binding, passwords, log out. */
public class AccountJobsTest extends AppTest {

    /**
     * A phone these tests expect to be unregistered when a test starts, unlike the seeded PHONE,
     * which registration refuses.
     */
    private static final String NEW_PHONE = "13900000009";

    /** The phone's SMS inbox: one unread message. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Static, so the test sets it before notifying the inbox; query reads it at the time of
         * the call.
         */
        static String body;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI, selection or order, gets this same single unread row
            // carrying body.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "address", "read", "body"});
            c.addRow(new Object[]{1, "10690000", "0", body});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private SharedPreferences userInfo() {
        return app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Asks the backend directly, without the app; a reply containing flag "0" counts as a
     * successful login.
     */
    private static boolean logsIn(String phone, String password) {
        return post("login.do", "verbId=login&userName=" + phone + "&password=" + password).contains("\"flag\":\"0\"");
    }

    private static String captcha(String type) {
        // Locked on the backend's state, since the backend's threads write the captchas while the
        // app's requests run.
        synchronized (Backend.state()) {
            for (Map.Entry<String, String> e : Backend.state().captchas.entrySet()) {
                // Captcha keys end in "|" and the type, so type "2" (login) matches a key ending
                // "|2"; the first match is answered, null when none exists.
                if (e.getKey().endsWith("|" + type)) return e.getValue();
            }
        }
        return null;
    }

    /** Clicks "get code" on the screen, answers the image captcha popup of this type, waits for the answer. */
    private void getSmsCode(Activity a, int button, String type, String answer, String toast) {
        // the screens clear Glide's disk cache on a thread of their own: cleared here first, no image of an earlier
        // test's backend is shown
        Thread clear = new Thread(() -> Glide.get(app).clearDiskCache());
        // Glide's disk cache clear must run off the main thread; joining makes it finish before
        // the click below.
        clear.start();
        try {
            clear.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        a.findViewById(button).performClick();
        // The click opens the captcha popup, read here as the latest popup window.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // Glide joins a load of the same address still running, so the code is read once the image has come; a load
        // that failed (the screen's cache clear can land between the image's write and its read back) shows the
        // error image, which a user taps for a new one
        ImageView image = popup.findViewById(R.id.yzm_img);
        waitFor("the image captcha", () -> {
            // A new target reads the request Glide keeps on the view, so this sees the current
            // load.
            Request load = new DrawableImageViewTarget(image).getRequest();
            // Tapping the image asks for a new one, and the wait goes on until that load
            // completes.
            if (load.isFailed()) image.performClick();
            return load.isComplete();
        });
        ((EditText) popup.findViewById(R.id.imgyzm_edit)).setText(answer == null ? captcha(type) : answer);
        popup.findViewById(R.id.tijiao).performClick();
        waitFor(toast, () -> toast.equals(latestToast()));
    }

    private static final String CODE_SENT = "获取验证码成功，请注意查收短信！";

    @Test
    public void registerFromLoginFillsTheSmsCodeAndCreatesTheAccount() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.register).performClick();
        RegistrationActivity reg = launch(nextStarted());
        // Registered under the "sms" authority before the code request, so the inbox URI notified
        // below resolves to SmsInbox.
        Robolectric.buildContentProvider(SmsInbox.class).create("sms");
        type(reg, R.id.re_ed_phone, NEW_PHONE);
        reg.findViewById(R.id.getyzm_txt).performClick();
        waitFor("the code", () -> CODE_SENT.equals(latestToast()));
        // the SMS arrives: the screen reads the code out of it
        SmsInbox.body = "您的注册验证码为" + Backend.lastSms(NEW_PHONE) + "，5分钟内有效";
        app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        // Passes only once the field holds exactly the code the backend sent.
        waitFor("the code filled in", () -> Backend.lastSms(NEW_PHONE).equals(text(reg, R.id.verification_code)));
        type(reg, R.id.pwd_edit, "abc123");
        reg.findViewById(R.id.re_submit).performClick();
        started(LoginActivity.class);
        assertTrue(logsIn(NEW_PHONE, "abc123"));
    }

    @Test
    public void passwordLoginFromTheMineTabReturnsToItWithTheUser() {
        MainActivity main = launch(MainActivity.class);
        mineTab(main);
        assertEquals("登录/注册", text(main, R.id.minename_tv));
        main.findViewById(R.id.minehead_ll).performClick();
        Intent intent = started(LoginActivity.class);
        // The main screen marks this login with "ismain"; the checks below expect it to finish
        // back to main without starting another screen.
        assertEquals("ismain", intent.getStringExtra("ismain"));
        LoginActivity login = launch(intent);
        login.findViewById(R.id.mmdl_titletxt_ll).performClick();
        type(login, R.id.username, PHONE);
        type(login, R.id.pwd, PASSWORD);
        login.findViewById(R.id.selectduigou_img).performClick();
        login.findViewById(R.id.subBut).performClick();
        waitFor("the login", login::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(userId(), userInfo().getString("userId", null));
        // The mine tab of the main screen already open shows the seeded user's name after the
        // login finishes.
        assertEquals("张三", text(main, R.id.minename_tv));
    }

    @Test
    public void smsLoginWithImageCaptchaOpensMain() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.username, PHONE);
        // Login uses captcha type "2", the bind screen "3", the reset screen "1".
        getSmsCode(login, R.id.getyzm_tv, "2", null, CODE_SENT);
        type(login, R.id.yzm_edit, Backend.lastSms(PHONE));
        login.findViewById(R.id.selectduigou_img).performClick();
        login.findViewById(R.id.subBut).performClick();
        started(MainActivity.class);
        assertEquals(PHONE, userInfo().getString("mobileTel", null));
        // The account preferences hold "2" as the login flag after an SMS-code login.
        assertEquals("2", app.getSharedPreferences("account", Context.MODE_PRIVATE).getString("loginflag", null));
    }

    @Test
    public void qqSignInBindsAPhoneOnceThenLogsStraightIn() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.qqdl_titletxt_ll).performClick();
        login.findViewById(R.id.qqdenglu_img).performClick();
        Intent intent = started(WeixinAndQQBindingActivity.class);
        assertEquals("1", intent.getStringExtra("type"));
        WeixinAndQQBindingActivity bind = launch(intent);
        type(bind, R.id.phone_edit, NEW_PHONE);
        getSmsCode(bind, R.id.getyzm_tv, "3", null, CODE_SENT);
        type(bind, R.id.yzm_edit, Backend.lastSms(NEW_PHONE));
        bind.findViewById(R.id.sure_btn).performClick();
        started(MainActivity.class);
        assertEquals(NEW_PHONE, userInfo().getString("mobileTel", null));

        // the same QQ account again: bound, so it logs in at once
        userInfo().edit().clear().commit();
        login = launch(LoginActivity.class);
        login.findViewById(R.id.qqdenglu_img).performClick();
        started(MainActivity.class);
        assertEquals(NEW_PHONE, userInfo().getString("mobileTel", null));

        // another QQ account binds the same phone: on 确定 the phone's binding moves to it
        app.getSharedPreferences(Tencent.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        launch(LoginActivity.class).findViewById(R.id.qqdenglu_img).performClick();
        bind = launch(started(WeixinAndQQBindingActivity.class));
        type(bind, R.id.phone_edit, NEW_PHONE);
        getSmsCode(bind, R.id.getyzm_tv, "3", null, CODE_SENT);
        type(bind, R.id.yzm_edit, Backend.lastSms(NEW_PHONE));
        bind.findViewById(R.id.sure_btn).performClick();
        // Waits for the dialog asking whether to move the binding, known by its submit button.
        waitFor("是否更换绑定", () -> latestDialog() != null && latestDialog().findViewById(R.id.dialog_submit) != null);
        latestDialog().findViewById(R.id.dialog_submit).performClick();
        started(MainActivity.class);
        // Still one binding: moving replaced the phone's earlier binding instead of adding a
        // second.
        assertEquals(1, Backend.state().binds.size());
        // The binding that remains carries the new account's openid as its uuid.
        assertEquals(app.getSharedPreferences(Tencent.PREFS, Context.MODE_PRIVATE).getString("openid", null),
                Backend.state().binds.get(0).s("uuid"));
    }

    @Test
    public void forgotPasswordResetsItWithCaptchaAndSmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.forgetPassword).performClick();
        FindPasswordActivity find = launch(nextStarted());
        type(find, R.id.cell_number, PHONE);
        getSmsCode(find, R.id.get_identifying_code, "1", null, CODE_SENT);
        type(find, R.id.identify_code, Backend.lastSms(PHONE));
        type(find, R.id.newpwd_edit, "newpw789");
        find.findViewById(R.id.btn_sure).performClick();
        started(LoginActivity.class);
        assertTrue(logsIn(PHONE, "newpw789"));
        // The new password works and the old one is refused, so the reset replaced it.
        assertFalse(logsIn(PHONE, PASSWORD));
    }

    @Test
    public void settingsSetThenChangeThePassword() {
        // a user who signed in by SMS code has no password yet
        post("homeDoctorLogin.do", "verbId=getWalletCode&mobileTel=" + NEW_PHONE);
        String reply = post("login.do", "verbId=newQuickLogin&userName=" + NEW_PHONE + "&smsVerifyCode=" + Backend.lastSms(NEW_PHONE));
        launch(AboutActivity.class).saveUserInfo(new Gson().fromJson(reply, LoginBean.class).getData());
        SettingActivity setting = launch(SettingActivity.class);
        // With no password the row reads "设置密码" and opens SetPwdActivity; once one is set, the
        // same row opens ChangePwdActivity.
        assertEquals("设置密码", text(setting, R.id.mm_tv));
        setting.findViewById(R.id.xgmm_rl).performClick();
        SetPwdActivity set = launch(nextStarted());
        type(set, R.id.new_password, "first123");
        type(set, R.id.confer_new_password, "first123");
        set.findViewById(R.id.sure).performClick();
        waitFor("the password set", set::isFinishing);
        assertTrue(logsIn(NEW_PHONE, "first123"));

        setting.findViewById(R.id.xgmm_rl).performClick();
        ChangePwdActivity change = launch(nextStarted());
        type(change, R.id.old_password, "first123");
        type(change, R.id.new_password, "second456");
        type(change, R.id.confer_new_password, "second456");
        change.findViewById(R.id.sure).performClick();
        started(LoginActivity.class);
        assertTrue(logsIn(NEW_PHONE, "second456"));
    }

    @Test
    public void logOutInSettingsEmptiesTheMineTab() {
        logIn();
        // The controller is kept so main can be paused while settings covers it and resumed
        // afterwards, as on returning to it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        mineTab(main);
        assertEquals("张三", text(main, R.id.minename_tv));
        View badge = main.findViewById(R.id.msgcount_tv);
        // The unread badge must show first, so its hiding after logout is a real change.
        waitFor("the unread badge", badge::isShown);
        main.findViewById(R.id.mine_setting_tv).performClick();
        Intent intent = started(SettingActivity.class);
        controller.pause();
        SettingActivity setting = launch(intent);
        setting.findViewById(R.id.loginout_tv).performClick();
        started(LoginActivity.class);
        assertTrue(setting.isFinishing());
        // Logging out removes the saved user id and password.
        assertNull(userInfo().getString("userId", null));
        assertNull(userInfo().getString("password", null));

        controller.resume();
        // Resuming main must redraw the mine tab for a visitor.
        assertEquals("登录/注册", text(main, R.id.minename_tv));
        assertFalse(badge.isShown());
        main.findViewById(R.id.mine_family_tv).performClick();
        // The family entry needs a user, so it sends a visitor to login marked "ismain"; settings,
        // next, open without one.
        assertEquals("ismain", started(LoginActivity.class).getStringExtra("ismain"));
        // the settings need no user
        main.findViewById(R.id.mine_setting_tv).performClick();
        started(SettingActivity.class);
    }

    @Test
    public void refusalsShowTheReason() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.selectduigou_img).performClick();
        type(login, R.id.username, PHONE);
        login.findViewById(R.id.subBut).performClick();
        // Submitting without a code is refused on the screen with a toast.
        assertEquals("请输入验证码", latestToast());

        getSmsCode(login, R.id.getyzm_tv, "2", "0000", "图形验证码错误");
        // A wrong captcha sends no SMS: no code is recorded for the phone.
        assertNull(Backend.lastSms(PHONE));
        getSmsCode(login, R.id.getyzm_tv, "2", null, CODE_SENT);
        // Appending a digit makes the code wrong while keeping a code issued.
        type(login, R.id.yzm_edit, Backend.lastSms(PHONE) + "1");
        login.findViewById(R.id.subBut).performClick();
        waitFor("the wrong code refused", () -> "短信验证码错误或已失效".equals(latestToast()));

        login.findViewById(R.id.mmdl_titletxt_ll).performClick();
        type(login, R.id.pwd, "wrong99");
        login.findViewById(R.id.subBut).performClick();
        waitFor("the wrong password refused", () -> "用户名或密码错误".equals(latestToast()));
        // A refused login starts no screen and saves no user.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(userInfo().getString("userId", null));

        RegistrationActivity reg = launch(RegistrationActivity.class);
        type(reg, R.id.re_ed_phone, PHONE);
        reg.findViewById(R.id.getyzm_txt).performClick();
        waitFor("the registered phone refused", () -> "该手机号已注册".equals(latestToast()));
    }

    @Test
    public void loginActivitytwoLogsInWithTheSmsCodeItChecks() {
        LoginActivitytwo login = launch(LoginActivitytwo.class);
        login.findViewById(R.id.kjdl_titletxt_ll).performClick();
        type(login, R.id.username, PHONE);
        login.findViewById(R.id.getyzm_tv).performClick();
        waitFor("the code", () -> CODE_SENT.equals(latestToast()));
        type(login, R.id.yzm_edit, Backend.lastSms(PHONE));
        login.findViewById(R.id.subBut).performClick();
        started(MainActivity.class);
        assertEquals(PHONE, userInfo().getString("mobileTel", null));
        // A null here shows the server checked and used the code during login.
        assertNull("the server checked the code", Backend.lastSms(PHONE));
    }

    @Test
    public void addPasswordActivityRegistersWithProfileAndSavesTheUser() {
        // The screen takes its phone from the "mobileTel" extra instead of a field.
        AddPasswordActivity add = launch(new Intent(app, AddPasswordActivity.class).putExtra("mobileTel", NEW_PHONE));
        type(add, R.id.re_ed_name, "王五");
        type(add, R.id.re_ed_idNo, "110101199003071233");
        type(add, R.id.re_ed_email, "wangwu@example.com");
        type(add, R.id.re_ed_passwd, "abc123");
        type(add, R.id.re_ed_sure_passwd, "abc123");
        add.findViewById(R.id.re_submit).performClick();
        started(MainActivity.class);
        assertEquals("王五", userInfo().getString("name", null));
        assertEquals(Backend.state().userByPhone(NEW_PHONE).s("userId"), userInfo().getString("userId", null));
        // The e-mail given at registration also works as a login name.
        assertTrue(logsIn("wangwu@example.com", "abc123"));
    }
}
