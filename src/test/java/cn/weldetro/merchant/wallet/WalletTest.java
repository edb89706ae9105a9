package cn.weldetro.merchant.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.pay.PayResultActivity;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.ui.sendorder.CouponActivity;
import cn.weldetro.merchant.ui.userprofile.MyMoneyActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;

import com.unionpay.uppay.PayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, recharge, payment result and the wallet, each from the personal centre of a signed-in merchant. */
public class WalletTest extends AppTestSupport {

    @Test
    public void redeemCouponShowsInList() {
        String phone = "13800120001";
        MainActivity home = signIn(phone);
        server.addCoupon(phone, 2, 10, 30);
        server.addRedeemCode("GIFT12", 3, 5, 0);
        CouponActivity coupons = follow(personalCenter(home, R.id.ll_personcenter_coupon), CouponActivity.class);
        waitFor("the coupon list", () -> screen(coupons).contains("满减优惠券"));

        click(coupons, R.id.actionbar_right_text_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("the captcha image", () -> ((ImageView) dialog.findViewById(R.id.iv_dialog_exchangecoupon_refresh)).getDrawable() != null);
        ((TextView) dialog.findViewById(R.id.cet_dialog_exchangecoupon_exchangecode)).setText("GIFT12");
        dialog.findViewById(R.id.btn_dialog_exchangecoupon_exchange).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        String udid = RrkdApplication.getInstance().getRrkdAccountManager().getUdid();
        ((TextView) dialog.findViewById(R.id.cet_dialog_exchangecoupon_verificationcode)).setText(server.captchaCode(udid));
        dialog.findViewById(R.id.btn_dialog_exchangecoupon_exchange).performClick();
        waitFor("兑换成功", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the redeemed coupon in the list", () -> screen(coupons).contains("立减优惠券"));
        assertEquals(2, server.account(phone).coupons.size());
    }

    @Test
    public void rechargeAnswersUnpaidAndBalanceStays() {
        String phone = "13800120002";
        server.createAccount(phone, PASSWORD);
        server.setBalance(phone, 12.5);
        MyMoneyActivity wallet = follow(personalCenter(signIn(phone), R.id.ll_personcenter_money), MyMoneyActivity.class);
        waitFor("the wallet", () -> screen(wallet).contains("¥12.50"));
        assertTrue(screen(wallet).contains("暂无记录"));
        click(wallet, R.id.tv_charge);
        RechargeActivity recharge = follow(wallet, RechargeActivity.class);

        click(recharge, R.id.cb_zfb);
        type(recharge, R.id.et_recharge_sum, "0.5");
        click(recharge, R.id.submit);
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.et_recharge_sum, ".");
        click(recharge, R.id.submit);
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());

        click(recharge, R.id.cb_500);
        click(recharge, R.id.submit);
        waitFor("Alipay to answer", () -> "取消支付!".equals(ShadowToast.getTextOfLatestToast()));

        click(recharge, R.id.cb_yl);
        click(recharge, R.id.submit);
        Intent request = unionPayScreen(recharge);
        PayActivity pay = launch(PayActivity.class, request);
        shadowOf(recharge).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // WeChat: WebPayCallTest.weChatPayResultReachesTheRecharge

        assertEquals(12.5, server.balance(phone), 0);
        assertTrue(screen(recharge).contains("当前账户余额 12.50 元"));
        assertTrue(shadowOf(recharge).getNextStartedActivity() == null);
    }

    @Test
    public void payResultShowsServerBalanceAndGoesHome() {
        String phone = "13800120003";
        server.createAccount(phone, PASSWORD);
        server.setBalance(phone, 30);
        MyMoneyActivity wallet = follow(personalCenter(signIn(phone), R.id.ll_personcenter_money), MyMoneyActivity.class);
        click(wallet, R.id.tv_charge);
        RechargeActivity recharge = follow(wallet, RechargeActivity.class);
        click(recharge, R.id.cb_1000);
        click(recharge, R.id.cb_yl);
        click(recharge, R.id.submit);
        Intent request = unionPayScreen(recharge);
        // the plug-in's answer had the payment gone through (the stand-in itself never pays)
        shadowOf(recharge).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));

        PayResultActivity result = follow(recharge, PayResultActivity.class);
        waitFor("the balance the server holds", () -> screen(result).contains("当前账户余额30.00元"));
        click(result, R.id.btn_pay_result_confirm);
        follow(result, MainActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void moneyRecordsPaged() {
        String phone = "13800120004";
        server.createAccount(phone, PASSWORD);
        server.setBalance(phone, 100);
        for (int i = 1; i <= 11; i++) server.addTrade(phone, i, false, "订单支付", "O" + i);
        server.addTrade(phone, 11, true, "取消订单退款", "O11");
        MyMoneyActivity wallet = follow(personalCenter(signIn(phone), R.id.ll_personcenter_money), MyMoneyActivity.class);
        waitFor("the first page", () -> screen(wallet).contains("+¥11.00"));
        List<String> page1 = screen(wallet);
        assertTrue(page1.contains("¥45.00") && page1.contains("-¥3.00") && page1.contains("取消订单退款"));
        assertFalse(page1.contains("-¥2.00") || page1.contains("更多明细请使用电脑查看"));

        clickText(wallet.getWindow().getDecorView(), "点击加载更多");
        waitFor("the second page", () -> screen(wallet).contains("-¥1.00"));
        assertTrue(screen(wallet).contains("更多明细请使用电脑查看"));
        assertFalse(screen(wallet).contains("点击加载更多"));
    }

    /** Opens the personal centre from home and taps one of its entries. */
    private static PersonalCenterActivity personalCenter(MainActivity home, int entry) {
        PersonalCenterActivity center = personalCentre(home);
        click(center, entry);
        return center;
    }

    /** Waits for the UnionPay plug-in's screen that the recharge opens, and takes its intent. */
    private static Intent unionPayScreen(RechargeActivity recharge) {
        waitFor("the UnionPay screen", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent request = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }
}
