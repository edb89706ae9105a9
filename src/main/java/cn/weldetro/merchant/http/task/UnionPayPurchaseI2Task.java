/*
 * Builds a recharge request sent over HTTPS. The amount and pay type come from the caller, while
 * the request name, subject and body text are fixed. The reply is parsed into the response model
 * named in the class signature.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.UnionPayPurchaseResponse;
import cn.weldetro.merchant.utils.JsonParseUtil;

/***
 * 快递币充值接口(2)
 *
 */
public class UnionPayPurchaseI2Task extends RrkdBaseTask<UnionPayPurchaseResponse> {

    /***
     * 
     * @param totalFee
     *            充值金额
     * @param payType
     *            支付类型
     */
    public UnionPayPurchaseI2Task(double totalFee, int payType) {
        mStringParams.put("reqName", "unionpaypurchase");        
        mStringParams.put("subject", "【示例速运SHOP.EXAMPLE】");
        mStringParams.put("body", "自由快递人充值");
        // Both numbers are sent as strings; String.valueOf on a double turns a totalFee of 50 into
        // "50.0".
        mStringParams.put("paytype",  String.valueOf(payType));
        mStringParams.put("total_fee", String.valueOf(totalFee));
    }

    @Override
    public String httpUrl() {
        return "https://shopapp.merchant.example/RRKDInterface/Interface/payInterface.php";
    }

    @Override
    public UnionPayPurchaseResponse parse(String data) {
        return JsonParseUtil.parseObject(data,
        		UnionPayPurchaseResponse.class);
    }

}
