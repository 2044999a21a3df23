package card.com.hukei.drugstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import card.com.hukei.drugstore.activity.MainNewActivity;
import card.com.hukei.drugstore.api.ApiConstants;
import card.com.hukei.drugstore.bean.User;
import card.com.hukei.drugstore.utils.TokenTools;
import card.com.hukei.drugstore.utils.UserTools;

import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife lets one click through per frame; a frame left unrun by an earlier test would keep it shut
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // the device's storage is there, as on the tablet
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new StubServer(new File("stubs/server")).start(0);
        pointAt("http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app's settings (ApiConstants) and the IM relay at a server. */
    public static void pointAt(String host) {
        ApiConstants.host = host;
        ApiConstants.hostUrl = host + "api/";
        ApiConstants.uploadUrl = host + "upload/";
        ApiConstants.picUrl = host + "pic/";
        ApiConstants.app_version_url = host + "app/version";
        ApiConstants.app_download_url = host + "app/download";
        ApiConstants.Baidu_Card_Url = host + "ocr/idcard";
        TIMManager.relayUrl = host + "im/";
    }

    /** Runs the UI thread, where the replies of the app's requests arrive, until cond holds. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Lets the UI thread run for a while, for what must not happen. */
    public static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A tap on a view, and the frame after it. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** Adds copies of a table's row under other ids, so that its list runs to more pages. */
    protected void moreRows(String table, int row, int copies) {
        com.alibaba.fastjson.JSONArray rows = server.db.getJSONArray(table);
        for (int i = 0; i < copies; i++) {
            rows.add(rows.getJSONObject(row).clone().fluentPut("id", table + i));
        }
    }

    /** Starts a load while the server can't be reached, and returns once its failure is shown. */
    public static void offline(Callable<Boolean> load) throws Exception {
        String host = ApiConstants.host;
        pointAt("http://127.0.0.1:1/");
        int shown = ShadowToast.shownToastCount();
        if (!load.call()) {
            fail("nothing loads");
        }
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        pointAt(host);
    }

    /** Logs in as a seeded employee, as the splash and LoginActivity leave it: the OCR token, the token and the employee stored. */
    protected void loggedIn(String account) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("healthy_share_pad", 0).edit()
                .putString("id_card_access_token", JSONObject.parseObject(get("upload/baidu/auth/getAuthTonken")).getString("data")).commit();
        JSONObject reply = JSONObject.parseObject(get("api/auth/loginAccount?account=" + account + "&password=123456"));
        TokenTools.setToken(reply.getString("data"), RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId(server.db.getJSONArray("employees").getJSONObject(account.equals("wangfang") ? 0 : 1).getString("id"));
        UserTools.setUser(user, RuntimeEnvironment.getApplication());
    }

    /**
     * A list screen that asks for its first page twice (as it opens, and by its refresh), once
     * both replies are shown: one that came late would replace what the test does next.
     */
    public static <T extends Activity> T openList(Class<T> cls, Intent intent, int listId) throws Exception {
        ActivityController<T> opening = Robolectric.buildActivity(cls, intent).create();
        int[] firstPages = {0};
        ((RecyclerView) opening.get().findViewById(listId)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                firstPages[0]++;
            }
        });
        opening.start().postCreate(null).resume().visible();
        waitFor(() -> firstPages[0] == 2);
        return opening.get();
    }

    /** The main screen of a logged-in pharmacist, once IM has logged in too. */
    protected MainNewActivity openMain() throws Exception {
        loggedIn("wangfang");
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        waitFor(() -> "E1001".equals(TIMManager.getInstance().getLoginUser()));
        return main;
    }

    /** The next screen that activity starts, once it has. */
    public static <T extends Activity> T awaitNext(Activity activity, Class<T> cls) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, cls);
    }

    /** A request to the server stand-in, as another client would make it. */
    protected String get(String path) throws Exception {
        try (InputStream in = new java.net.URL("http://127.0.0.1:" + server.port() + "/" + path).openStream()) {
            return new String(readAll(in), "UTF-8");
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** Puts a picture of src/test/resources/device on the device's storage under name. */
    public static File onDevice(String resource, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (InputStream in = AppTest.class.getResourceAsStream("/device/" + resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Opens the screen that activity started last, as Android would. */
    public static <T extends Activity> T next(Activity activity, Class<T> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A screen started for a result, with the intent that started it. */
    public static class Started<T extends Activity> {
        public final Intent intent;
        public final T activity;

        Started(Intent intent, T activity) {
            this.intent = intent;
            this.activity = activity;
        }
    }

    /** Opens the screen that host started for a result, as Android would. */
    public static <T extends Activity> Started<T> nextForResult(Activity host, Class<T> cls) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        if (started == null || !cls.getName().equals(started.intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start for a result, got " + (started == null ? null : started.intent));
        }
        return new Started<>(started.intent, Robolectric.buildActivity(cls, started.intent).setup().get());
    }

    /** Hands the result that a started screen finished with back to host. */
    public static void returnResult(Activity host, Started<?> started) {
        shadowOf(host).receiveResult(started.intent, shadowOf(started.activity).getResultCode(), shadowOf(started.activity).getResultIntent());
    }

    /** Picks a picture in the image picker that host opened. */
    public static void pick(Activity host, File picture) {
        Started<ImageGridActivity> picker = nextForResult(host, ImageGridActivity.class);
        GridView grid = (GridView) ((ViewGroup) picker.activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i).equals(picture)) {
                grid.performItemClick(null, i, i);
            }
        }
        returnResult(host, picker);
    }

    /** Lays a view tree out at the tablet's width and a tall height, so that every row of its lists is made. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 6000);
    }

    /** The rows a list shows. */
    public static List<View> rows(RecyclerView list) {
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The fragment of a class that a screen shows. */
    public static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> cls) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps a day in the calendar popup (DialogDateWindow) and its 确定; month counts from 0. */
    public static void pickDay(View popup, int year, int month, int day) throws Exception {
        MaterialCalendarView calendar = popup.findViewById(R.id.calendarView);
        calendar.setCurrentDate(CalendarDay.from(year, month, 1), false);
        layout(popup);
        click(dayView(calendar, CalendarDay.from(year, month, day)));
        click(popup.findViewById(R.id.tv_ok));
    }

    /** The calendar's cell of a day. */
    private static View dayView(View view, CalendarDay day) throws Exception {
        if (view.getClass().getSimpleName().equals("DayView")) {
            java.lang.reflect.Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            return day.equals(date.invoke(view)) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayView(((ViewGroup) view).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the popup window shown last shows. */
    public static View latestPopup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** The text of a view by id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every visible text under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
