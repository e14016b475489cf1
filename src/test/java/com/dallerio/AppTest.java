package com.dallerio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.dallerio.application.SystemApplcation;
import com.dallerio.basic.activity.AboutActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.event.MedicalHomeLocationEvent;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Rec;

/**
 * Base of the jobs' tests: each test runs the app under Robolectric against a fresh stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The seeded user of the stand-in backend. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopBackend() throws Exception {
        try {
            endCountdowns();
            finishBackgroundWork();
        } finally {
            backend.stop();
        }
    }

    /**
     * Ends the code countdowns, which outlast the wait's bound: the screens' Timers, which the main looper counts down
     * for a minute, and the find-password screen's threads, which run a minute unless their flag drops.
     */
    private void endCountdowns() throws Exception {
        Field screens = SystemApplcation.class.getDeclaredField("activityList");
        screens.setAccessible(true);
        List<Object> holders = new ArrayList<>((List<?>) screens.get(app));
        holders.addAll(Thread.getAllStackTraces().keySet());
        for (Object holder : holders) {
            if (!holder.getClass().getName().startsWith("com.dallerio.")) {
                continue;
            }
            for (Field field : holder.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == Timer.class && field.get(holder) != null) {
                    ((Timer) field.get(holder)).cancel();
                } else if (holder instanceof Thread && field.getName().equals("flag")) {
                    field.setBoolean(holder, false);
                    ((Thread) holder).interrupt();
                }
            }
        }
    }

    /**
     * Waits until no other thread runs work that ends by posting to the main looper, and the main looper has handled
     * what such work posted: Robolectric empties the looper when the test ends, and a later post would run in the
     * next test's setup. Quiet must hold on two checks in a row, so that work handed on between them is seen.
     */
    private static void finishBackgroundWork() {
        boolean[] quiet = new boolean[1];
        waitFor("the test's background work to end", () -> {
            boolean before = quiet[0];
            quiet[0] = !backgroundWork() && shadowOf(Looper.getMainLooper()).isIdle();
            return before && quiet[0];
        });
    }

    /** Code that posts to the main looper when it ends: the app's own, its requests, Glide's loads, Rx's work, the stand-ins' threads. */
    private static final String[] POSTING = {"com.dallerio.", "android.os.AsyncTask", "com.bumptech.glide.load.engine.DecodeJob",
            "rx.internal.schedulers.ScheduledAction", "io.reactivex.internal.schedulers.Scheduled", "com.amap.", "com.upyun.",
            "xyz.zpayh."};

    /** Whether a thread other than this one runs such code, other than in a looper of its own waiting for messages. */
    private static boolean backgroundWork() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("android.os.Looper") && frame.getMethodName().contains("loop")) {
                    break;
                }
                for (String code : POSTING) {
                    if (frame.getClassName().startsWith(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * What outlives a test in this JVM: the screens (never destroyed here: they stay subscribed to EventBus),
     * MainActivity's static city, the payment stand-ins' answerers, FileProvider's roots.
     */
    @After
    public void resetAppState() throws Exception {
        ((SystemApplcation) app).exit();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity.cityaddress = MainActivity.quaddress = MainActivity.citycode = MainActivity.adcode = "";
        MainActivity.tenantId = MainActivity.currentcityaddress = MainActivity.currentquaddress = "";
        MainActivity.currentcitycode = MainActivity.currentadcode = SystemApplcation.locationcityname = "";
        AuthTask.answerer = AuthTask.UNPAID;
        WXAPIFactory.answerer = WXAPIFactory.UNPAID;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper, with real time passing for the background requests, for about this long. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity the app started, waiting for it; fails when none comes. */
    protected Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next started activity, which must be of this class. */
    protected Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Starts (create, start, resume, visible) the activity of the intent, as the system would. */
    protected <T extends Activity> T launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(app, type));
    }

    /** Consent given and the guide seen, as on every run after the first. */
    protected void laterRun() {
        app.getSharedPreferences("appConfig", 0).edit().putString("appPowerOk", "0").commit();
        app.getSharedPreferences("NewFirst", 0).edit().putBoolean("FIRST", false).commit();
    }

    /** Logs the seeded user in at the backend and saves the user as the app's login does. */
    protected void logIn() {
        String reply = post("login.do", "verbId=login&userName=" + PHONE + "&password=" + PASSWORD
                + "&deviceId=test&deviceType=android");
        LoginBean bean = new Gson().fromJson(reply, LoginBean.class);
        Robolectric.buildActivity(AboutActivity.class).create().get().saveUserInfo(bean.getData());
    }

    protected String userId() {
        return backend.state().userByPhone(PHONE).s("userId");
    }

    /** An unpaid order of service S01 for the seeded patient, as SubmitOrderActivity saves it. */
    protected String order(String packageCode) {
        String reply = post("myHomeService.do", "verbId=savaOrderRecord&deviceType=android&securityUserBaseinfoId=" + userId()
                + "&serviceDictId=S01&packageId=" + packageCode + "&hspConfigId=H01&servicePersonName=" + enc("李秀英")
                + "&servicePersonPhone=13800000002&illness=" + enc("高血压")
                + "&servicePersonAddress=" + enc("河南省 焦作市 解放区 民主南路88号 3号楼2单元501")
                + "&appointmentDate=" + enc("2030-01-01 10:00:00"));
        return reply.replaceAll(".*\"orderRecordId\":\"(\\d+)\".*", "$1");
    }

    /** Pays it as PayActivity's success path does. */
    protected String paid(String packageCode) {
        String id = order(packageCode);
        post("myOrder.do", "verbId=updateProcessStatus&orderRecordId=" + id);
        return id;
    }

    /** The nurse finishes the order's next visit and the user confirms it (ServicePlanDetailsActivity's call). */
    protected Rec visitDone(String orderId) {
        backend.state().advancePlan(orderId);
        Rec plan = backend.state().advancePlan(orderId);
        post("myHomeService.do", "verbId=updateServiceStatus&status=3&id=" + plan.s("servicePlanId"));
        return plan;
    }

    /** A form post to the backend, as the app's HttpsGetDataTask does; answers the body. */
    protected static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(com.dallerio.common.Constant.AREA_API_SERVER_ROOT
                    + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the main screen's mine tab. */
    protected static void mineTab(MainActivity main) {
        main.findViewById(R.id.tab_mine_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, starts the app's main screen, opens the mine tab and taps the entry; answers the screen it starts. */
    protected <T extends Activity> T fromMine(int entry) {
        logIn();
        MainActivity main = launch(MainActivity.class);
        mineTab(main);
        main.findViewById(entry).performClick();
        return launch(nextStarted());
    }

    /** The number of data rows of a list with header and footer views. */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The position of the row of a RecyclerView that shows the text. */
    protected static int position(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A finger pressed at (x, y) of the view, moved down by dy, then lifted. */
    protected static void touch(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dy != 0; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the row at the position of a RecyclerView, not so soon after a tap that it makes a double tap. */
    protected static void tap(RecyclerView list, int position) {
        waitFor("row " + position, () -> !list.hasPendingAdapterUpdates()
                && list.getLayoutManager().findViewByPosition(position) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View row = list.getLayoutManager().findViewByPosition(position);
        touch(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
    }

    /** Picks a city other than the located one, as the city list does; its code is also its tenant's id. */
    protected static void pickCity(String name, String code) {
        MedicalHomeLocationEvent city = new MedicalHomeLocationEvent();
        city.setIscurrentcity("no");
        city.setCityname(name);
        city.setCitycode(code);
        city.setTentid(code);
        EventBus.getDefault().post(city);
    }

    protected static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
