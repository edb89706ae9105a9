/*
 * Starts a payment over HTTPS from a pay type, an integer price, a return URL and an enterprise
 * flag, and parses the reply as a PayPackage.
 */
package cn.weldetro.merchant.http.task;

import cn.weldetro.merchant.http.base.RrkdBaseTask;
import cn.weldetro.merchant.model.PayPackage;
import cn.weldetro.merchant.utils.JsonParseUtil;

public class SendPayTask extends RrkdBaseTask<PayPackage> {
	public SendPayTask(String  payType,int price,String returnUrl,int isEnterprise){
		mStringParams.put("payType", payType);
		// price and isEnterprise are put as ints, so this constructor cannot pass a fractional
		// amount.
		mStringParams.put("price", price);
		mStringParams.put("returnUrl", returnUrl);
		mStringParams.put("isEnterprise", isEnterprise);
	}

	@Override
	public String httpUrl() {
		return "https://shopapp.merchant.example/user/account/sendpay.html";
	}

	@Override
	public PayPackage parse(String data) {
		return JsonParseUtil.parseObject(data, PayPackage.class);
	}
}
