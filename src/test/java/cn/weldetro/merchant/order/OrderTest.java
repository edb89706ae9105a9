/*
 * Runs order-management flows end to end against StubServer: orders are created and put into
 * states directly on the server, the app is started and signed in, each screen is reached by
 * clicking as a user would, and the server's order objects and balances are checked after each
 * action. The helpers at the end make the paged, recycled lists testable: tab finds the fragment
 * the ViewPager shows, page its RecyclerView, show forces a layout at one position so that row
 * exists, and rowWith and receivers scan every position that way. markers reads the map's overlay
 * list by reflection so marker positions can be compared with the order's coordinates.
 */
package cn.weldetro.merchant.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.dialog.PaymentTypeDialog;
import cn.weldetro.merchant.ui.order.OrderAddMoneyActivity;
import cn.weldetro.merchant.ui.order.OrderCancelActivity;
import cn.weldetro.merchant.ui.order.OrderDetailActivity;
import cn.weldetro.merchant.ui.order.OrderListActivity;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.ui.sendorder.SendOrderSuccessActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;
import stubserver.StubServer;
import stubserver.StubServer.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.PAY_ALIPAY;
import static stubserver.StubServer.PAY_BALANCE;
import static stubserver.StubServer.PAY_WX;
import static stubserver.StubServer.STATE_CANCEL;
import static stubserver.StubServer.STATE_WAIT_PAY;
import static stubserver.StubServer.STATE_WAIT_PICK;
import static stubserver.StubServer.STATE_WAIT_TAKE;

/** Following and changing orders: list, detail, cancel, tip, repay, resend. */
public class OrderTest extends AppTestSupport {
    /**
     * Shared sender and receiver position for most orders; only the far order in repayUnpaidOrders
     * uses its own.
     */
    private static final double LAT = 39.93, LON = 116.42;

    /** The home "sending" panel opens 进行中, whose 11 orders come in two pages; other tabs by status. */
    @Test
    public void listsOrdersByStatusInPages() {
        String phone = "13800100001";
        merchant(phone, 200);
        // Eleven balance-paid orders; the list puts the newest first, which is why 收货人10 is row 0
        // and 收货人0 row 10.
        for (int i = 0; i < 11; i++) server.placeOrder(phone, "收货人" + i, LAT, LON, PAY_BALANCE);
        // Paid by WeChat it stays unpaid, so it is counted in neither the panel's 11 nor 进行中, only
        // under 待支付.
        server.placeOrder(phone, "待付人", LAT, LON, PAY_WX);
        MainActivity home = start(phone);
        View panel = home.findViewById(R.id.sendOrderSendingCountLayout);
        waitFor("the sending panel", () -> panel.getVisibility() == View.VISIBLE && texts(panel).contains("11个订单"));
        click(home, R.id.sendOrderSendingCountLayout);
        OrderListActivity list = follow(home, OrderListActivity.class);

        RecyclerView undone = page(list);
        // Waiting for all 11 rows means the list's later page was fetched as well as the first.
        waitFor("both pages of 进行中", () -> receivers(undone).size() == 11);
        assertEquals("收货人10收货地址", receivers(undone).get(0));
        assertEquals("收货人0收货地址", receivers(undone).get(10));

        click(list, R.id.rb_tab_3);
        // page follows the ViewPager's current item, so it must be called again after each tab
        // switch.
        RecyclerView unpaid = page(list);
        waitFor("待支付", () -> receivers(unpaid).size() == 1);
        assertTrue(texts(unpaid).containsAll(Arrays.asList("待付人收货地址", "待支付", "去支付")));
        // an empty tab says so
        click(list, R.id.rb_tab_1);
        // An empty tab is checked through the whole page's texts, since its empty notice is not a
        // list row.
        View done = tab(list);
        waitFor("已完成", () -> texts(done).contains("您目前没有订单"));
    }

    /** A taken order's detail shows sender, receiver and courier on the map; 联系TA dials the courier. */
    @Test
    public void detailShowsMapAndDialsCourier() throws Exception {
        String phone = "13800100002";
        merchant(phone, 100);
        Order o = server.placeOrder(phone, "取货人", LAT, LON, PAY_BALANCE);
        server.setOrderState(o.id, STATE_WAIT_PICK);
        OrderListActivity list = centreList(start(phone), R.id.tv_personcenter_ing);
        OrderDetailActivity detail = detail(list, "取货人", o);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(
                Arrays.asList("待取货", "自由快递人：" + o.courierName, "取货人收货地址")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_orderdetail_map_info).getVisibility());
        // Markers come back in drawing order: sender, receiver, then courier.
        List<LatLng> marks = markers((MapView) detail.findViewById(R.id.mv_merchant_map));
        assertEquals(3, marks.size());
        assertNear(o.sLat, o.sLon, marks.get(0));
        assertNear(o.rLat, o.rLon, marks.get(1));
        assertNear(o.courierLat, o.courierLon, marks.get(2));

        // ACTION_DIAL only opens the dialler with the number; the test reads the started intent
        // rather than a call.
        click(detail, R.id.ll_orderdetail_phone);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + o.courierMobile, dial.getDataString());

        // offline, the detail says so and closes
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline only from here on: the detail already shown keeps its content, while a detail
        // opened now must toast and finish at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        rowWith(page(list), "取货人收货地址").performClick();
        Activity offline = follow(list, OrderDetailActivity.class);
        assertEquals("连接失败，请检查网络连接!", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }

    /** Cancelling a taken order after the free minutes shows the fee; the balance gets the rest back. */
    @Test
    public void cancelChargesFeeAndRefundsBalance() {
        String phone = "13800100003";
        merchant(phone, 100);
        Order o = server.placeOrder(phone, "取消人", LAT, LON, PAY_BALANCE);
        server.setOrderState(o.id, STATE_WAIT_PICK);
        // Moves the pickup time back past the free period, by FREE_CANCEL_MINUTES + 1 minutes in
        // milliseconds (with 5 free minutes, 360000 ms), so cancelling costs a fee.
        o.takenAt -= (StubServer.FREE_CANCEL_MINUTES + 1) * 60000L; // the courier took it a while ago
        // Rounds to cents: 12.345 becomes 1234.5, rounds to 1235, then 12.35; the expected text
        // below prints it with Double.toString, so a whole fee shows as e.g. 2.0.
        double fee = Math.round(o.freight * StubServer.CANCEL_FEE_RATE * 100) / 100.0;
        OrderDetailActivity detail = detail(centreList(start(phone), R.id.tv_personcenter_ing), "取消人", o);
        click(detail, R.id.tv_orderdetail_bottom_menu_left);
        OrderCancelActivity cancel = follow(detail, OrderCancelActivity.class);
        RecyclerView reasons = cancel.findViewById(R.id.recycler_view);
        waitFor("the fee and reasons", () -> texts(reasons).contains("其他原因"));
        assertTrue(texts(cancel.getWindow().getDecorView()).toString().contains("需支付" + fee + "元取消费"));

        // "其他原因" with nothing typed is refused
        rowWith(reasons, "其他原因").performClick();
        click(cancel, R.id.btn_ensure);
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals(STATE_WAIT_PICK, o.state);

        rowWith(reasons, "需求不变，暂时不需要服务").performClick();
        click(cancel, R.id.btn_ensure);
        waitFor("the cancel", cancel::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(STATE_CANCEL, o.state);
        assertEquals("需求不变，暂时不需要服务", o.cancelReason);
        // The order's price came out of the 100; cancelling refunds all but the fee, leaving 100 −
        // fee.
        assertEquals(100 - fee, server.balance(phone), 0.001);
    }

    /** A tip on a waiting order is paid from the balance; too little balance leads to recharging. */
    @Test
    public void addTipFromBalance() {
        String phone = "13800100004";
        merchant(phone, 100);
        Order o = server.placeOrder(phone, "加价人", LAT, LON, PAY_BALANCE);
        // Both read before any tip, so the later checks measure only the tip's effect.
        double price = o.price, balance = server.balance(phone);
        OrderDetailActivity detail = detail(centreList(start(phone), R.id.tv_personcenter_ing), "加价人", o);
        click(detail, R.id.tv_add_money);
        OrderAddMoneyActivity add = follow(detail, OrderAddMoneyActivity.class);

        // 100元 is more than the balance: confirming in the pay dialog leads to recharging
        click(add, R.id.cb_6);
        click(add, R.id.submit);
        Dialog pay = ShadowDialog.getLatestDialog();
        // %.2f matches the dialog's two decimals: a balance of 77.5 shows as (剩余¥77.50).
        assertTrue(texts(pay.getWindow().getDecorView()).contains("(剩余¥" + String.format("%.2f", balance) + ")"));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("余额不足 去充值"));
        // Confirming with too little balance starts RechargeActivity and takes nothing from the
        // balance.
        pay.findViewById(R.id.btn_submit).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertEquals(balance, server.balance(phone), 0.001);

        click(add, R.id.cb_2);
        click(add, R.id.submit);
        pay = ShadowDialog.getLatestDialog();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("¥20.00 确认支付"));
        pay.findViewById(R.id.btn_submit).performClick();
        waitFor("the tip", add::isFinishing);
        assertEquals("加价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(balance - 20, server.balance(phone), 0.001);
        // The tip is added to the order's price on the server, and the same amount leaves the
        // balance.
        assertEquals(price + 20, o.price, 0.001);
    }

    /** 去支付 pays an unpaid balance order; WeChat and Alipay (also 立即支付 in the detail) stay unpaid. */
    @Test
    public void repayUnpaidOrders() {
        String phone = "13800100005";
        // Placed with a zero balance, the balance orders stay unpaid too, so all four appear under
        // 待支付; the balance set next covers near with 1 to spare.
        merchant(phone, 0);
        Order near = server.placeOrder(phone, "近处", LAT, LON, PAY_BALANCE);
        Order far = server.placeOrder(phone, "远处", 40.00, 116.60, PAY_BALANCE);
        Order wx = server.placeOrder(phone, "微信", LAT, LON, PAY_WX);
        Order ali = server.placeOrder(phone, "支付宝", LAT, LON, PAY_ALIPAY);
        server.setBalance(phone, near.price + 1);
        OrderListActivity list = centreList(start(phone), R.id.tv_personcenter_waitpay);
        RecyclerView unpaid = page(list);
        waitFor("待支付", () -> receivers(unpaid).size() == 4);

        // the balance doesn't cover the far one
        rowWith(unpaid, "远处收货地址").findViewById(R.id.tv_press).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的余额不足，请充值后再支付！"));
        assertEquals(STATE_WAIT_PAY, far.state);

        rowWith(unpaid, "近处收货地址").findViewById(R.id.tv_press).performClick();
        // A paid order leaves the 待支付 tab, so four rows become three, and 1 is what remains of the
        // balance.
        waitFor("the payment", () -> receivers(unpaid).size() == 3);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(STATE_WAIT_TAKE, near.state);
        assertEquals(1, server.balance(phone), 0.001);

        rowWith(unpaid, "微信收货地址").findViewById(R.id.tv_press).performClick();
        // WeChat is not installed on the test device, so the app only toasts and the order stays
        // unpaid.
        waitFor("WeChat", () -> "你还未安装微信，请先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));

        OrderDetailActivity detail = detail(list, "支付宝", ali);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("立即支付"));
        click(detail, R.id.tv_orderdetail_bottom_menu_right);
        // The Alipay attempt ends with the app's cancelled-payment toast; neither state nor
        // balance change.
        waitFor("Alipay", () -> "取消支付!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(STATE_WAIT_PAY, wx.state);
        assertEquals(STATE_WAIT_PAY, ali.state);
        assertEquals(1, server.balance(phone), 0.001);
    }

    /** 重新发单 refills the home form and returns home; paid again, the success screen lists it. */
    @Test
    public void resendRefillsHomeForm() {
        String phone = "13800100006";
        merchant(phone, 100);
        Order old = server.placeOrder(phone, "老客户", 39.94, 116.43, PAY_BALANCE);
        server.setOrderState(old.id, STATE_CANCEL);
        MainActivity home = start(phone);
        OrderListActivity list = centreList(home, R.id.tv_personcenter_cancel);
        RecyclerView cancelled = page(list);
        waitFor("已取消", () -> receivers(cancelled).size() == 1);
        // On the cancelled tab the row's tv_press button is 重新发单.
        rowWith(cancelled, "老客户收货地址").findViewById(R.id.tv_press).performClick();
        assertTrue(list.isFinishing());
        // 共1单 shows the home form holds exactly the one refilled order.
        waitFor("the home form", () -> texts(home.getWindow().getDecorView()).contains("共1单"));
        assertTrue(texts(home.getWindow().getDecorView()).contains("老客户收货地址"));
        assertFalse(home.isFinishing());

        // sent again and paid from the balance, the success screen's 查看订单 lists it under 进行中
        waitFor("the price", () -> home.findViewById(R.id.btn_pay).isEnabled());
        click(home, R.id.btn_pay);
        waitFor("the pay dialog", () -> ShadowDialog.getLatestDialog() instanceof PaymentTypeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // peek leaves the started intent in place for follow to take.
        waitFor("the success screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        SendOrderSuccessActivity done = follow(home, SendOrderSuccessActivity.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("已支付1单"));
        // Index 0 must be the new order: the old one is cancelled, so the WAIT_TAKE check would
        // fail on it.
        Order again = server.orders(phone).get(0);
        assertEquals("老客户", again.receiveName);
        assertEquals(old.sAddress, again.sAddress);
        assertEquals(STATE_WAIT_TAKE, again.state);
        click(done, R.id.btn_orderdetail);
        RecyclerView undone = page(follow(done, OrderListActivity.class));
        waitFor("进行中", () -> receivers(undone).contains("老客户收货地址"));
    }

    // ---------------------------------------------------------------------------------------------

    private static void merchant(String phone, double balance) {
        merchant(phone);
        server.setBalance(phone, balance);
    }

    /** From the app's start: the splash screen (it loads the settings) opens the login screen, where the merchant logs in. */
    private static MainActivity start(String phone) {
        start(UserLoginActivity.class);
        return signIn(phone);
    }

    /** Home → personal centre → one of its order entries. */
    private static OrderListActivity centreList(MainActivity home, int entry) {
        PersonalCenterActivity centre = personalCentre(home);
        click(centre, entry);
        return follow(centre, OrderListActivity.class);
    }

    /**
     * Opens the receiver's row and waits until the detail shows the order number, i.e. its data
     * has loaded.
     */
    private static OrderDetailActivity detail(OrderListActivity list, String receiver, Order o) {
        RecyclerView rv = page(list);
        waitFor("the order in the list", () -> receivers(rv).contains(receiver + "收货地址"));
        rowWith(rv, receiver + "收货地址").performClick();
        OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        waitFor("the detail", () -> texts(detail.getWindow().getDecorView()).contains(o.goodsNum));
        return detail;
    }

    /** The page of the tab on show. */
    private static View tab(OrderListActivity list) {
        ViewPager vp = list.findViewById(R.id.vp_order);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the tag
        // of the current item finds the fragment on show.
        return list.getFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + vp.getCurrentItem()).getView();
    }

    private static RecyclerView page(OrderListActivity list) {
        return tab(list).findViewById(R.id.xRecyclerView);
    }

    /** Lays the list out at each position in turn (as scrolling does) and returns the row showing the text. */
    private static View rowWith(RecyclerView rv, String text) {
        // Goes through every adapter position, not just the visible children, so rows further down
        // are found; fails listing what the list shows.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = show(rv, i);
            if (h != null && texts(h.itemView).contains(text)) return h.itemView;
        }
        throw new AssertionError("no row shows " + text + " in " + texts(rv));
    }

    /** The receivers' addresses of the rows, top to bottom. */
    private static List<String> receivers(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = show(rv, i);
            // Null when no holder exists for the position after layout; such rows are skipped.
            if (h == null) continue;
            // Each row's receiver line ends in 收货地址, which tells it apart from the row's other
            // texts.
            for (String t : texts(h.itemView)) if (t.endsWith("收货地址")) out.add(t);
        }
        return out;
    }

    private static RecyclerView.ViewHolder show(RecyclerView rv, int position) {
        // scrollToPosition only requests a layout; measuring and laying out at a fixed 720×1280
        // applies it now, so the holder for that position exists.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** The markers the map stand-in holds, in the order they were drawn. */
    private static List<LatLng> markers(MapView map) throws Exception {
        // The map keeps its overlays in a private field; only Marker entries are kept, in list
        // order.
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        List<LatLng> out = new ArrayList<>();
        for (Object o : (List<?>) f.get(map.getMap())) if (o instanceof Marker) out.add(((Marker) o).getPosition());
        return out;
    }

    /**
     * 1e-4 degrees of latitude is about 11 metres.
     */
    private static void assertNear(double lat, double lon, LatLng at) {
        assertEquals(lat, at.latitude, 1e-4);
        assertEquals(lon, at.longitude, 1e-4);
    }
}
