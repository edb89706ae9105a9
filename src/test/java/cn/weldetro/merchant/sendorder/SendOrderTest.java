/*
 * Drives the merchant home form end to end through Robolectric against StubServer, and checks both
 * what the screens read and the orders and balance StubServer records. Each test seeds an account
 * through openHome, then moves through screens and dialogs with the helpers below, which chain in
 * a set order: newReceiver opens the receiver form, pickPast fills it, saveReceiver brings it back
 * home. handBack and waitForIdle let each returned result and its HTTP answers land before the
 * next assertion. All helpers share the static server, and each test runs on a swapped default
 * time zone that is restored afterwards.
 */
package cn.weldetro.merchant.sendorder;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import cn.weldetro.merchant.ui.address.SelectReceiveAddrActivity;
import cn.weldetro.merchant.ui.address.SendAddressActivity;
import cn.weldetro.merchant.ui.dialog.CostDetailDialog;
import cn.weldetro.merchant.ui.dialog.DatetimeDialog;
import cn.weldetro.merchant.ui.dialog.LoadingDialog;
import cn.weldetro.merchant.ui.dialog.PaymentTypeDialog;
import cn.weldetro.merchant.ui.dialog.RedPacketDialog;
import cn.weldetro.merchant.ui.dialog.SendOrderAddressDialog;
import cn.weldetro.merchant.ui.dialog.SendTypeDialog;
import cn.weldetro.merchant.ui.dialog.WheelDialog;
import cn.weldetro.merchant.ui.map.RrkdMapActivity;
import cn.weldetro.merchant.ui.sendorder.CouponActivity;
import cn.weldetro.merchant.ui.sendorder.EditRemarkActivity;
import cn.weldetro.merchant.ui.sendorder.GoodsInfoActivity;
import cn.weldetro.merchant.ui.sendorder.SendOrderReceiveInfoActivity;
import cn.weldetro.merchant.ui.sendorder.SendOrderSuccessActivity;
import cn.weldetro.merchant.ui.webview.SendOrderWebActivity;
import cn.weldetro.merchant.widget.wheel.AbstractWheel;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's ordering jobs, from the logged-in home form (SendOrderFragment) against the server stand-in. A tall
 * screen shows every row of the lists without scrolling.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class SendOrderTest extends AppTestSupport {

    /**
     * Passed to completeProfile as the shop's address text; the shop's coordinates come separately
     * from each openHome call.
     */
    private static final String SHOP = "深圳市南山区科技园";
    /**
     * The JVM default zone before chinaTime replaces it, so hostTime can restore it and later
     * tests in the same JVM keep the host's zone.
     */
    private TimeZone hostZone;

    /** The device's clock runs on China time, as the app's server times (GMT+8) assume. */
    @Before
    public void chinaTime() {
        hostZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Restores the zone saved in chinaTime; without it the Shanghai zone would leak into every
     * test that runs after this class.
     */
    @After
    public void hostTime() {
        TimeZone.setDefault(hostZone);
    }

    // ================= 1. place 1–5 orders and pay =================

    @Test
    public void ordersArePlacedAndPaidFromTheBalance() {
        String phone = "13800090101";
        // The merchant starts with a balance of 100 and three unpaid past orders, so the two
        // orders placed here follow three earlier ones.
        MainActivity home = openHome(phone, 100, 22.540, 113.950, "王五", "李四", "张三");
        // A second sender address at 22.530 lies further south than the shop at 22.540, so
        // switching to it lengthens every receiver's distance.
        StubServer.Address south = new StubServer.Address();
        south.id = "90101";
        south.city = "深圳市";
        south.province = "广东省";
        south.address = "深圳市南山区科技园南区";
        south.addressDesc = "3栋";
        south.mobilePhone = "13800090102";
        south.lat = 22.530;
        south.lon = 113.950;
        server.account(phone).addresses.add(south);

        addReceiver(home, "张三");
        addReceiver(home, "李四");
        addReceiver(home, "王五");
        assertEquals("¥36.0", text(home, R.id.tv_order_money));         // 8 + 12 + 16
        // Deleting 王五 removes its 16 from the 36 total, leaving 8 + 12 = 20 across the two
        // remaining orders.
        row(home, "王五").findViewById(R.id.btn_delete).performClick();
        waitForText(home, R.id.tv_order_num, "共2单");
        assertEquals("¥20.0", text(home, R.id.tv_order_money));

        click(home, R.id.layout_send_address);
        waitFor("the sender addresses", () -> dialogShowing("深圳市南山区科技园南区3栋") != null);
        // Picking the southern address makes the app quote again: 张三 at 0.03° of latitude away,
        // about 3.34 km, and 李四 at 0.05°, about 5.56 km.
        clickText(shown(SendOrderAddressDialog.class).getWindow().getDecorView(), "深圳市南山区科技园南区3栋");
        waitForText(home, R.id.tv_order_money, "¥24.0");                  // 3.34 km: 10, 5.56 km: 14
        // The home form joins the address and its detail with a dash, and the same joined text is
        // what the server stores as o.sAddress.
        assertTrue(texts(home.getWindow().getDecorView()).contains("深圳市南山区科技园南区-3栋"));

        pay(home, "余额支付");
        SendOrderSuccessActivity done = follow(home, SendOrderSuccessActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("已支付2单"));
        // Three past orders plus two new ones give five; newOrders(phone, 3) drops the three
        // oldest and returns the two just placed.
        List<StubServer.Order> placed = newOrders(phone, 3);
        assertEquals(2, placed.size());
        for (StubServer.Order o : placed) {
            assertEquals(StubServer.STATE_WAIT_TAKE, o.state);
            assertTrue(o.paid);
            assertEquals("深圳市南山区科技园南区-3栋", o.sAddress);
        }
        // The balance pays the 24 quoted after the address switch: 100 − 24 = 76.
        assertEquals(76.0, server.balance(phone), 0.001);
        waitFor("the form to empty", () -> row(home, "张三") == null);
    }

    @Test
    public void weChatAndAlipayLeaveTheOrdersUnpaid() {
        String phone = "13800090111";
        MainActivity home = openHome(phone, 0, 22.540, 113.950, "张三");
        addReceiver(home, "张三");

        click(home, R.id.btn_pay);
        PaymentTypeDialog dialog = waitForPayDialog();
        clickText(dialog.getWindow().getDecorView(), "余额支付");
        // With a balance of 0, choosing balance pay turns the submit button into the top-up prompt
        // instead of a pay action.
        assertEquals("余额不足 去充值", ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString());
        clickText(dialog.getWindow().getDecorView(), "微信支付");
        dialog.findViewById(R.id.btn_submit).performClick();
        // The WeChat attempt stops at the app's toast, yet it still places an order on the server,
        // as the two-order count below shows.
        waitFor("the WeChat answer", () -> "你还未安装微信，请先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
        pay(home, "支付宝支付");
        // The Alipay path is done once the app starts its next activity; follow then opens it.
        waitFor("the Alipay answer", () -> shadowOf(home).peekNextStartedActivity() != null);
        SendOrderSuccessActivity done = follow(home, SendOrderSuccessActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("失败1单"));

        List<StubServer.Order> placed = newOrders(phone, 1);
        // One order from the WeChat attempt and one from Alipay; newest first, so index 0 is the
        // Alipay one.
        assertEquals(2, placed.size());
        assertEquals(StubServer.PAY_ALIPAY, placed.get(0).payType);
        assertEquals(StubServer.PAY_WX, placed.get(1).payType);
        for (StubServer.Order o : placed) {
            assertEquals(StubServer.STATE_WAIT_PAY, o.state);
            assertFalse(o.paid);
        }
        // Neither third-party path touches the balance, so it stays at 0 and both orders stay in
        // the wait-pay state.
        assertEquals(0.0, server.balance(phone), 0.001);
    }

    @Test
    public void aVagueSenderAddressIsRefused() {
        String phone = "13800090121";
        // A shop at latitude 0, longitude 0 is what the app treats as a sender address lacking
        // detail.
        MainActivity home = openHome(phone, 100, 0, 0, "张三");
        SendOrderReceiveInfoActivity info = newReceiver(home);
        pickPast(info, "张三");
        saveReceiver(home, info);

        // The refresh button showing is the sign that the form's quote failed and the dialog is
        // up.
        waitFor("the vague address dialog", () -> home.findViewById(R.id.btn_refresh).getVisibility() == View.VISIBLE);
        Dialog dialog = dialogShowing("发货地址不够详细，请完善发货地址");
        assertFalse(home.findViewById(R.id.btn_pay).isEnabled());
        clickText(dialog.getWindow().getDecorView(), home.getString(R.string.go_addr_setting));
        follow(home, SendAddressActivity.class);
        // Only the past order from openHome exists, so the refused address placed nothing.
        assertEquals(1, server.orders(phone).size());
    }

    // ================= 2. one receiver's details =================

    @Test
    public void aReceiversDetailsGoIntoTheOrder() {
        String phone = "13800090201";
        MainActivity home = openHome(phone, 100, 22.540, 113.950, "张三");
        // Two coupons; at first the app applies the one worth 3.0, and the test later swaps in the
        // second through the coupon list.
        server.addCoupon(phone, 3, 3, 0);
        StubServer.Coupon discount = server.addCoupon(phone, 4, 9, 0);
        SendOrderReceiveInfoActivity info = newReceiver(home);
        pickPast(info, "张三");
        // 张三 sits 0.02° of latitude north of the shop, about 2.22 km.
        assertEquals("距离发货地约2.22公里", text(info, R.id.tv_address_distance));
        waitForText(info, R.id.tv_coupon, "已优惠3.0元");

        click(info, R.id.layout_cpdate);
        DatetimeDialog time = shown(DatetimeDialog.class);
        turn(time.findViewById(R.id.day), "明天");
        turn(time.findViewById(R.id.hour), "10点");
        turn(time.findViewById(R.id.minu), "30分");
        time.findViewById(R.id.button_ok).performClick();
        waitForIdle(info);
        // Read after chinaTime set the default zone, so "tomorrow" here is the same calendar day
        // the app's picker calls 明天.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        // substring(5) drops the "yyyy-" prefix, since the form shows only month-day plus the
        // time, e.g. "2024-03-05" gives "03-05 10:30".
        assertEquals(date.substring(5) + " 10:30", text(info, R.id.tv_cpdate));

        click(info, R.id.layout_transport);
        GoodsInfoActivity goods = follow(info, GoodsInfoActivity.class);
        type(goods, R.id.et_goods_money, "200");
        click(goods, R.id.layout_goods_weight);
        WheelDialog weight = shown(WheelDialog.class);
        turn(weight.findViewById(R.id.dialog_wheel_view), "8公斤");
        weight.findViewById(R.id.dialog_wheel_ensure).performClick();
        clickText(goods.getWindow().getDecorView(), "完成");
        handBack(info, goods);
        // The form joins goods value, weight and a third field with slashes; the third stays at
        // its default 不限 since the test never sets it.
        waitForText(info, R.id.tv_transport, "200元/8公斤/不限");

        click(info, R.id.layout_jiajia);
        WheelDialog tip = shown(WheelDialog.class);
        turn(tip.findViewById(R.id.dialog_wheel_view), "5");
        tip.findViewById(R.id.dialog_wheel_ensure).performClick();
        assertEquals("已加价5元", text(info, R.id.tv_jiajia));

        click(info, R.id.layout_remark);
        EditRemarkActivity remark = follow(info, EditRemarkActivity.class);
        type(remark, R.id.et_remark, "放门口");
        clickText(remark.getWindow().getDecorView(), "保存");
        handBack(info, remark);
        assertEquals("放门口", text(info, R.id.tv_remark));

        waitForIdle(info);
        click(info, R.id.layout_coupon);
        CouponActivity coupons = follow(info, CouponActivity.class);
        // clicked retries until the coupon list has loaded and the discount coupon's row can be
        // tapped.
        waitFor("the coupons for this order", () -> clicked(coupons.getWindow().getDecorView(), "折扣券优惠券"));
        handBack(info, coupons);
        // Choosing the discount coupon replaces the 3.0 one with 1.1 off for this order's price.
        assertEquals("已优惠1.1元", text(info, R.id.tv_coupon));

        saveReceiver(home, info);
        waitForText(home, R.id.tv_order_money, "¥14.9");                   // 8 + 3 (8 kg) + 5 - 1.1
        assertTrue(texts(row(home, "张三")).contains("已优惠1.1元"));
        pay(home, "余额支付");
        follow(home, SendOrderSuccessActivity.class);
        // One past order, so newOrders(phone, 1) leaves only the order just paid.
        StubServer.Order o = newOrders(phone, 1).get(0);
        // The server receives the full date with seconds, while the form showed only month-day and
        // hour-minute.
        assertEquals(date + " 10:30:00", o.claimPickupDate);
        assertEquals(200, o.goodsCost, 0.001);
        assertEquals(8, o.goodsWeight, 0.001);
        assertEquals(5, o.serviceFees, 0.001);
        assertEquals("放门口", o.remark);
        assertEquals(discount.number, o.couponNo);
        // The coupon is marked as used by this very order, linking coupon and order both ways.
        assertEquals(o.id, discount.usedBy);
        assertEquals(14.9, o.price, 0.001);
        // 100 − 14.9 = 85.1, matching the total worked out above.
        assertEquals(85.1, server.balance(phone), 0.001);
    }

    @Test
    public void aReceiverOutsideTheServiceAreaIsRefused() {
        // 赵六 falls to place's default point, latitude 45, longitude 90, which lies outside the
        // service area.
        MainActivity home = openHome("13800090211", 0, 22.540, 113.950, "赵六");
        SendOrderReceiveInfoActivity info = newReceiver(home);
        click(info, R.id.layout_address);
        SelectReceiveAddrActivity pick = follow(info, SelectReceiveAddrActivity.class);
        choosePast(pick, "赵六");
        handBack(info, pick);
        waitFor("the area check", () -> "该地址不在服务范围内".equals(ShadowToast.getTextOfLatestToast()));
        // The refused address is not kept, so the address field stays empty and saving is refused
        // below.
        assertEquals("", text(info, R.id.tv_address));

        click(info, R.id.btn_save);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refused save, so nothing returns to home.
        assertFalse(info.isFinishing());
    }

    // ================= 3. pack and directed batch orders =================

    @Test
    public void packOrdersFollowTheBestRouteAndADrag() {
        String phone = "13800090301";
        // Three past receivers north of the shop, at 2.22, 4.45 and 6.67 km; they are added far to
        // near so the route button has work to do.
        MainActivity home = openHome(phone, 100, 22.540, 113.950, "张三", "李四", "王五");
        addReceiver(home, "王五");
        addReceiver(home, "李四");
        addReceiver(home, "张三");

        click(home, R.id.rb_yddd);
        // A pack turns all three receivers into one order, so the count drops from 共3单 to 共1单.
        waitForText(home, R.id.tv_order_num, "共1单");
        clickText(home.getWindow().getDecorView(), "最优路线");
        // The best route sorts by distance from the shop, nearest first: 2.22, 4.45, 6.67 km.
        waitFor("the best route", () -> rowNames(home).equals(list("张三", "李四", "王五")));
        waitForIdle(home);
        String before = text(home, R.id.tv_order_money);

        // Dragging 王五 onto 张三's row puts it first and pushes the others down one place.
        drag(home, row(home, "王五"), row(home, "张三"));
        waitFor("the dragged order", () -> rowNames(home).equals(list("王五", "张三", "李四")));
        // The new stop order changes the route length, so the pack's price must be quoted again.
        waitFor("the new price", () -> !text(home, R.id.tv_order_money).equals(before));
        waitForIdle(home); // a late answer for this pack type would replace the next one's

        click(home, R.id.rb_dxpd);
        waitForText(home, R.id.tv_order_num, "共1单");
        waitForIdle(home); // the count still reads 共1单 from the other pack type until this one's answer comes
        click(home, R.id.btn_pay);
        PaymentTypeDialog payDialog = waitForPayDialog();
        // The pack pay dialog warns that third-party pay is refused, so choosing WeChat below
        // still ends in a balance payment.
        assertTrue(texts(payDialog.getWindow().getDecorView()).contains("拼单不能使用第三方支付"));
        clickText(payDialog.getWindow().getDecorView(), "微信支付");
        payDialog.findViewById(R.id.btn_submit).performClick();
        waitFor("the pack to be sent", () -> shadowOf(home).peekNextStartedActivity() != null);
        SendOrderSuccessActivity done = follow(home, SendOrderSuccessActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("已支付3单"));

        // Three past plus three new orders; newOrders(phone, 3) keeps the three new ones, newest
        // first.
        List<StubServer.Order> placed = newOrders(phone, 3);
        // Reversed to oldest first, which is the order the pack's stops were sent in.
        Collections.reverse(placed);
        List<String> names = new ArrayList<>();
        double paid = 0;
        for (StubServer.Order o : placed) {
            names.add(o.receiveName);
            assertEquals(StubServer.PAY_BALANCE, o.payType);
            assertEquals(StubServer.STATE_WAIT_TAKE, o.state);
            assertEquals(2, o.pack.type);
            // Identity, not equality: every order must hold the very same pack object the server
            // made for the batch.
            assertTrue(o.pack == placed.get(0).pack);
            paid += o.price;
        }
        assertEquals(list("王五", "张三", "李四"), names);
        // The three prices together are taken from the balance of 100.
        assertEquals(100 - paid, server.balance(phone), 0.001);
    }

    @Test
    public void aPackOfOneIsRefused() {
        MainActivity home = openHome("13800090311", 0, 22.540, 113.950, "张三");
        addReceiver(home, "张三");
        click(home, R.id.rb_yddd);
        // A pack needs two orders or more; with one receiver the server refuses and the app
        // toasts.
        waitFor("the pack answer", () -> "拼单至少需要两个订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_refresh).getVisibility());
        assertFalse(home.findViewById(R.id.btn_pay).isEnabled());
        // With the refused pack the form counts no orders, so the route button asks for orders
        // first.
        clickText(home.getWindow().getDecorView(), "最优路线");
        assertEquals("请录入订单", ShadowToast.getTextOfLatestToast());
    }

    // ================= 4. import takeout orders =================

    @Test
    public void takeoutOrdersImportIntoTheForm() throws Exception {
        String phone = "13800090401";
        // No past receivers, so every order on the server afterwards comes from the import.
        MainActivity home = openHome(phone, 100, 22.540, 113.950);
        SendOrderWebActivity web = openTakeout(home);
        // The page URL carries the account's sender id and the shop's point; Java's double
        // formatting turns 113.950 into 113.95.
        assertEquals("http://shop.example/takeout/index.html?business_id=" + server.account(phone).senderId
                + "&from=order&lon=113.95&lat=22.54", shadowOf(webView(web)).getLastLoadedUrl());

        // Two takeout orders in one call: 陈七 from platform 2 with day number 12, and 周八 from
        // platform 1 with day number 7.
        callBridge(web, "[" + takeout("陈七", 22.517, 113.936, "2", "12") + "," + takeout("周八", 22.560, 113.950, "1", "7") + "]");
        // The bridge call closes the web page once the orders are handed over.
        assertTrue(web.isFinishing());
        waitForText(home, R.id.tv_order_num, "共2单");
        assertEquals(list("陈七", "周八"), rowNames(home));
        // Importing 周八 a second time leaves the rows as they were, so a repeated takeout order is
        // not added twice.
        callBridge(openTakeout(home), "[" + takeout("周八", 22.560, 113.950, "1", "7") + "]");
        waitForIdle(home);
        assertEquals(list("陈七", "周八"), rowNames(home));

        pay(home, "余额支付");
        follow(home, SendOrderSuccessActivity.class);
        // No past orders, so earlier is 0 and the whole list is the two imported orders.
        List<StubServer.Order> placed = newOrders(phone, 0);
        assertEquals(2, placed.size());
        // Newest first: index 0 is 周八 and index 1 is 陈七; each remark is the day number, a hash and
        // the platform's name.
        assertEquals("7#饿了么", placed.get(0).remark);
        assertEquals("12#美团外卖", placed.get(1).remark);
        assertEquals("餐饮", placed.get(1).goodsName);
        assertTrue(placed.get(1).paid);
    }

    @Test
    public void importingMoreThanFiveOrdersKeepsFive() throws Exception {
        MainActivity home = openHome("13800090411", 0, 22.540, 113.950);
        SendOrderWebActivity web = openTakeout(home);
        StringBuilder six = new StringBuilder("[");
        // Six guests at latitude 22.543, 22.546 up to 22.558, each 0.003° further north, with day
        // numbers 1 to 6.
        for (int i = 1; i <= 6; i++) six.append(i > 1 ? "," : "").append(takeout("客人" + i, 22.540 + i * 0.003, 113.950, "3", "" + i));
        callBridge(web, six + "]");
        waitFor("the limit dialog", () -> dialogShowing("收货信息已达5单，部分订单导入失败，请重新导入") != null);
        // The form keeps the first five in arriving order and drops 客人6.
        assertEquals(list("客人1", "客人2", "客人3", "客人4", "客人5"), rowNames(home));
        // At five orders the add-receiver entry hides, since the form holds no more.
        assertEquals(View.GONE, home.findViewById(R.id.layout_add_receive_address).getVisibility());
    }

    // ================= 5. share for a red packet =================

    @Test
    public void sharingGrantsARedPacketOffThePrice() {
        String phone = "13800090501";
        MainActivity home = openHome(phone, 100, 22.540, 113.950, "张三");
        addReceiver(home, "张三");
        RedPacketDialog red = shareAndOpen(home);
        // The packet opens at 1.0, which is the amount taken off the 8 quote.
        waitFor("the packet to open", () -> "1.0".equals(red.mRedPacketView.FeeView.getText().toString()));
        red.mRedPacketView.ActionView.performClick();
        assertFalse(red.isShowing());
        // 8 − 1.0 = 7.0; the coupon line reports the packet as the total discount.
        assertEquals("¥7.0", text(home, R.id.tv_order_money));
        assertEquals("共优惠1.0元", text(home, R.id.tv_coupon_money));

        pay(home, "余额支付");
        follow(home, SendOrderSuccessActivity.class);
        StubServer.Order o = newOrders(phone, 1).get(0);
        assertEquals(1.0, o.redPacket, 0.001);
        assertEquals(7.0, o.price, 0.001);
        // One past order, so newOrders(phone, 1) gives the new one; 100 − 7 = 93.
        assertEquals(93.0, server.balance(phone), 0.001);
    }

    @Test
    public void aSecondRedPacketOnTheSameDayIsRefused() {
        MainActivity home = openHome("13800090511", 100, 22.540, 113.950, "张三");
        addReceiver(home, "张三");
        RedPacketDialog first = shareAndOpen(home);
        waitFor("the packet to open", () -> first.mRedPacketView.isOpen());
        // Closes the first packet without taking it, so the price stays at 8.
        first.findViewById(R.id.btn_cancel).performClick();

        shareAndOpen(home);
        // The server allows one packet per account per day, so the second share ends in this toast
        // and no second packet.
        waitFor("the refusal", () -> "获取红包失败： 今天已经领过红包了".equals(ShadowToast.getTextOfLatestToast()));
        // Neither packet was applied, so the quote stays at the undiscounted 8.
        assertEquals("¥8.0", text(home, R.id.tv_order_money));
    }

    // ================= 6. order-type help and cost breakdown =================

    @Test
    public void orderTypeHelpAndCostBreakdown() {
        String phone = "13800090601";
        MainActivity home = openHome(phone, 0, 22.540, 113.950, "张三");
        // The 3.0 coupon is taken off automatically when the receiver is saved, giving 8 + 5 − 3 =
        // 10.
        server.addCoupon(phone, 3, 3, 0);
        click(home, R.id.tv_sendtype_introduce);
        Dialog help = shown(SendTypeDialog.class);
        List<String> helpTexts = texts(help.getWindow().getDecorView());
        assertTrue(helpTexts.toString(), helpTexts.contains("单笔订单：一位自由快递人配送一个订单，按距离计价。"));
        // The help text for 约单批量 is the line right after its heading, so it is found by index
        // rather than by an exact match.
        assertTrue(helpTexts.toString(), helpTexts.get(helpTexts.indexOf("约单批量") + 1).startsWith("针对您录入的所有收货地址生成一条订单"));
        assertTrue(helpTexts.toString(), helpTexts.contains("定向拼单：同一方向的订单拼成一组，由一位自由快递人配送。"));
        help.findViewById(R.id.btn_close).performClick();

        SendOrderReceiveInfoActivity info = newReceiver(home);
        pickPast(info, "张三");
        click(info, R.id.layout_jiajia);
        WheelDialog tip = shown(WheelDialog.class);
        turn(tip.findViewById(R.id.dialog_wheel_view), "5");
        tip.findViewById(R.id.dialog_wheel_ensure).performClick();
        saveReceiver(home, info);
        waitForText(home, R.id.tv_order_money, "¥10.0");

        click(home, R.id.tv_order_money);
        Dialog cost = shown(CostDetailDialog.class);
        waitForIdle(home);
        List<String> lines = texts(cost.getWindow().getDecorView());
        assertTrue(lines.contains("10.00元"));
        // Six entries from the 配送费 label: each cost name followed by its amount, the coupon shown
        // as a negative.
        assertEquals(list("配送费", "8.00", "加价", "5.00", "优惠券", "-3.00"),
                lines.subList(lines.indexOf("配送费"), lines.indexOf("配送费") + 6));
    }

    // ================= 7. nearby couriers =================

    @Test
    public void nearbyCouriersShowOnTheMap() {
        MainActivity home = openHome("13800090701", 0, 22.540, 113.950);
        waitFor("the courier count", () -> text(home, R.id.tv_loading_status).startsWith("附近有"));
        // \D matches each non-digit, so only the courier count's digits remain, e.g. "附近有3位…"
        // gives "3".
        String count = text(home, R.id.tv_loading_status).replaceAll("\\D", "");
        click(home, R.id.tv_loading_status);
        RrkdMapActivity map = follow(home, RrkdMapActivity.class);
        Object baiduMap = ((cn.weldetro.merchant.map.MapView) map.findViewById(R.id.mapview)).getBaiduMap();
        // The map holds one more overlay than there are couriers; the test waits until that count
        // is reached.
        waitFor("the couriers' markers", () -> ((List<?>) field(baiduMap, "overlays")).size() == Integer.parseInt(count) + 1);
        Object window = field(baiduMap, "infoWindow");
        // The map's info window reads the same count as the home status line.
        assertEquals(list(count + "位自由快递人等待服务"), texts((View) field(window, "view")));
    }

    @Test
    public void noMapOutsideTheServiceArea() {
        // A shop at latitude 45, longitude 90 is outside the service area, so the status reports
        // no couriers.
        MainActivity home = openHome("13800090711", 0, 45.0, 90.0);
        waitForText(home, R.id.tv_loading_status, "附近暂无自由快递人");
        click(home, R.id.tv_loading_status);
        // Outside the area, tapping the status starts no map.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ================= a user's hands on the home form =================

    /** Past receivers the merchant sent to (their orders left unpaid), north of the shop: 2.22, 4.45, 6.67 km. */
    private static double[] place(String name) {
        // Each past receiver is 0.02° of latitude further north of the shop at 22.540: 22.560,
        // 22.580, 22.600.
        switch (name) {
            case "张三": return new double[]{22.560, 113.950};
            case "李四": return new double[]{22.580, 113.950};
            case "王五": return new double[]{22.600, 113.950};
            // Any other name lands at latitude 45, longitude 90, outside the service area, as 赵六's
            // test relies on.
            default: return new double[]{45.0, 90.0};
        }
    }

    /** A merchant whose shop lies at the point, with this balance and these past receivers, signed in at home from the app's start. */
    private static MainActivity openHome(String phone, double balance, double lat, double lon, String... past) {
        // The account is seeded on the server first, so the app finds it fully set up when it
        // signs in.
        server.createAccount(phone, PASSWORD);
        server.completeProfile(phone, "小店", "深圳市", SHOP, lat, lon);
        server.setBalance(phone, balance);
        // Each past receiver becomes an unpaid WeChat order, and newOrders later skips exactly
        // these by count.
        for (String name : past) server.placeOrder(phone, name, place(name)[0], place(name)[1], StubServer.PAY_WX);
        start(UserLoginActivity.class);
        // Signing in before the app has its setting config would leave the home form without it,
        // so the test waits.
        waitFor("the start to load the settings", () -> RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig() != null);
        MainActivity home = signIn(phone);
        // The form is ready once the receiver entry exists and the status no longer reads its
        // loading text.
        waitFor("the home form", () -> home.findViewById(R.id.layout_input_receive_address) != null
                && !text(home, R.id.tv_loading_status).startsWith("正在加载"));
        return home;
    }

    private static SendOrderReceiveInfoActivity newReceiver(MainActivity home) {
        click(home, R.id.layout_input_receive_address);
        return follow(home, SendOrderReceiveInfoActivity.class);
    }

    /** Picks a past receiver in the picker, then waits for the form's area check and quote. */
    private static void pickPast(SendOrderReceiveInfoActivity info, String name) {
        click(info, R.id.layout_address);
        SelectReceiveAddrActivity pick = follow(info, SelectReceiveAddrActivity.class);
        choosePast(pick, name);
        handBack(info, pick);
        // The distance line shows only after the area check passes, so a refused address would
        // stall this wait.
        waitFor("the quote", () -> info.findViewById(R.id.tv_address_distance).getVisibility() == View.VISIBLE);
        waitForIdle(info);
    }

    private static void choosePast(SelectReceiveAddrActivity pick, String name) {
        // clicked retries until the past-receiver list has loaded; the name's row is identified by
        // the name followed by 收货地址.
        waitFor("the past receivers", () -> clicked(pick.getWindow().getDecorView(), name + "收货地址"));
        // Choosing a past receiver opens a confirm dialog first; 确定 accepts it before 完成 closes
        // the picker.
        clickText(dialogShowing("历史地址").getWindow().getDecorView(), "确定");
        clickText(pick.getWindow().getDecorView(), "完成");
    }

    private static void saveReceiver(MainActivity home, SendOrderReceiveInfoActivity info) {
        // Saving finishes the receiver form; handBack then hands its result to home.
        click(info, R.id.btn_save);
        handBack(home, info);
    }

    private static void addReceiver(MainActivity home, String name) {
        // The expected count is one more than the rows now shown, e.g. two rows give 共3单.
        int n = rowNames(home).size() + 1;
        SendOrderReceiveInfoActivity info = newReceiver(home);
        pickPast(info, name);
        saveReceiver(home, info);
        waitForText(home, R.id.tv_order_num, "共" + n + "单");
        // Waits for the new order's quote, so the next step does not meet a half-updated total.
        waitForIdle(home);
    }

    private static PaymentTypeDialog waitForPayDialog() {
        // The pay dialog opens only after the app's own request, so the test waits rather than
        // reading it at once.
        waitFor("the pay dialog", () -> showing(PaymentTypeDialog.class));
        return shown(PaymentTypeDialog.class);
    }

    private static void pay(MainActivity home, String payName) {
        click(home, R.id.btn_pay);
        PaymentTypeDialog dialog = waitForPayDialog();
        clickText(dialog.getWindow().getDecorView(), payName);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Lets the pay requests finish before the caller follows the success screen.
        waitForIdle(home);
    }

    private static SendOrderWebActivity openTakeout(MainActivity home) {
        click(home, R.id.layout_onekey_receive_address);
        return follow(home, SendOrderWebActivity.class);
    }

    private static WebView webView(SendOrderWebActivity web) {
        return web.findViewById(R.id.wv_webview);
    }

    /** Calls the page's bridge `myObj.fun1FromAndroid_sendOrder` as the takeout page does. */
    private static void callBridge(SendOrderWebActivity web, String orders) throws Exception {
        // Fetched by the name the page registered, "myObj", through the Robolectric WebView
        // shadow.
        Object bridge = shadowOf(webView(web)).getJavascriptInterface("myObj");
        Method send = bridge.getClass().getMethod("fun1FromAndroid_sendOrder", String.class);
        // The interface class may not be public, so the method is made accessible before invoke.
        send.setAccessible(true);
        send.invoke(bridge, orders);
        // The import's requests run from the bridge call, so the test waits for them on the web
        // screen.
        waitForIdle(web);
    }

    private static String takeout(String name, double lat, double lon, String platform, String daySn) {
        // One takeout order as JSON; the takeout order id is "T" followed by the day number, e.g.
        // "T12".
        return "{\"city\":\"深圳市\",\"address\":\"" + name + "家\",\"name\":\"" + name + "\",\"phone\":\"13900000001\",\"lat\":" + lat
                + ",\"lon\":" + lon + ",\"takeout_platform_id\":\"" + platform + "\",\"takeout_order_id\":\"T" + daySn
                + "\",\"daySn\":\"" + daySn + "\"}";
    }

    /** Shares by the draggable button; when the red packet dialog opens, taps it open. */
    private static RedPacketDialog shareAndOpen(MainActivity home) {
        // The share button shows only after the form's quote, so it is waited for before tapping.
        waitFor("the share button", () -> home.findViewById(R.id.ShareView).getVisibility() == View.VISIBLE);
        click(home, R.id.ShareView);
        waitFor("the red packet", () -> showing(RedPacketDialog.class));
        RedPacketDialog red = shown(RedPacketDialog.class);
        // Tapping the packet's action view opens it; the callers then wait for its amount.
        red.mRedPacketView.ActionView.performClick();
        return red;
    }

    /** Turns the wheel to the item that reads this text. */
    private static void turn(AbstractWheel wheel, String item) {
        // Each item's view is built through the wheel's adapter, with the wheel's parent as its
        // parent, and its text is checked.
        for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
            if (texts(wheel.getViewAdapter().getItem(i, null, (ViewGroup) wheel.getParent())).contains(item)) {
                wheel.setCurrentItem(i);
                return;
            }
        }
        // Reached only when no item carries the text, so a wrong label fails at once.
        throw new AssertionError("no wheel item " + item);
    }

    /** Long-presses a row and drags it over another, as a finger does. */
    private static void drag(MainActivity home, View row, View over) {
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        // The down time is shared by every event, which makes the moves and the lift one gesture.
        long down = SystemClock.uptimeMillis();
        // Starts at the row's center and aims 4 px above the target row's top, so the drop lands
        // just over it.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f, to = over.getTop() - 4;
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held still 800 ms so the press counts as a long press and the drag starts.
        idle(800);
        for (int i = 1; i <= 20; i++) {
            // 20 steps, each 1/20 of the way; e.g. at i = 10 the finger is halfway between start
            // and target.
            rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 20, 0));
            idle(50);
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        // Gives the drop and the reorder a second to settle before rows are read.
        idle(1000);
    }

    // ================= reading the screens =================

    /** The receivers' names on the home form, top to bottom. */
    private static List<String> rowNames(MainActivity home) {
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only item views with a name field count, so other children of the list are skipped.
            if (rv.getChildAt(i).findViewById(R.id.tv_name_phone) != null) rows.add(rv.getChildAt(i));
        }
        // Child order does not follow screen order after a drag, so rows are sorted by their
        // on-screen y.
        rows.sort((a, b) -> Float.compare(a.getY(), b.getY()));
        List<String> names = new ArrayList<>();
        // The name is the text before the first space, since the field shows name then phone.
        for (View r : rows) names.add(((TextView) r.findViewById(R.id.tv_name_phone)).getText().toString().split(" ")[0]);
        return names;
    }

    private static View row(MainActivity home, String name) {
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_name_phone);
            // Matching name plus a space stops one name from matching another that starts with it.
            if (t != null && t.getText().toString().startsWith(name + " ")) return rv.getChildAt(i);
        }
        return null;
    }

    /** The user's orders placed after the given number of earlier ones, newest first. */
    private static List<StubServer.Order> newOrders(String phone, int earlier) {
        List<StubServer.Order> all = server.orders(phone);
        // server.orders lists newest first, so dropping the last `earlier` entries removes the
        // oldest; e.g. 5 orders with earlier 3 give the 2 newest.
        return new ArrayList<>(all.subList(0, all.size() - earlier));
    }

    private static void waitForText(Activity a, int id, String expected) {
        waitFor(a.getResources().getResourceEntryName(id) + " to read " + expected, () -> expected.equals(text(a, id)));
    }

    /** The latest dialog of this type that shows. */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searched from the end so the most recent dialog of the type wins, and only one still
        // showing counts.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    private static boolean showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return true;
        return false;
    }

    // ================= the host =================

    /** Hands the finished activity's result to the one that started it for a result, and lets its requests land. */
    private static void handBack(Activity caller, Activity finished) {
        returnResult(caller, finished);
        waitForIdle(caller);
    }

    /** Lets the HTTP answers in flight arrive: no progress dialog shows for five looks in a row. */
    private static void waitForIdle(Activity a) {
        int[] quiet = {0};
        // Any check that sees the loading dialog resets the count and fails; five checks in a row
        // without it pass.
        waitFor("the answers in flight", () -> showing(LoadingDialog.class) ? (quiet[0] = 0) > 0 : ++quiet[0] >= 5);
    }

    private static void idle(long ms) {
        // Runs the main looper's tasks due in the next ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField reads only fields declared on the object's own class, not those it
            // inherits.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        // Arrays.asList is fixed-size; it serves here only for equals checks against the lists
        // read from the screens.
        return java.util.Arrays.asList(items);
    }
}
