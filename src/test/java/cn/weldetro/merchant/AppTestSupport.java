package cn.weldetro.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.weldetro.common.modules.http.HttpRequestClient;
import cn.weldetro.common.modules.http.okhttp.OkHttpRequestClient;
import cn.weldetro.common.modules.sharepreference.SharePreferenceProperties;
import cn.weldetro.common.util.SharedPreferenceUtil;
import cn.weldetro.merchant.session.RrkdLocalHistoryAddrManager;
import cn.weldetro.merchant.session.RrkdLocationManager;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.SplashActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in as the JVM's proxy, and a user's hands on the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final StubServer server = StubServer.start();

    /** Each Robolectric sandbox has its own server stand-in: the JVM's proxy points at this test's one. */
    @Before
    public void useThisSandboxServer() {
        server.useAsProxy();
    }

    /** What lives as long as the app's process: the next test starts with none of it, as a new process. */
    @After
    public void endProcess() throws Exception {
        // the answers still on their way reach this test's screens, not the next test's
        java.lang.reflect.Field client = HttpRequestClient.class.getDeclaredField("mHttpRequestInterface");
        client.setAccessible(true);
        if (client.get(null) != null) {
            java.lang.reflect.Field okhttp = OkHttpRequestClient.class.getDeclaredField("mClient");
            okhttp.setAccessible(true);
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) okhttp.get(client.get(null))).dispatcher();
            waitFor("the answers on their way", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RrkdApplication.getInstance().getRrkdLocationManager().stop();
        for (Class<?> c : new Class<?>[]{RrkdLocationManager.class, RrkdLocalHistoryAddrManager.class,
                SharedPreferenceUtil.class, SharePreferenceProperties.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    protected static final String PASSWORD = "abc12345";

    /**
     * A merchant whose account the server holds (made on first use, with {@link #PASSWORD}), logged in through the
     * login screen as a user does. Returns the home screen that the login opens.
     */
    protected static MainActivity signIn(String phone) {
        if (server.account(phone) == null) server.createAccount(phone, PASSWORD);
        UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        type(login, R.id.input_username, phone);
        type(login, R.id.input_pwd, PASSWORD);
        click(login, R.id.login_submit);
        waitFor("the login to open the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, MainActivity.class);
    }

    /** A merchant whose account (made on first use) holds a complete profile: a shop in Beijing. */
    protected static StubServer.Account merchant(String phone) {
        if (server.account(phone) == null) server.createAccount(phone, PASSWORD);
        server.completeProfile(phone, "测试商户", "北京市", "北京市东城区测试路1号", 39.915, 116.404);
        return server.account(phone);
    }

    /** The app's start: the splash screen, and the screen it moves on to. */
    protected static <T extends Activity> T start(Class<T> expected) {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        waitFor("the splash screen to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash, expected);
    }

    /** Home → personal centre (the left icon). */
    protected static PersonalCenterActivity personalCentre(MainActivity home) {
        click(home, R.id.actionbar_left_image_button);
        return follow(home, PersonalCenterActivity.class);
    }

    /** Runs the main looper (and its clock) until the condition holds, as the app's HTTP answers come in. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500; i++) {
            looper.idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        return c.get();
    }

    /** Opens the activity that the given one started, as the host would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started nothing");
        if (!expected.getName().equals(next.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " but got " + next.getComponent().getClassName());
        return launch(expected, next);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " did not finish", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) fail("no view " + a.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The texts a user sees on the screen, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The texts the screen shows, in order. */
    protected static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of the list that shows this text, or null. */
    protected static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        return null;
    }

    /** The showing dialog whose texts contain the given text, or null. */
    protected static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text)) return d;
        }
        return null;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent. */
    protected static void clickText(View root, String text) {
        if (!clicked(root, text)) throw new AssertionError("nothing shows " + text + " in " + texts(root));
    }

    /** As {@link #clickText}; false when nothing shows the text. */
    protected static boolean clicked(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) return false;
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void drawPng(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
