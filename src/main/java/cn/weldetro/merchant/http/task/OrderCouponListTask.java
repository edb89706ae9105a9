/*
 * Requests the coupon page for an order and merges two server lists into one, with enabled coupons
 * first and then disabled ones marked unavailable. The constructor sends the distance, weight,
 * freight, used-coupon and coupon-type values. parse builds the combined list.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.utils.JsonParseUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可用是优惠券接口
 */
public class OrderCouponListTask extends RrkdBaseTask<List<Coupon>> {

    public OrderCouponListTask(String metre, String gram, String fright, String used_coupon,
            String coupon_type) {
        mStringParams.put("metre", metre);
        mStringParams.put("gram", gram);
        mStringParams.put("fright", fright);
        // These keys are camelCase (usedCoupon, couponType), unlike the used_coupon key that
        // OrderCouponCountTask sends.
        mStringParams.put("usedCoupon", used_coupon);// 已经使用的代金券
        mStringParams.put("couponType", coupon_type);
    }

    @Override
    public String httpUrl() {
        return "http://shopapp.merchant.example/order/default/coupon-page.html";
    }

    @Override
    public List<Coupon> parse(String data) {

        List<Coupon> list = null;
        try {

            JSONObject json = new JSONObject(data);
            // optString turns a missing field into an empty string, and that empty string is what
            // parseArray receives.
            list = JsonParseUtil.parseArray(json.optString("enableList"), Coupon.class);
            List<Coupon> disable = JsonParseUtil.parseArray(json.optString("disableList"),
                    Coupon.class);
            
            // 不可用的优惠券标记后追加到可用列表之后
            if (disable != null) {
                int size = disable.size();
                for (int i = 0; i < size; i++) {
                    disable.get(i).setAvailable(false);
                }
                // If only the disabled list parses, it becomes the result; if neither list parses,
                // null is returned. For example, 2 enabled and 1 disabled coupon give 3 items, and
                // the last has available set to false.
                if (list != null) {
                    list.addAll(disable);
                } else {
                    list = disable;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
