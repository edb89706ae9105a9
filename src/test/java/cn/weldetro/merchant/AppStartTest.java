package cn.weldetro.merchant;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.weldetro.merchant.ui.user.UserLoginActivity;

import static org.junit.Assert.assertTrue;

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
}
