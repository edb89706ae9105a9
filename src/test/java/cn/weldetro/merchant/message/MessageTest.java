/*
 * Drives GtPushIntentService by calling the callbacks the push SDK would call, then checks what
 * follows: the client id upload, a receipt on the server for each payload, the notification with
 * its tap target, vibration and sound, and the message box that keeps, counts, marks read and
 * clears messages. push builds a JSON-RPC payload whose params.expand is itself a JSON string;
 * receipt scans the server's recorded receipts; badge and rows read the message box screens. Each
 * test signs in through signedIn first, so the user's settings are loaded before any push arrives.
 */
package cn.weldetro.merchant.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.service.GtPushIntentService;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.message.MessageBoxActivity;
import cn.weldetro.merchant.ui.message.MessageListActivity;
import cn.weldetro.merchant.ui.order.OrderDetailActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages as the push SDK hands them to GtPushIntentService, and the message box that keeps them. */
public class MessageTest extends AppTestSupport {

    @Test
    public void pushIsUploadedStoredAnsweredAndNotified() throws Exception {
        // Receipts are matched by username, so a phone number of its own keeps this test's
        // receipts apart from other tests'.
        String phone = "13800130011";
        StubServer.Order order = merchantWithOrder(phone);
        MainActivity home = signedIn(phone);
        // Created but never started: the test calls the SDK callbacks itself, passing the service
        // as its own context.
        GtPushIntentService gt = Robolectric.buildService(GtPushIntentService.class).create().get();
        gt.onReceiveClientId(gt, "cid13800130011");
        waitFor("the client id upload", () -> "cid13800130011".equals(server.pushClients().get(phone)));

        // Type 2 builds an order message for this order, with message id 501 and the order sound
        // file named in expand.
        gt.onReceiveMessageData(gt, push(2, order.id, 501, "自由快递人已接单", "receiving_order.mp3"));
        // The receipt's pushId is the message id as a string, so "501" finds it.
        waitFor("the receipt", () -> receipt(phone, "501") != null);
        assertEquals(order.id, receipt(phone, "501").get("goodsId"));
        Notification n = notification(home);
        assertEquals("自由快递人已接单", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is the one wrapped in the notification's PendingIntent, i.e. what
        // tapping it would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(order.id, open.getStringExtra(OrderDetailActivity.PARAM_ORDER_ID));
        assertArrayEquals(new long[]{10, 100, 20, 200},
                shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // The media player's sound pool is a private field, read by reflection; its shadow records
        // which raw resources were played.
        Object pool = ReflectionHelpers.getField(RrkdApplication.getInstance().getRrkdMediaPlay(), "mSoundPool");
        waitFor("the order sound", () -> ((ShadowSoundPool) Shadow.extract(pool))
                .wasResourcePlayed(R.raw.receiving_order));
        assertNull(dialogShowing("自由快递人已接单"));

        // A system notice with a web page is only notified; its notification opens the message box.
        gt.onReceiveMessageData(gt, push(1, "0", 502, "系统维护通知", ""));
        waitFor("the receipt", () -> receipt(phone, "502") != null);
        open = shadowOf(notification(home).contentIntent).getSavedIntent();
        assertEquals(MessageBoxActivity.class.getName(), open.getComponent().getClassName());
        assertNull(dialogShowing("系统维护通知"));

        // A payload that is not a message is receipted without ids and kept nowhere.
        gt.onReceiveMessageData(gt, new GTTransmitMessage("ping".getBytes(StandardCharsets.UTF_8)));
        waitFor("the receipt of the bad payload", () -> receipt(phone, "") != null);
        click(home, R.id.actionbar_right_image_button);
        MessageBoxActivity box = follow(home, MessageBoxActivity.class);
        // The message box lists message texts, so the bad payload must be absent while both real
        // messages are present.
        List<String> texts = texts(box.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("自由快递人已接单") && texts.contains("系统维护通知"));
        assertFalse(texts.toString(), texts.contains("ping"));
    }

    @Test
    public void messageBoxCountsMarksReadClearsAndOpensTheOrder() throws Exception {
        String phone = "13800130012";
        StubServer.Order order = merchantWithOrder(phone);
        MainActivity home = signedIn(phone);
        GtPushIntentService gt = Robolectric.buildService(GtPushIntentService.class).create().get();
        // One system notice and two order messages, so the box's badges should read 1 and 2.
        gt.onReceiveMessageData(gt, push(1, "0", 601, "系统维护通知", ""));
        gt.onReceiveMessageData(gt, push(2, order.id, 602, "订单已下单", ""));
        gt.onReceiveMessageData(gt, push(2, order.id, 603, "自由快递人已接单", ""));
        waitFor("the messages", () -> receipt(phone, "603") != null);

        click(home, R.id.actionbar_right_image_button);
        MessageBoxActivity box = follow(home, MessageBoxActivity.class);
        assertEquals("1", badge(box, "系统通知"));
        assertEquals("2", badge(box, "订单通知"));
        row(rows(box), "订单通知").performClick();
        MessageListActivity orders = follow(box, MessageListActivity.class);
        // Only the row's rl_message view has the click handler that opens the order.
        row(rows(orders), "自由快递人已接单").findViewById(R.id.rl_message).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        waitFor("the order detail", () -> texts(detail.getWindow().getDecorView()).contains(order.goodsNum));
        // The box stays alive behind the list, so its badge can be read again; opening one of the
        // two order messages leaves one unread.
        waitFor("one order message left unread", () -> "1".equals(badge(box, "订单通知")));

        // The action bar's right text button asks to clear the list, and the dialog's right button
        // confirms it; the list then shows its empty text and the box row its empty-order text.
        orders.findViewById(R.id.actionbar_right_text_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        assertTrue(texts(orders.getWindow().getDecorView()).contains("暂无消息"));
        waitFor("the order row to empty", () -> texts(row(rows(box), "订单通知")).contains("暂无订单通知"));
        // Clearing order messages leaves the system row untouched.
        assertTrue(texts(row(rows(box), "系统通知")).contains("系统维护通知"));

        // A system notice opens nothing; it is only marked read.
        row(rows(box), "系统通知").performClick();
        MessageListActivity notices = follow(box, MessageListActivity.class);
        row(rows(notices), "系统维护通知").findViewById(R.id.rl_message).performClick();
        // Null means clicking the notice started no activity.
        assertNull(shadowOf(notices).getNextStartedActivity());
        // badge returns null once the unread count view is hidden, i.e. nothing is unread.
        waitFor("no unread notice", () -> badge(box, "系统通知") == null);
    }

    /**
     * The order is paid from the 100 balance and then set to waiting for pickup, so it has a
     * courier.
     */
    private static StubServer.Order merchantWithOrder(String phone) {
        merchant(phone);
        server.setBalance(phone, 100);
        StubServer.Order order = server.placeOrder(phone, "王女士", 39.93, 116.42, StubServer.PAY_BALANCE);
        server.setOrderState(order.id, StubServer.STATE_WAIT_PICK);
        return order;
    }

    /** Signed in, with the user's settings (voice on) loaded as the home screen does. */
    private static MainActivity signedIn(String phone) {
        MainActivity home = signIn(phone);
        waitFor("the user's settings", () ->
                RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingBean().getIs_voice() == 1);
        return home;
    }

    /** A transmitted message as the push service sends it: the message fields in params.expand (system: a web page). */
    private static GTTransmitMessage push(int type, String orderId, int msgId, String content, String sound) throws Exception {
        // msgt carries the type and jt is 3 for order messages, 2 otherwise; gid and gn both hold
        // the order id, and the title follows the type.
        JSONObject expand = new JSONObject().put("msgt", type).put("jt", type == 2 ? 3 : 2).put("url", "http://shop.example/")
                .put("gid", orderId)
                .put("gn", orderId).put("msgid", msgId).put("title", type == 2 ? "订单消息" : "系统通知").put("sound", sound);
        // expand goes in as a string, not a nested object, so the service must parse it a second
        // time.
        JSONObject params = new JSONObject().put("content", content).put("msg_id", msgId).put("expand", expand.toString());
        // method repeats the type and id the message id, beside the jsonrpc version.
        String json = new JSONObject().put("method", type).put("id", msgId).put("jsonrpc", "2.0").put("params", params).toString();
        return new GTTransmitMessage(json.getBytes(StandardCharsets.UTF_8));
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.xRecyclerView);
    }

    /** The unread count a message box row shows, or null. */
    private static String badge(Activity box, String title) {
        // Visible count view gives its text; any other visibility gives null, which the tests read
        // as no unread messages.
        View num = row(rows(box), title).findViewById(R.id.tv_messagebox_num);
        return num.getVisibility() == View.VISIBLE ? ((android.widget.TextView) num).getText().toString() : null;
    }

    private static Notification notification(Activity a) {
        // The tests read it right after each push, so they see the latest notification posted
        // under id 9527.
        return shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9527);
    }

    /**
     * Linear scan returning the first receipt for this user and push id, or null, which waitFor
     * keeps polling on.
     */
    private static Map<String, String> receipt(String phone, String pushId) {
        for (Map<String, String> r : server.receipts()) {
            if (phone.equals(r.get("username")) && pushId.equals(r.get("pushId"))) return r;
        }
        return null;
    }
}
