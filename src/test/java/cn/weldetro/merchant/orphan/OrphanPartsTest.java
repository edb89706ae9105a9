/*
 * Starts activities and services directly by intent, with the extras each one reads, and checks
 * their screens, their results and their effects on StubServer. Accounts, shops, addresses and
 * coupons are put on the server by the shop and address helpers before the screen opens, and
 * results are read from the shadow activity's result intent or next started activity. Services are
 * built and started with ServiceController and are done once they stop themselves.
 */
package cn.weldetro.merchant.orphan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.db.CityDbHelper;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.model.CountMoneyResponse;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.model.OrderDetailResponse;
import cn.weldetro.merchant.model.OrderSelcostResponse;
import cn.weldetro.merchant.model.PromptBean;
import cn.weldetro.merchant.service.DownloadImageService;
import cn.weldetro.merchant.service.DownloadSameCityService;
import cn.weldetro.merchant.session.RrkdPathConfigurationManager;
import cn.weldetro.merchant.ui.address.AddressActivity;
import cn.weldetro.merchant.ui.address.AddressSearchActivity;
import cn.weldetro.merchant.ui.address.ChooseAddressActivity;
import cn.weldetro.merchant.ui.common.PromptActivity;
import cn.weldetro.merchant.ui.order.OrderAddPriceActivity;
import cn.weldetro.merchant.ui.order.OrderListActivity;
import cn.weldetro.merchant.ui.register.WaitReviewActivity;
import cn.weldetro.merchant.ui.sendorder.CouponOrderActivity;
import cn.weldetro.merchant.ui.sendorder.SendOrderPayActivity;
import cn.weldetro.merchant.ui.sendorder.SendOrderSuccessActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens and services nothing in the app opens (declared in the manifest only), each started by intent with
 * the extras its code reads, as the host would, against the server stand-in.
 */
public class OrphanPartsTest extends AppTestSupport {

    @Test
    public void waitReviewShowsAndCloses() {
        // An empty intent is enough; the screen reads no extras.
        WaitReviewActivity a = launch(WaitReviewActivity.class, new Intent());
        assertTrue(texts(a.getWindow().getDecorView()).contains("提交申请"));
        click(a, R.id.btn_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void promptShowsItsBeanAndOpensTheOrderList() {
        // Every field the screen shows is filled, so the text order below covers all of them.
        PromptBean bean = new PromptBean();
        bean.title = "发单成功";
        bean.content = "订单已提交";
        bean.extra = Arrays.asList("等待接单", "可在订单中查看");
        bean.buttonText = "查看订单";
        bean.action = 1002;
        PromptActivity a = launch(PromptActivity.class, new Intent().putExtra("prompt_bean", bean));
        // Title, content, each extra line after its number (1, 2), then the button text.
        assertEquals("[发单成功, 订单已提交, 1, 等待接单, 2, 可在订单中查看, 查看订单]", texts(a.getWindow().getDecorView()).toString());
        click(a, R.id.submit);
        assertEquals(OrderListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Without a prompt_bean extra the screen toasts and finishes.
        PromptActivity none = launch(PromptActivity.class, new Intent());
        assertEquals("数据有误", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void addressListsAndDeletes() {
        String phone = "13800140003";
        // Signed in first, so the screens load this account's addresses; address adds them
        // straight to the server account.
        signIn(phone);
        address(phone, "深圳市南山区科技园1号");
        address(phone, "深圳市福田区华强北2号");
        AddressActivity a = launch(AddressActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.address_recycler);
        // Two laid-out children means both addresses are shown.
        waitFor("the addresses", () -> rv.getChildCount() == 2);
        // The right text button switches the list to editing, where a row's edit icon asks to
        // delete it and the dialog's right button confirms.
        click(a, R.id.actionbar_right_text_button);
        row(rv, "深圳市福田区华强北2号").findViewById(R.id.iv_item_address_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirmcancel_right).performClick();
        waitFor("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The delete reaches the server: only the Nanshan address remains.
        assertEquals(1, server.account(phone).addresses.size());
        assertEquals("深圳市南山区科技园1号", server.account(phone).addresses.get(0).address);
        assertFalse(texts(rv).toString().contains("华强北"));
    }

    @Test
    public void chooseAddressReturnsTheRowPicked() {
        String phone = "13800140004";
        signIn(phone);
        address(phone, "深圳市南山区科技园1号");
        ChooseAddressActivity a = launch(ChooseAddressActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.address_recycler);
        waitFor("the addresses", () -> rv.getChildCount() == 1);
        row(rv, "深圳市南山区科技园1号").findViewById(R.id.address_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Address chosen = (Address) shadowOf(a).getResultIntent().getSerializableExtra(ChooseAddressActivity.EXTRA_CHOOSE_ADDRESS);
        // The result is the chosen Address, serialised under EXTRA_CHOOSE_ADDRESS, with the
        // server's id for it.
        assertEquals(server.account(phone).addresses.get(0).id, chosen.getAddressId());
    }

    @Test
    public void addressSearchFindsAndReturnsAPlace() {
        Intent intent = new Intent().putExtra(AddressSearchActivity.EXTRA_TITLE, "收货地址")
                .putExtra(AddressSearchActivity.EXTRA_DEFAULT_CITY, "北京市");
        AddressSearchActivity a = launch(AddressSearchActivity.class, intent);
        // Typing the title is what asks for suggestions; the list fills when they arrive.
        type(a, R.id.et_address_title, "天安门");
        RecyclerView rv = a.findViewById(R.id.view_address_listview);
        waitFor("the suggestions", () -> rv.getChildCount() > 0);
        row(rv, "天安门广场").performClick();
        type(a, R.id.et_address_additionaladdress, "3号门");
        click(a, R.id.btn_address_search_save);
        Address picked = (Address) shadowOf(a).getResultIntent().getSerializableExtra(AddressSearchActivity.EXTRA_RESULT_KEY);
        assertEquals("天安门广场", picked.getAddress());
        assertEquals("3号门", picked.getAdditionaladdress());
        // The picked place's coordinates come from the suggestion, here 39.9087.
        assertEquals(39.9087, picked.getLat(), 1e-6);
    }

    @Test
    public void addPriceRaisesTheOrdersPrice() {
        String phone = "13800140005";
        // A 20 balance, from which the order is paid as it is placed.
        shop(phone, 20);
        StubServer.Order o = server.placeOrder(phone, "王先生", 22.545, 113.955, StubServer.PAY_BALANCE);
        double balance = server.balance(phone);
        signIn(phone);
        // Built by hand with the fields the screen reads to show the order and raise its price.
        OrderDetailResponse detail = new OrderDetailResponse();
        detail.goodsId = o.id;
        detail.orderCode = o.goodsNum;
        detail.senderAddress = o.sAddress;
        detail.receiveAddress = o.rAddress;
        OrderAddPriceActivity a = launch(OrderAddPriceActivity.class, new Intent().putExtra("data_order_detail", detail));
        assertTrue(texts(a.getWindow().getDecorView()).contains("正在为订单" + o.goodsNum + "加价"));
        SeekBar seekbar = a.findViewById(R.id.seekbar);
        // The cast drops the fraction: a balance of 12.5 gives 12 + 1 = 13, one more than the
        // whole balance, which must disable the button.
        seekbar.setProgress((int) balance + 1);
        assertFalse(a.findViewById(R.id.btn_action).isEnabled());
        seekbar.setProgress(5);
        click(a, R.id.btn_action);
        waitFor("the price rise", a::isFinishing);
        assertEquals("加价成功", ShadowToast.getTextOfLatestToast());
        // The rise is stored in the order's serviceFees and taken from the balance.
        assertEquals(5, o.serviceFees, 0.001);
        assertEquals(balance - 5, server.balance(phone), 0.001);
    }

    @Test
    public void sendOrderPayPaysFromTheBalance() {
        String phone = "13800140006";
        // The login screen is started first so the app's setting config is loaded before paying.
        start(UserLoginActivity.class);
        waitFor("the app's settings", () -> RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig() != null);
        shop(phone, 100);
        signIn(phone);
        Order order = new Order();
        order.sendProvince = "广东省";
        order.sendCity = "深圳市";
        order.sendAddress = "深圳市南山区科技园1号";
        order.sendMobile = phone;
        order.slat = 22.54;
        order.slon = 113.95;
        order.receiveCity = "深圳市";
        order.receiveAddress = "深圳市福田区华强北2号";
        order.receiveName = "王先生";
        order.receiveMobile = "13900000001";
        order.rlat = 22.55;
        order.rlon = 114.08;
        CountMoneyResponse money = new CountMoneyResponse();
        // 30 is shown as ¥30.0, the double's own text.
        money.setTotalPayMoney(30);
        Intent intent = new Intent().putParcelableArrayListExtra("order_list", new ArrayList<>(Arrays.asList(order)))
                .putExtra("order_type", 0).putExtra("order_response", money);
        SendOrderPayActivity a = launch(SendOrderPayActivity.class, intent);
        assertTrue(texts(a.getWindow().getDecorView()).contains("¥30.0"));
        click(a, R.id.btn_sendorder_pay);
        // The pay dialog's submit button confirms paying from the balance.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor("the payment", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SendOrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("successCounts", 0));
        StubServer.Order o = server.orders(phone).get(0);
        assertTrue(o.paid);
        assertEquals("广东省", o.sProvince);
        // The balance drops by the price the server set for the order.
        assertEquals(100 - o.price, server.balance(phone), 0.001);
    }

    @Test
    public void couponOrderListsTheOrdersCouponsAndPicksOne() {
        String phone = "13800140007";
        signIn(phone);
        StubServer.Coupon usable = server.addCoupon(phone, 3, 5, 0);
        server.addCoupon(phone, 3, 8, 50);
        OrderSelcostResponse cost = new OrderSelcostResponse();
        cost.setDistance("12.00");
        cost.setGoodsWeight(1);
        cost.setFreight("26.00");
        CouponOrderActivity a = launch(CouponOrderActivity.class, new Intent().putExtra("cost", cost));
        RecyclerView rv = a.findViewById(R.id.xRecyclerView);
        waitFor("the coupons", () -> texts(rv).toString().contains("¥8.0"));
        // The other coupon, listed at ¥8.0, cannot be picked: clicking it leaves the screen open.
        row(rv, "¥8.0").performClick();
        assertFalse(a.isFinishing());
        row(rv, "¥5.0").performClick();
        // Picking the ¥5.0 coupon returns it under "coupon" with its number.
        Coupon picked = (Coupon) shadowOf(a).getResultIntent().getSerializableExtra("coupon");
        assertEquals(usable.number, picked.getCouponNumber());
    }

    @Test
    public void sameCityServiceFillsTheCityDatabase() {
        ServiceController<DownloadSameCityService> c = Robolectric.buildService(DownloadSameCityService.class,
                new Intent().putExtra(DownloadSameCityService.EXTRA_KEY_VERION, 3)).create().startCommand(0, 1);
        CityDbHelper db = CityDbHelper.getCitydbHelper(RuntimeEnvironment.getApplication());
        // The stored version reaching 3 marks the download as applied; then the city table has 10
        // rows and 深圳 maps to its province.
        waitFor("the city data", () -> db.getSameCityVersion() == 3);
        assertEquals(10, db.getTestList().size());
        assertEquals("广东省", db.getCityProvince("深圳"));
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void imageServiceSavesTheImage() {
        // The same path manager and module give the file the service writes, so its length can be
        // read afterwards.
        File file = new RrkdPathConfigurationManager().getFile(RuntimeEnvironment.getApplication(),
                RrkdPathConfigurationManager.Module.Activity, "welcome.png");
        ServiceController<DownloadImageService> c = Robolectric.buildService(DownloadImageService.class,
                new Intent().putExtra(DownloadImageService.EXTRA_KEY_URL, "http://shop.example/img/welcome.png"))
                .create().startCommand(0, 1);
        // The service stops itself once done, so its stop is what the test waits for.
        waitFor("the saved image", () -> shadowOf(c.get()).isStoppedBySelf());
        assertTrue(file.length() > 0);
    }

    /** A merchant with a shop in Shenzhen (so orders have a sender) and this balance. */
    private static void shop(String phone, double balance) {
        // The account is created only when missing, so calling shop after signIn keeps the
        // signed-in account.
        if (server.account(phone) == null) server.createAccount(phone, PASSWORD);
        server.completeProfile(phone, "测试商户", "深圳市", "深圳市南山区科技园1号", 22.54, 113.95);
        server.setBalance(phone, balance);
    }

    private static void address(String phone, String text) {
        StubServer.Address d = new StubServer.Address();
        // nanoTime gives each added address an id of its own on the server.
        d.id = String.valueOf(System.nanoTime());
        d.province = "广东省";
        d.city = "深圳市";
        d.address = text;
        d.addressDesc = "";
        d.mobilePhone = phone;
        d.lat = 22.54;
        d.lon = 113.95;
        server.account(phone).addresses.add(d);
    }
}
