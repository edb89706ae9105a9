/*
 * Exercises the merchant app's home flows under Robolectric against a StubServer. Each test seeds
 * an account on the server, signs in, drives activities and dialogs with clicks and typed text,
 * and checks both the views and the server's stored account. Started intents become running
 * activities either through follow or through open, which keeps a controller so the personal
 * centre can be paused and resumed around a child screen. Dialogs are found among Robolectric's
 * shown dialogs, and the main looper is idled where a click posts work that must finish before the
 * next assertion.
 */
package cn.weldetro.merchant.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.service.GtPushIntentService;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.address.SelectAddressActivity;
import cn.weldetro.merchant.ui.city.CityListActivity;
import cn.weldetro.merchant.ui.dialog.PopupAdDialogActivity;
import cn.weldetro.merchant.ui.register.AdditionalProfileActivity;
import cn.weldetro.merchant.ui.dialog.UniversalGuideViewDialog;
import cn.weldetro.merchant.ui.userprofile.MerChantInfoActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;
import cn.weldetro.merchant.ui.webview.WebViewActivity;

import com.igexin.sdk.message.GTTransmitMessage;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the merchant profile, the home screen (guide, ads, unread badge, back to exit), the personal centre and merchant info. */
public class HomeTest extends AppTestSupport {

    /**
     * Base for the ad image and page URLs; the tests compare the pages that open against URLs
     * built from it.
     */
    private static final String WEB = "http://shop.example/";

    /** A merchant whose profile is complete, so home shows no profile dialog. */
    private static void fruitShop(String phone) {
        server.createAccount(phone, PASSWORD);
        // The stored address 东长安街1号 is checked again after merchant info is edited, to show that
        // the edit left it alone.
        server.completeProfile(phone, "老王水果店", "北京市", "东长安街1号", 39.915, 116.404);
    }

    /**
     * Returns the first guide overlay that is still showing, or null, so it can serve as a wait
     * condition.
     */
    private static UniversalGuideViewDialog guide() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UniversalGuideViewDialog && d.isShowing()) return (UniversalGuideViewDialog) d;
        }
        return null;
    }

    /** The button of the guide page the pager shows. */
    private static Button shownPage(ViewPager pages) {
        // Matches the child whose left edge equals the current item index times the pager width.
        // For example, item 1 in a 720-px pager starts at 720.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() == pages.getCurrentItem() * pages.getWidth()) return button(page);
        }
        return null;
    }

    /**
     * Depth-first search that returns the first Button in the view tree, or null when there is
     * none.
     */
    private static Button button(View v) {
        if (v instanceof Button) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The check on the target class makes a wrong navigation fail with a clear message before
        // any activity is built.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Opens the screen the given one started for a result, lets the user act on it and hands its result back. */
    private static <T extends Activity> void forResult(Activity from, Class<T> type, Consumer<T> user) {
        // The user's actions run on the child screen before its result is handed back to the
        // caller.
        T screen = follow(from, type);
        user.accept(screen);
        returnResult(from, screen);
    }

    /**
     * A new merchant completes the profile from the home dialog: an empty form is refused, then
     * category, city and address are chosen through their pickers and the saved profile is checked
     * on the server.
     */
    @Test
    public void newMerchantCompletesTheProfileFromTheHomeDialog() {
        String phone = "13800080014";
        MainActivity home = signIn(phone);
        dialogShowing("需完善资料").findViewById(R.id.dialogLeftBtn).performClick();
        AdditionalProfileActivity profile = follow(home, AdditionalProfileActivity.class);
        // Saving the empty form stops at the first missing field, the merchant name.
        click(profile, R.id.actionbar_right_text_button);
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.et_additional_name, "小李鲜花");
        type(profile, R.id.et_additional_phone, "13900080014");
        click(profile, R.id.tv_additional_category);
        waitFor("the categories", () -> dialogShowing("鲜花") != null);
        Dialog categories = dialogShowing("鲜花");
        RecyclerView grid = categories.findViewById(R.id.rv_dialog_recyclerview_content);
        // The third category in the grid is 鲜花; the right button confirms the choice.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        categories.findViewById(R.id.btn_dialog_recyclerview_right).performClick();
        assertEquals("鲜花", ((TextView) profile.findViewById(R.id.tv_additional_category)).getText().toString());

        click(profile, R.id.tv_additional_city);
        forResult(profile, CityListActivity.class, cities -> {
            ListView list = cities.findViewById(R.id.listView_city);
            // The test expects the top row of the city list to pick 北京市 here.
            list.performItemClick(list.getChildAt(0), 0, -1);
        });
        assertEquals("北京市", ((TextView) profile.findViewById(R.id.tv_additional_city)).getText().toString());
        click(profile, R.id.tv_additional_address);
        forResult(profile, SelectAddressActivity.class, select -> {
            type(select, R.id.et_select_address_title, "王府井");
            RecyclerView places = select.findViewById(R.id.rv_select_address_addrs);
            waitFor("the suggestions", () -> places.findViewHolderForAdapterPosition(0) != null);
            places.findViewHolderForAdapterPosition(0).itemView.performClick();
            type(select, R.id.et_select_address_additionaladdress, "8号");
            click(select, R.id.actionbar_right_text_button);
        });
        click(profile, R.id.actionbar_right_text_button);
        // Saving is asynchronous and ends by starting home, so the test waits for that intent.
        waitFor("the save", () -> shadowOf(profile).peekNextStartedActivity() != null);
        follow(profile, MainActivity.class);
        assertNull(dialogShowing("需完善资料"));
        StubServer.Account a = server.account(phone);
        assertEquals(1, a.shopInfoOk);
        assertEquals("小李鲜花", a.businessName);
        assertEquals("鲜花", a.goodsCategory);
        assertEquals("北京市", a.city);
        // The stored address joins the first suggestion and the typed extra: "王府井大街" + "8号".
        assertEquals("王府井大街8号", a.address);
    }

    /**
     * Checks that home shows the three-page guide first and opens the popup ad only after it is
     * closed; the second ad appears as a banner toast.
     */
    @Test
    public void homeShowsTheGuideThenThePopupAdAndTheBanner() {
        fruitShop("13800080011");
        server.addAd(12, WEB + "img/ad12.png", WEB + "activity/share.html", "发单领红包");
        server.addAd(13, WEB + "img/ad13.png", WEB + "user/vip.html", "会员等级");
        // The ads are cleared in finally so they never show up in another test's home screen.
        try {
            MainActivity home = signIn("13800080011");
            waitFor("the guide overlay", () -> guide() != null);
            UniversalGuideViewDialog guide = guide();
            ViewPager pages = guide.findViewById(R.id.vp_guide);
            assertEquals(3, pages.getAdapter().getCount());
            // No activity may start while the guide is showing; the popup waits for the guide to
            // close.
            assertTrue(shadowOf(home).peekNextStartedActivity() == null);
            for (String next : new String[]{"下一步", "下一步", "知道了"}) {
                Button b = shownPage(pages);
                assertEquals(next, b.getText().toString());
                b.performClick();
                // Each click moves the pager, and idling lets that move finish so shownPage finds
                // the next page.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(guide.isShowing());

            waitFor("the popup ad", () -> shadowOf(home).peekNextStartedActivity() != null);
            PopupAdDialogActivity popup = follow(home, PopupAdDialogActivity.class);
            click(popup, R.id.iv_homead_img);
            Intent page = shadowOf(popup).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The extra key is spelled "extral_web_url" in the app, and it carries the first ad's
            // page.
            assertEquals(WEB + "activity/share.html", page.getStringExtra("extral_web_url"));

            // The second ad is shown as a toast with a custom view; tapping its content opens that
            // ad's page.
            View banner = ShadowToast.getLatestToast().getView();
            banner.findViewById(R.id.iv_headsup_content).performClick();
            assertEquals(WEB + "user/vip.html", shadowOf(home).getNextStartedActivity().getStringExtra("extral_web_url"));
        } finally {
            server.clearAds();
        }
    }

    @Test
    public void unreadMessageShowsTheBadgeAndBackTwiceExits() {
        fruitShop("13800080012");
        MainActivity home = signIn("13800080012");
        assertEquals(View.GONE, home.findViewById(R.id.actionbar_right_tips_num).getVisibility());
        // a system message pushed through the push service, then the app is opened again
        GtPushIntentService push = Robolectric.buildService(GtPushIntentService.class).create().get();
        // The payload's expand field is itself a JSON string, so its quotes are escaped once more
        // inside the outer JSON.
        push.onReceiveMessageData(push, new GTTransmitMessage(("{\"method\":1,\"params\":{\"content\":\"系统维护通知\","
                + "\"msg_id\":7,\"expand\":\"{\\\"msgt\\\":1,\\\"msgid\\\":7,\\\"title\\\":\\\"通知\\\"}\"}}").getBytes(StandardCharsets.UTF_8)));
        // A fresh home activity is started so the badge is read from the new message state.
        home = start(MainActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.actionbar_right_tips_num).getVisibility());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("亲，再按一次退出系统!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The second back comes at once after the first, which kills the process and finishes
        // home.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
    }

    /**
     * The personal centre shows the balance with two decimals and one coupon. Editing merchant
     * info rejects a blank name, saves the new name and phone, and leaves the address unchanged;
     * the centre then reloads when it resumes.
     */
    @Test
    public void personalCentreShowsTheAccountAndMerchantInfoSavesTheProfile() {
        fruitShop("13800080013");
        server.setBalance("13800080013", 12.5);
        server.addCoupon("13800080013", 3, 5, 0);
        MainActivity home = signIn("13800080013");
        home.findViewById(R.id.actionbar_left_image_button).performClick();
        ActivityController<PersonalCenterActivity> centre = open(home, PersonalCenterActivity.class);
        waitFor("the profile", () -> ((TextView) centre.get().findViewById(R.id.tv_personcenter_money)).getText().toString().equals("12.50"));
        assertEquals("13800080013", ((TextView) centre.get().findViewById(R.id.tv_personcenter_account)).getText().toString());
        assertEquals("1", ((TextView) centre.get().findViewById(R.id.tv_personcenter_coupon)).getText().toString());

        click(centre.get(), R.id.iv_personcenter_edit);
        // The centre is paused before merchant info opens, so the later resume behaves like
        // returning to it.
        centre.pause();
        MerChantInfoActivity info = follow(centre.get(), MerChantInfoActivity.class);
        assertEquals("老王水果店", ((TextView) info.findViewById(R.id.et_merchant_name)).getText().toString());
        // A name of a single space is refused like an empty one.
        type(info, R.id.et_merchant_name, " ");
        click(info, R.id.actionbar_right_text_button);
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_merchant_name, "老王鲜果铺");
        type(info, R.id.et_merchant_mobile, "13900080013");
        click(info, R.id.actionbar_right_text_button);
        waitFor("the save", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(info.isFinishing());
        assertEquals("老王鲜果铺", server.account("13800080013").businessName);
        assertEquals("13900080013", server.account("13800080013").mobilePhone);
        assertEquals("东长安街1号", server.account("13800080013").address);

        // The balance is changed only on the server; "30.00" appearing after resume shows that the
        // centre reloads there.
        server.setBalance("13800080013", 30);
        centre.resume();
        waitFor("the refreshed balance", () -> ((TextView) centre.get().findViewById(R.id.tv_personcenter_money)).getText().toString().equals("30.00"));
        // The signed-in user held by the app also carries the new name, not just the server.
        assertEquals("老王鲜果铺", RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBusinessName());
    }
}
