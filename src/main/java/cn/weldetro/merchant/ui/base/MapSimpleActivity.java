/*
 * Base for map screens that keeps the device's current location as an Address. It reuses the
 * location manager's cached value and reverse geocodes only when no address is held yet.
 */
package cn.weldetro.merchant.ui.base;

import android.os.Bundle;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.session.RrkdLocationManager;

/**
 * Description : 带地图的基类页面
 */
public abstract class MapSimpleActivity extends SimpleActivity {

    protected Address currentAddress; //手机当前位置

    protected RrkdLocationManager rrkdLocationManager;

    private Address mEndaddress; //收货人地址信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate, so they are already set while the base class's
        // onCreate runs.
        rrkdLocationManager = RrkdApplication.getInstance().getRrkdLocationManager();
        currentAddress = rrkdLocationManager.getCurrentAddress();
        super.onCreate(savedInstanceState);
    }

    public void setEndaddress(Address address){
        mEndaddress=address;
    }

    /**
     * 地理编码监听器
     */
    public RrkdLocationManager.ReverseGeoCodeListenrer locationReverseGeoListenrer = new RrkdLocationManager.ReverseGeoCodeListenrer() {
        // The default listener stores the geocoded result as the current address and shows a
        // loading dialog for the length of the lookup.
        @Override
        public void onSearchResult(Address address) {
            currentAddress = address;
        }

        @Override
        public void onSearchStarted() {
            showProgressDialog(R.string.lationg);
        }

        @Override
        public void onSearchFinished() {
            dismissProgressDialog();
        }
    };

    /**
     * 获取当前坐标
     */
    protected void getCurrentAddress(RrkdLocationManager.ReverseGeoCodeListenrer locationReverseGeoListenrer) {
        // With a cached address the listener gets onSearchResult at once, without onSearchStarted
        // or onSearchFinished, so callers must not rely on those two for setup or cleanup.
        if (currentAddress != null) {
            locationReverseGeoListenrer.onSearchResult(currentAddress);
        } else {
            rrkdLocationManager.reverseCurrGeoCode(this, locationReverseGeoListenrer);
        }
    }

}
