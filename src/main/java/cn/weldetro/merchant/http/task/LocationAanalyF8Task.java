/*
 * Turns a latitude and longitude into an address by calling a general interface endpoint with
 * reqName "locationanaly". It then overwrites the parsed Address's coordinates with the ones that
 * were requested.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 根据经纬度解析地址
 */
public class LocationAanalyF8Task extends RrkdBaseTask<Address> {

    /**
     * Kept so that parse can put the exact request coordinates on the result.
     */
    private double latitude;
    private double longitude;

    public LocationAanalyF8Task(double lat, double lon) {
        this.latitude = lat;
        this.longitude = lon;
        mStringParams.put("reqName", "locationanaly");
        mStringParams.put("lon", String.valueOf(lon));
        mStringParams.put("lat", String.valueOf(lat));
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/ApiInterface/Interface/ohterInterface.php";
    }

    @Override
    public Address parse(String data) {
        Address address = JsonParseUtil.parseObject(data, Address.class);
        // A null parse result is returned as it is. Otherwise lat, lon and the coordinate type set
        // below are written onto it.
        if (address != null) {
            address.setLat(latitude);
            address.setLon(longitude);
            address.setCoordinateType(Address.CoordinateType.BAIDU_09);
        }
        return address;
    }

}
