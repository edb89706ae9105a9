/*
 * Loads one page of coupons, with an optional type filter, and parses the response's "list" array
 * into Coupon objects.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.utils.JsonParseUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表
 */
public class CouponListTask extends RrkdBaseTask<List<Coupon>> {

    public CouponListTask(int pageIndex,String coupon_type) {
        // "0" 表示不按类型筛选
        if (coupon_type != null && !coupon_type.equals("0")) {
            mStringParams.put("couponType", coupon_type);
        }
        mStringParams.put("page", pageIndex);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/coupon-page.html";
    }

    @Override
    public List<Coupon> parse(String data) {
        // A missing "list" gives an empty string through optString. Only a body that is not a JSON
        // object keeps the result null.
        List<Coupon> list = null;
        try {
            JSONObject object = new JSONObject(data);
            String l = object.optString("list");
            list = JsonParseUtil.parseArray(l, Coupon.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
