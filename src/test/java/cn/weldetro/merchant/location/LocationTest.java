/*
 * Checks that the app first reports the device's own street address while offline, then, once
 * online and after the my-location button, the server's name for the same point, and that the city
 * list shows that city. The class hooks set the stub.location.* system properties before any test
 * runs and clear them after all have run, so every test here sees one fixed Shanghai fix. The
 * test's steps must keep their order: network off, open the map, wait for the offline toast, then
 * network back on and the click.
 */
package cn.weldetro.merchant.location;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.session.RrkdLocationManager;
import cn.weldetro.merchant.ui.address.EditAddressActivity;
import cn.weldetro.merchant.ui.address.SendAddressActivity;
import cn.weldetro.merchant.ui.city.CityListActivity;
import cn.weldetro.merchant.ui.map.RrkdMapActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device's location, which the app's start switches on, and the server's name for it. */
public class LocationTest extends AppTestSupport {
    /**
     * Pairs of property suffix and value; each becomes stub.location.<suffix>, and street plus
     * streetNumber make the address 南京东路100号 that is asserted before the server is reached.
     */
    private static final String[][] DEVICE = {{"lat", "31.2400"}, {"lng", "121.4830"}, {"province", "上海市"},
            {"city", "上海市"}, {"district", "黄浦区"}, {"street", "南京东路"}, {"streetNumber", "100号"}};

    /** A device in Shanghai (AppTestSupport gives each test a new location manager, as a new process). */
    @BeforeClass
    public static void deviceInShanghai() {
        for (String[] p : DEVICE) System.setProperty("stub.location." + p[0], p[1]);
    }

    /**
     * Clears every property set above, so test classes run after this one get the default device
     * location.
     */
    @AfterClass
    public static void deviceBackToItsDefault() {
        for (String[] p : DEVICE) System.clearProperty("stub.location." + p[0]);
    }

    @Test
    public void deviceLocationIsNamedByTheServer() {
        // The map opens before the device's first fix, and offline: the place can't be looked up yet.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same NetworkInfo can be restored later; setting null makes
        // getActiveNetworkInfo report no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RrkdMapActivity.class)
                .putExtra("centerLatLng", new RrkdLatLng(31.2400, 121.4830));
        RrkdMapActivity map = launch(RrkdMapActivity.class, open);
        // The offline toast proves the lookup was tried and failed, so the address checked next
        // can only be the device's own.
        waitFor("the offline notice", () -> "连接失败，请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
        RrkdLocationManager location = RrkdApplication.getInstance().getRrkdLocationManager();
        assertEquals("南京东路100号", location.getCurrentAddress().getAddress());

        // Online again, 我的位置 asks the server what is at the device's position.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The server's name is city, district and street, with no street number, so the address
        // only changes once the lookup's answer is applied.
        click(map, R.id.btn_mylocation);
        waitFor("the server's name for the place",
                () -> "上海市黄浦区南京东路".equals(location.getCurrentAddress().getAddress()));
        // The name is replaced but the coordinates must stay the device's; 1e-9 allows only
        // rounding.
        assertEquals(31.2400, location.getCurrentAddress().getLat(), 1e-9);
        assertEquals(121.4830, location.getCurrentAddress().getLon(), 1e-9);
        assertEquals("上海市", location.getLocationCity());

        // The city list offers the located city first.
        String phone = "13800110021";
        // The city list is reached through the address editor, which needs a signed-in merchant:
        // personal centre, addresses, add, then the city field.
        merchant(phone);
        PersonalCenterActivity centre = personalCentre(signIn(phone));
        click(centre, R.id.tv_personcenter_addrs);
        SendAddressActivity addresses = follow(centre, SendAddressActivity.class);
        click(addresses, R.id.add_address);
        EditAddressActivity add = follow(addresses, EditAddressActivity.class);
        click(add, R.id.tv_address_addoredit_city);
        CityListActivity cities = follow(add, CityListActivity.class);
        assertEquals("上海市", ((TextView) cities.findViewById(R.id.location_info)).getText().toString());
    }
}
