/*
 * Drives the merchant app's address screens end to end under Robolectric against a StubServer.
 * Each test signs a merchant in, walks through the real activities by clicking views, typing text
 * and following the intents they start, then checks both the views and the stub server's stored
 * account. A screen opened for a result is reached with follow, and its result is handed back with
 * returnResult, so each picker's choice flows into the screen that launched it. The sender-address
 * list is kept as an ActivityController so it can be stopped and restarted like a background
 * activity. The helpers at the end synthesise touch gestures and idle the main looper, so queued
 * UI work runs before the next assertion.
 */
package cn.weldetro.merchant.address;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.map.MapView;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.address.EditAddressActivity;
import cn.weldetro.merchant.ui.address.SelectAddressActivity;
import cn.weldetro.merchant.ui.address.SelectReceiveAddrActivity;
import cn.weldetro.merchant.ui.address.SendAddressActivity;
import cn.weldetro.merchant.ui.city.CityListActivity;
import cn.weldetro.merchant.ui.sendorder.ContactListActivity;
import cn.weldetro.merchant.ui.sendorder.SendOrderReceiveInfoActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant's sender addresses (personal centre → 我的发货地址) with the address picker and the city list, and a new
 * order's receiver picker (home → 收货地址): past receivers, suggestions, the clipboard, contacts and voice.
 */
public class AddressTest extends AppTestSupport {

    /**
     * Runs one sender address through its whole life: added through the location picker, edited
     * from its row, then deleted in manage mode. Each step is checked on the server as well as in
     * the list.
     */
    @Test
    public void senderAddressIsAddedEditedAndDeleted() {
        String phone = "13800110001";
        ActivityController<SendAddressActivity> list = openAddresses(phone);
        SendAddressActivity addresses = list.get();
        // A fresh merchant has no addresses yet, so the list's empty view must become visible
        // before anything is added.
        waitFor("the empty list", () -> addresses.findViewById(R.id.address_empty).getVisibility() == View.VISIBLE);

        click(addresses, R.id.add_address);
        // The list is paused and stopped before the editor is followed, so that back() later
        // brings it through a real restart.
        EditAddressActivity add = leave(list, EditAddressActivity.class);
        type(add, R.id.et_address_addoredit_mobile, "13800110009");
        click(add, R.id.tv_address_addoredit_location);
        SelectAddressActivity select = follow(add, SelectAddressActivity.class);
        pickSuggestion(select, "王府井", "王府井大街");
        type(select, R.id.et_select_address_additionaladdress, "88号");
        click(select, R.id.actionbar_right_text_button);
        returnResult(add, select);
        // The location line joins the picked place and the typed extra ("王府井大街" + "88号"). The city
        // is never typed; it comes from the picked suggestion.
        assertEquals("王府井大街88号", text(add, R.id.tv_address_addoredit_location));
        assertEquals("北京市", text(add, R.id.tv_address_addoredit_city));
        click(add, R.id.actionbar_right_text_button);
        // Saving is asynchronous, so the test waits until the server holds exactly one address
        // before reading its fields.
        waitFor("the new address on the server", () -> server.account(phone).addresses.size() == 1);
        // The test keeps this server object and reads it again after the edit. It therefore
        // expects the stub to update the same Address instance rather than replace it.
        StubServer.Address saved = server.account(phone).addresses.get(0);
        assertEquals("王府井大街", saved.address);
        assertEquals("88号", saved.addressDesc);
        assertEquals("13800110009", saved.mobilePhone);
        // The coordinates are the stub's position for the suggestion, compared within 1e-6
        // degrees.
        assertEquals(39.9149, saved.lat, 1e-6);
        assertEquals(116.4108, saved.lon, 1e-6);
        // Both the success toast and the editor closing are required, because the editor finishes
        // only after the save succeeds.
        waitFor("保存成功", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && add.isFinishing());
        back(list);
        waitFor("the new row", () -> texts(list.get().getWindow().getDecorView()).contains("王府井大街88号"));

        // The pen icon on the new row opens the same editor, now filled with that address.
        row(addresses, "王府井大街88号").findViewById(R.id.iv_item_address_edit).performClick();
        EditAddressActivity edit = leave(list, EditAddressActivity.class);
        assertEquals("王府井大街88号", text(edit, R.id.tv_address_addoredit_location));
        type(edit, R.id.et_address_addoredit_mobile, "13800110008");
        click(edit, R.id.actionbar_right_text_button);
        waitFor("the edit on the server", () -> "13800110008".equals(saved.mobilePhone) && edit.isFinishing());
        // Changing only the phone must leave the extra detail alone and must not create a second
        // address.
        assertEquals("88号", saved.addressDesc);
        assertEquals(1, server.account(phone).addresses.size());
        back(list);
        waitFor("the edited row", () -> texts(addresses.getWindow().getDecorView()).contains("13800110008"));

        // 管理 turns the row's pen into a bin; deleting asks first.
        click(addresses, R.id.actionbar_right_text_button);
        // The same view id is tapped as in the edit step; in manage mode it now starts a delete.
        row(addresses, "王府井大街88号").findViewById(R.id.iv_item_address_edit).performClick();
        // The confirmation dialog's right button accepts the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        waitFor("the delete", () -> server.account(phone).addresses.isEmpty() && "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the row gone", () -> !texts(addresses.getWindow().getDecorView()).contains("王府井大街88号"));
    }

    /**
     * With the server already at the address limit, adding is refused on the spot with a toast and
     * no editor is opened.
     */
    @Test
    public void aTwentyFirstAddressIsRefused() {
        String phone = "13800110002";
        merchant(phone);
        // Addresses are written straight into the server's account list, so the UI only ever loads
        // them and never adds them.
        for (int i = 0; i < StubServer.MAX_ADDRESSES; i++) {
            StubServer.Address d = new StubServer.Address();
            d.id = "A" + i;
            d.province = d.city = "北京市";
            d.address = "测试路" + i + "号";
            d.addressDesc = "";
            d.mobilePhone = phone;
            server.account(phone).addresses.add(d);
        }
        ActivityController<SendAddressActivity> list = openAddresses(phone);
        RecyclerView rows = list.get().findViewById(R.id.address_recycler);
        // The list must show all MAX_ADDRESSES rows before adding is tried, otherwise the limit
        // check could run against a partial list.
        waitFor("twenty rows", () -> rows.getAdapter().getItemCount() == StubServer.MAX_ADDRESSES);
        click(list.get(), R.id.add_address);
        assertEquals("只能保存不超过20条哦～", ShadowToast.getTextOfLatestToast());
        // No started intent means the editor was never launched.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }

    /**
     * Checks that the address picker takes the place under the map's centre after a drag, and that
     * the dragged coordinates are what the server stores.
     */
    @Test
    public void draggingTheMapPicksThePlaceUnderItsCentre() {
        String phone = "13800110003";
        ActivityController<SendAddressActivity> list = openAddresses(phone);
        click(list.get(), R.id.add_address);
        EditAddressActivity add = leave(list, EditAddressActivity.class);
        type(add, R.id.et_address_addoredit_mobile, phone);
        click(add, R.id.tv_address_addoredit_location);
        SelectAddressActivity select = follow(add, SelectAddressActivity.class);

        // Nothing picked yet: 完成 is refused.
        click(select, R.id.actionbar_right_text_button);
        assertEquals("请选择正确的地址", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        pickSuggestion(select, "天安门", "天安门广场");
        // The wrapper's inner map view is the one that receives the touch events.
        View map = ((MapView) select.findViewById(R.id.mapView_select_address)).getMapview();
        assertTrue(map.isShown());
        // With dx = 100 the finger moves 100 px to the left, so the map centre shifts east and
        // only the longitude changes.
        drag(map, 100, 0);
        // The title is filled with the name of the place under the new centre, which replaces the
        // suggestion picked earlier.
        waitFor("the place under the map's centre", () -> "北京市东城区天安门广场".equals(text(select, R.id.et_select_address_title)));
        click(select, R.id.actionbar_right_text_button);
        returnResult(add, select);
        assertEquals("北京市东城区天安门广场", text(add, R.id.tv_address_addoredit_location));
        click(add, R.id.actionbar_right_text_button);
        waitFor("the address on the server", () -> server.account(phone).addresses.size() == 1);
        StubServer.Address saved = server.account(phone).addresses.get(0);
        assertEquals("北京市东城区天安门广场", saved.address);
        // Latitude matches the starting point exactly because the drag had no vertical part.
        assertEquals(39.9087, saved.lat, 1e-6);
        // 100 pixels east at zoom 16 (a 256-pixel world at zoom 0)
        assertEquals(116.3975 + 100 * 360 / (256 * Math.pow(2, 16)), saved.lon, 1e-6);
    }

    /**
     * Picks a city from the indexed city list and checks the index bar's jumps and its no-op case.
     */
    @Test
    public void cityIsPickedFromTheIndexedList() {
        String phone = "13800110004";
        ActivityController<SendAddressActivity> list = openAddresses(phone);
        click(list.get(), R.id.add_address);
        EditAddressActivity add = leave(list, EditAddressActivity.class);
        click(add, R.id.tv_address_addoredit_city);
        CityListActivity cities = follow(add, CityListActivity.class);
        ListView listView = cities.findViewById(R.id.listView_city);
        // The served list fills the adapter with 11 items; until then the child views do not exist
        // yet.
        waitFor("the served cities", () -> listView.getAdapter().getCount() == 11);
        // The first city appears at child 1, not child 0.
        assertEquals("北京市", ((TextView) listView.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // The index bar jumps to the first city under the letter, below the located-city header.
        View sideBar = cities.findViewById(R.id.sidrbar);
        // 'S' is the 19th of 27 slots, so the touch lands at 18.5/27 of the bar's height.
        touchLetter(sideBar, 'S');
        // While a letter is touched, the overlay view shows that letter.
        assertEquals("S", text(cities, R.id.dialog));
        // The position after the jump is kept so the ignored 'A' touch can be compared against it.
        int first = listView.getFirstVisiblePosition();
        assertEquals("上海市", ((TextView) listView.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // A letter no city starts with leaves the list where it is.
        touchLetter(sideBar, 'A');
        assertEquals(first, listView.getFirstVisiblePosition());

        // Tapping the top visible row, which is 上海市 after the jump, picks it for the editor.
        listView.performItemClick(listView.getChildAt(0), first, listView.getItemIdAtPosition(first));
        returnResult(add, cities);
        assertEquals("上海市", text(add, R.id.tv_address_addoredit_city));
    }

    /**
     * Finds the clipboard prompt: the first showing dialog that has a dialogText view. Returns
     * null while no such dialog is shown, which lets it serve as a wait condition.
     */
    private static Dialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialogText) != null) return d;
        }
        return null;
    }

    /**
     * Fills a new order's receiver from three sources: the clipboard offers a phone number, a past
     * receiver can be declined, and a nearby suggestion is taken. It also checks that a malformed
     * phone is refused.
     */
    @Test
    public void receiverComesFromPastAddressesSuggestionsAndTheClipboard() {
        String phone = "13800110011";
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "13912345678"));
        // The past name "张三" makes the server hold one earlier order to that receiver, which is
        // what shows up as a past receiver.
        SendOrderReceiveInfoActivity info = receiverForm(phone, "张三");
        SelectReceiveAddrActivity pick = picker(info);

        // The 11 digits on the clipboard are offered for the phone field.
        waitFor("the clipboard offer", () -> offer() != null);
        Dialog offer = offer();
        assertTrue(((TextView) offer.findViewById(R.id.dialogText)).getText().toString().contains("13912345678"));
        // Accepting the offer copies the clipboard digits into the phone field.
        offer.findViewById(R.id.dialogRightBtn).performClick();
        assertEquals("13912345678", text(pick, R.id.et_select_receiveaddr_phone));

        waitFor("the past receivers", () -> row(pick, R.id.rv_select_receiveaddr_addrs, "张三收货地址") != null);
        // The row shows the receiver's name with the phone number the stub stored for that earlier
        // order.
        assertTrue(texts(row(pick, R.id.rv_select_receiveaddr_addrs, "张三收货地址")).contains("张三 13900000000"));
        // A past receiver that is declined is not taken.
        waitFor("the question on the past receiver", () -> clicked(pick.getWindow().getDecorView(), "张三收货地址")
                && dialogShowing("历史地址") != null);
        clickText(dialogShowing("历史地址").getWindow().getDecorView(), "取消");
        // After the decline nothing is selected, so 完成 is refused with the same toast as an empty
        // picker.
        click(pick, R.id.actionbar_right_text_button);
        assertEquals("请选择正确的地址", ShadowToast.getTextOfLatestToast());

        // Typing a place no past receiver has turns to the nearby suggestions.
        type(pick, R.id.et_select_receiveaddr_title, "天安门");
        waitFor("the suggestion", () -> row(pick, R.id.rv_select_receiveaddr_addrs, "天安门广场") != null);
        // The suggestions come from the 附近 tab, whose radio button is checked once they are shown.
        assertTrue(((RadioButton) pick.findViewById(R.id.rb_near)).isChecked());
        row(pick, R.id.rv_select_receiveaddr_addrs, "天安门广场").performClick();
        // A suggestion is taken at once (a past receiver would be confirmed first).
        assertEquals(View.VISIBLE, pick.findViewById(R.id.layout_select_receiveadd_map).getVisibility());
        type(pick, R.id.et_select_receiveaddr_name, "李四");
        // Ten digits are one short of a mobile number, so this phone must be rejected.
        type(pick, R.id.et_select_receiveaddr_phone, "1391234567");
        click(pick, R.id.actionbar_right_text_button);
        assertEquals("联系人手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        type(pick, R.id.et_select_receiveaddr_phone, "13912345678");
        click(pick, R.id.actionbar_right_text_button);
        returnResult(info, pick);
        // The form joins the name and the phone with two spaces.
        waitFor("the receiver on the form", () -> "李四  13912345678".equals(text(info, R.id.tv_address_person)));
        assertTrue(text(info, R.id.tv_address).startsWith("天安门广场"));
    }

    /**
     * Fills the receiver from the phone book through a fake contacts cursor, and checks that a
     * contact without a number is skipped and that a formatted number is reduced to its digits.
     */
    @Test
    public void contactIsPickedFromThePhoneBook() {
        // Both contact permissions are granted in advance, so the contact screen never asks for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        RoboCursor book = new RoboCursor();
        book.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID,
                "phonebook_label", Data.SORT_KEY_PRIMARY));
        // Three contacts are served in label order L, W, Z; 王五 has an empty number.
        book.setResults(new Object[][]{{"李四", "+86 139 1234 5678", 0L, 1, "L", "li si"},
                {"王五", "", 0L, 2, "W", "wang wu"}, {"张三", "138 0000 1111", 0L, 3, "Z", "zhang san"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, book);

        SelectReceiveAddrActivity pick = picker(receiverForm("13800110012"));
        click(pick, R.id.iv_select_receiveaddr_contact);
        ContactListActivity contacts = follow(pick, ContactListActivity.class);
        ListView list = contacts.findViewById(R.id.lv_contact_list);
        // A contact with no number is left out.
        assertEquals(2, list.getAdapter().getCount());
        // With 王五 dropped, the remaining contacts keep their order, so 张三 moves up to the second
        // row.
        assertTrue(texts(list.getChildAt(1)).contains("张三"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        returnResult(pick, contacts);
        assertEquals("李四", text(pick, R.id.et_select_receiveaddr_name));
        // "+86 139 1234 5678" comes back as the 11-digit number, with the country prefix and the
        // spaces removed.
        assertEquals("13912345678", text(pick, R.id.et_select_receiveaddr_phone));
    }

    /**
     * With no permission granted, the contact screen asks for READ_CONTACTS; once both permissions
     * are denied, it stays without an adapter.
     */
    @Test
    public void contactsStayClosedWhenThePermissionIsDenied() {
        SelectReceiveAddrActivity pick = picker(receiverForm("13800110013"));
        click(pick, R.id.iv_select_receiveaddr_contact);
        ContactListActivity contacts = follow(pick, ContactListActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(contacts).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Both requested permissions are answered as denied, as if the user had refused the system
        // prompt.
        contacts.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(((ListView) contacts.findViewById(R.id.lv_contact_list)).getAdapter());
        // The test asks only that touching the index bar of the empty screen completes without
        // throwing.
        contacts.findViewById(R.id.sidrbar).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Dictates the address: a recognition that returns nothing keeps the dialog open with its
     * failure view, and recognised words close the dialog and fill the address field.
     */
    @Test
    public void addressIsDictated() {
        SelectReceiveAddrActivity pick = picker(receiverForm("13800110014"));
        try {
            // Nothing heard: the dialog asks again.
            System.setProperty("stub.speech.text", "");
            click(pick, R.id.iv_speech);
            Dialog speech = ShadowDialog.getLatestDialog();
            holdToTalk(speech);
            assertEquals(View.VISIBLE, speech.findViewById(R.id.ll_fail).getVisibility());
            assertTrue(speech.isShowing());

            System.setProperty("stub.speech.text", "北京市朝阳区建国路88号");
            holdToTalk(speech);
            assertEquals("北京市朝阳区建国路88号", ((TextView) speech.findViewById(R.id.tv_speech_result)).getText().toString());
            // The dialog closes by itself after a successful recognition, so the test waits for
            // that before reading the field.
            waitFor("the words in the address field", () -> !speech.isShowing());
            assertEquals("北京市朝阳区建国路88号", text(pick, R.id.et_select_receiveaddr_title));
        } finally {
            System.clearProperty("stub.speech.text");
        }
    }

    // ---- a user's hands

    /** Signs in and opens 我的发货地址 from the personal centre; the controller lets it go to the background and back. */
    private static ActivityController<SendAddressActivity> openAddresses(String phone) {
        merchant(phone);
        PersonalCenterActivity centre = personalCentre(signIn(phone));
        click(centre, R.id.tv_personcenter_addrs);
        // The activity is built from the intent the centre started, so any extras it carries are
        // kept; setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(SendAddressActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
    }

    /** A merchant with orders to these past receivers, on a new order's receiver form. */
    private static SendOrderReceiveInfoActivity receiverForm(String phone, String... past) {
        merchant(phone);
        // Each past name becomes one order placed at the same coordinates and paid through PAY_WX;
        // these orders are what the picker later lists as past receivers.
        for (String name : past) server.placeOrder(phone, name, 39.92, 116.41, StubServer.PAY_WX);
        MainActivity home = signIn(phone);
        // The home layout can appear after signIn returns, so the test waits for the receiver
        // entry before tapping it.
        waitFor("the home form", () -> home.findViewById(R.id.layout_input_receive_address) != null);
        click(home, R.id.layout_input_receive_address);
        return follow(home, SendOrderReceiveInfoActivity.class);
    }

    private static SelectReceiveAddrActivity picker(SendOrderReceiveInfoActivity info) {
        click(info, R.id.layout_address);
        return follow(info, SelectReceiveAddrActivity.class);
    }

    /** Opens the screen the list started, the list going to the background. */
    private static <T extends Activity> T leave(ActivityController<?> from, Class<T> next) {
        // Pause comes before stop, in the order Android uses when another screen covers this one.
        from.pause().stop();
        return follow(from.get(), next);
    }

    /** Back to the list: on this SDK restart() runs onStart itself, so the list loads once, as on a device. */
    private static void back(ActivityController<?> to) {
        to.restart().resume();
    }

    /** Types a keyword into the picker's address field and taps the suggestion for this place. */
    private static void pickSuggestion(SelectAddressActivity select, String keyword, String place) {
        TextView title = select.findViewById(R.id.et_select_address_title);
        // The field gets focus before its text is set, as it would when a user taps it and types.
        title.requestFocus();
        title.setText(keyword);
        waitFor("the suggestion " + place, () -> row(select, R.id.rv_select_address_addrs, place) != null);
        row(select, R.id.rv_select_address_addrs, place).performClick();
        // Idling runs the work the row click posted, so the picker's state is settled when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks in the sender-address list and fails with the missing text instead of returning null,
     * so a failed lookup names what was expected.
     */
    private static View row(Activity a, String text) {
        View row = row(a, R.id.address_recycler, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        return row;
    }

    private static View row(Activity a, int list, String text) {
        return row((RecyclerView) a.findViewById(list), text);
    }

    /** A one-finger drag on the map by (dx, dy) pixels. */
    private static void drag(View map, float dx, float dy) {
        // The finger goes down at (400, 400), passes the halfway point after 50 ms and lifts at
        // (400 - dx, 400 - dy) after 100 ms. It therefore moves against the given offset: dx = 100
        // ends at x = 300.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400 - dx / 2, 400 - dy / 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400 - dx, 400 - dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches a letter of the index bar (A–Z then #, top to bottom) and lifts the finger. */
    private static void touchLetter(View sideBar, char letter) {
        // The bar is split into 27 equal slots and the touch lands in the middle of the letter's
        // slot. For example, 'S' has index 18, so on a 540-px bar y = 540 × 18.5 / 27 = 370.
        float y = sideBar.getHeight() * ((letter - 'A') + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the dialog's talk button and lets it go. */
    private static void holdToTalk(Dialog speech) {
        View talk = speech.findViewById(R.id.btn_start);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling between press and release lets the dialog act on the press before the finger
        // lifts 500 ms later.
        shadowOf(Looper.getMainLooper()).idle();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        // The release's handling also runs before this returns, so the caller can check the result
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
