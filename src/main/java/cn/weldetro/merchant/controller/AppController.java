/*
 * Static helpers that build Intents and start the app's screens: guide over main, login,
 * main-or-login depending on the account session, a web page and a prompt screen. None of them
 * keep state; the methods that take an Activity also finish it after launching, so the caller's
 * screen leaves the back stack. goHome hands off to the application's activity manager.
 */
package cn.weldetro.merchant.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.PromptBean;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.ui.GuideActivity;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.common.PromptActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import cn.weldetro.merchant.ui.webview.WebViewActivity;

import java.util.List;

/*
  * 负责页面跳转
  */
public class AppController {

    /**
     * 引导页
     */
    public static void startGuideAndMainActivity(Activity context) {
        // SINGLE_TOP keeps a second copy of MainActivity from being created if it is already at
        // the top of the task.
        Intent homeIntent = new Intent(context, MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent guideIntent = new Intent(context, GuideActivity.class);
        Intent[] intents = {homeIntent, guideIntent};
        //按顺序入栈,引导页位于主页之上
        context.startActivities(intents);
        // The calling screen is finished after both intents are queued, so Back from the guide
        // returns to the main page rather than the launcher screen.
        context.finish();
    }

    /**
     * 登录页
     */
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * 已登录则进入主页,否则进入登录页,并关闭当前 Activity
     */
    public static void startMainActivity(Activity context) {
        // Login state is read from the account manager held by the application singleton; this
        // decides which of the two branches runs.
        RrkdAccountManager accountManager = RrkdApplication.getInstance().getRrkdAccountManager();
        if (accountManager.isLogged()) {
            //直接进入首页
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK with CLEAR_TOP clears any screens above an existing MainActivity, so the
            // user lands on a clean home stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } else {
            //直接进入登录页
            Intent intent = new Intent(context, UserLoginActivity.class);
            context.startActivity(intent);
        }
        // Runs after either branch, so the caller is closed whether it went to the main page or to
        // login.
        context.finish();
    }

    /**
     * webview
     */
    public static void startWebViewActivity(Context context, int titleId, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // titleId is a resource-style int and is put as an int extra, not a string.
        intent.putExtra("extral_title", titleId);// 标题
        intent.putExtra("extral_web_url", url);// 地址
        // NEW_TASK lets this be called with a non-Activity Context, which Android requires for
        // startActivity outside an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Packs all arguments into one PromptBean sent as a single extra; unlike startWebViewActivity
     * it adds no NEW_TASK flag, so it relies on being given an Activity context.
     */
    public static void startPromptActivity(Context context, String stringTitle, int titleIcon,
                                           String content, List<String> extra, int extraAction, String textbutton) {
        PromptBean promptBean = new PromptBean();
        promptBean.title = stringTitle;
        promptBean.titleIcon = titleIcon;
        promptBean.content = content;
        promptBean.extra = extra;
        promptBean.action = extraAction;
        promptBean.buttonText = textbutton;

        Intent intent = new Intent(context, PromptActivity.class);
        intent.putExtra("prompt_bean", promptBean);
        context.startActivity(intent);
    }

    public static void goHome() {
        RrkdApplication instance = RrkdApplication.getInstance();
        instance.getRrkdActivityManager().finishTopActivity(MainActivity.class);
    }
}
