package cn.weldetro.merchant;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import cn.weldetro.merchant.ui.SplashActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (the README's start command): SplashActivity on a new install opens the login screen.
 * Prints the screen reached and its texts, and draws it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestSupport {

    @Test
    public void startShowsLoginScreen() throws Exception {
        Activity screen = start(UserLoginActivity.class);
        List<String> texts = texts(screen.getWindow().getDecorView());
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + texts);
        drawPng(screen, "target/start.png");
        System.out.println("Picture: target/start.png");
        assertTrue(texts.toString(), texts.contains("登录"));
    }

    /** The network state the device holds at the start, and a change once the splash is gone, open no second screen. */
    @Test
    public void networkBroadcastsOpenTheNextScreenOnce() {
        Intent network = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(network);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        waitFor("the splash screen to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
        controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
