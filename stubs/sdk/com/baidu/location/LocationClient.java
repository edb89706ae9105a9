package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Baidu location SDK's LocationClient (a device): after start() it reports, on the main thread,
// the position the system properties give (stub.location.lat/lng/province/city/district/street/streetNumber/address),
// again every scan span while started.
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = current();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            // Any positive span repeats here, unlike the Baidu SDK, where a span under 1000 ms
            // gives a single fix.
            if (started && option.scanSpan > 0) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private static BDLocation current() {
        String province = System.getProperty("stub.location.province", "北京市");
        String city = System.getProperty("stub.location.city", "北京市");
        String district = System.getProperty("stub.location.district", "东城区");
        String street = System.getProperty("stub.location.street", "东长安街");
        String number = System.getProperty("stub.location.streetNumber", "");
        String address = System.getProperty("stub.location.address",
                (province.equals(city) ? "" : province) + city + district + street + number);
        return new BDLocation(Double.parseDouble(System.getProperty("stub.location.lat", "39.915")),
                Double.parseDouble(System.getProperty("stub.location.lng", "116.404")),
                province, city, district, street, number, address);
    }
}
