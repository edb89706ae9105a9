/*
 * Redeems a coupon. The constructor sends the coupon number and the captcha code, and parse maps
 * the whole response body, not a nested "data" field, onto AddCouponResult.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.AddCouponResult;
import cn.weldetro.merchant.utils.JsonParseUtil;

/**
 * 添加优惠券
 */
public class AddCouponsTask extends RrkdBaseTask<AddCouponResult> {

    public AddCouponsTask(String couponNumber, String captchaCode) {
        mStringParams.put("couponNumber", couponNumber);
        mStringParams.put("captchaCode", captchaCode);
    }

    @Override
    public String httpUrl() {
        return "http://merchant-api.example/user/account/add-coupon.html";
    }

    @Override
    public AddCouponResult parse(String data) {
        return JsonParseUtil.parseObject(data, AddCouponResult.class);
    }

}
