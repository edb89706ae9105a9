package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Stand-in for the Baidu location SDK's BDLocation: one position fix (BD-09 coordinates, address parts, fix type).
public class BDLocation {
    /** A fix found through the network, which the app counts as a success. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude, longitude;
    private final String province, city, district, street, streetNumber, addrStr, time;

    BDLocation(double latitude, double longitude, String province, String city, String district,
               String street, String streetNumber, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addrStr = addrStr;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Every fix in this stub reports a network fix, unlike the Baidu SDK, where the type follows
     * how the fix was made, failure included.
     */
    public int getLocType() { return TypeNetWorkLocation; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getSpeed() { return 0f; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getStreet() { return street; }

    public String getStreetNumber() { return streetNumber; }

    public String getAddrStr() { return addrStr; }

    public String getTime() { return time; }
}
