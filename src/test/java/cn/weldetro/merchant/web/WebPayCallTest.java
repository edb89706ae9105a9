/*
 * Drives the merchant app under Robolectric through three flows: web pages opened from the
 * register and personal-centre screens, WeChat's answer to a recharge reaching the pay entry
 * activity, and the customer-service call behind a confirm dialog. Each test signs in its own
 * merchant, by a phone number no other test uses, through centre(), which registers the account on
 * the shared test server, signs in and opens the personal centre. The inherited helpers click a
 * view by id and follow the activity that the click started. Pages are checked by their action-bar
 * title and the URL their WebView last loaded.
 */
package cn.weldetro.merchant.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.ui.register.RegisterActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import cn.weldetro.merchant.ui.userprofile.MyMoneyActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;
import cn.weldetro.merchant.ui.webview.WebViewActivity;
import cn.weldetro.merchant.wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages, WeChat's pay result and calling customer service. */
public class WebPayCallTest extends AppTestSupport {

    @Test
    public void pagesOpenWithTheirTitles() {
        UserLoginActivity login = start(UserLoginActivity.class);
        click(login, R.id.login_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        click(register, R.id.btn_agreement);
        // The agreement page is reached before any sign-in, from the register screen, and must
        // load its fixed https address.
        assertPage(follow(register, WebViewActivity.class), "服务协议", "https://shop.example/user/agreement.html");

        String phone = "13800130021";
        PersonalCenterActivity centre = centre(phone);
        // The server's senderId for this account is what both pages carry as business_id, so the
        // expected URL is the page address plus "?business_id=" and that id.
        String id = server.account(phone).senderId;
        click(centre, R.id.tv_enterprise);
        assertPage(follow(centre, WebViewActivity.class), "商家版", "http://shop.example/enterprise/index.html?business_id=" + id);
        click(centre, R.id.tv_personcenter_ticket);
        assertPage(follow(centre, WebViewActivity.class), "申请发票", "http://shop.example/invoice/index.html?business_id=" + id);
    }

    @Test
    public void weChatPayResultReachesTheRecharge() {
        String phone = "13800130022";
        PersonalCenterActivity centre = centre(phone);
        // A balance of 20 is set before recharging, so that a cancelled payment can be shown to
        // leave it unchanged.
        server.setBalance(phone, 20);
        click(centre, R.id.ll_personcenter_money);
        MyMoneyActivity wallet = follow(centre, MyMoneyActivity.class);
        click(wallet, R.id.tv_charge);
        RechargeActivity recharge = follow(wallet, RechargeActivity.class);
        click(recharge, R.id.cb_wx);
        click(recharge, R.id.cb_500);
        click(recharge, R.id.submit);
        // With WeChat and the 500 option chosen, submitting ends in the message that WeChat is not
        // installed; waiting for that toast shows the submit was handled before WeChat's answers
        // are sent.
        waitFor("the WeChat request", () -> "你还未安装微信，请先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));

        // An answer that is not a payment's is not reported.
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = weChatAnswers(auth);
        assertTrue(entry.isFinishing());
        // The latest toast is still the earlier one, so the sign-in answer made the entry activity
        // finish without reporting anything.
        assertEquals("你还未安装微信，请先安装微信客户端！", ShadowToast.getTextOfLatestToast());

        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry = weChatAnswers(pay);
        assertTrue(entry.isFinishing());
        assertEquals("取消支付!", ShadowToast.getTextOfLatestToast());
        // A delta of 0 demands exactly 20: a cancelled payment must not credit the account.
        assertEquals(20, server.balance(phone), 0);
    }

    @Test
    public void customerServiceIsDialledAfterConfirming() {
        PersonalCenterActivity centre = centre("13800130023");
        click(centre, R.id.tv_personcenter_server);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服电话？", ((TextView) ask.findViewById(R.id.dialogText)).getText().toString());
        ask.findViewById(R.id.dialogLeftBtn).performClick();
        // Nothing started means the left button only closed the dialog; the second click opens a
        // new dialog, found again as the latest.
        assertNull(shadowOf(centre).getNextStartedActivity());

        click(centre, R.id.tv_personcenter_server);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        Intent dial = shadowOf(centre).getNextStartedActivity();
        // The dialler is opened with the number filled in, rather than the call being placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-000", dial.getDataString());
    }

    /**
     * The account must exist on the server before signIn, and the personal centre is opened from
     * the signed-in screen that signIn returns.
     */
    private static PersonalCenterActivity centre(String phone) {
        merchant(phone);
        return personalCentre(signIn(phone));
    }

    private static void assertPage(WebViewActivity page, String title, String url) {
        assertEquals(title, ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString());
        // The WebView's last loaded URL is checked, so the page must actually have loaded the
        // address, not merely have received it.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    /** WeChat hands its answer to the app's entry activity through the SDK's message channel. */
    private static Activity weChatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "cn.weldetro.merchant";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        // send must report that it started the target; the intent it started is taken from the
        // application and launched as WXPayEntryActivity, so the entry activity reads the answer
        // from that intent's bundle.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return launch(WXPayEntryActivity.class, answer);
    }
}
