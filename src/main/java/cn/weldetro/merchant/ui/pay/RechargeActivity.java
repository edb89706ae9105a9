/*
 * Recharge screen for the personal or the enterprise wallet. The user picks a preset amount or
 * types one, chooses a payment method, and submit validates the input before routing to one of
 * three payment paths. PaymentHelper.wxpay reports back through mPayHandler. payMoney gets a
 * signed order from SendPayTask and passes it to PaymentHelper.alipay, whose outcome comes back as
 * a Message to mHandler. The UnionPay path gets a transaction number from the server and launches
 * the UnionPay activity, whose outcome arrives in onActivityResult. Each success opens
 * PayResultActivity with the same wallet flag. mRechargeMoney is set on submit and read later by
 * the result handlers to update the cached balance.
 */
package cn.weldetro.merchant.ui.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.NetworkUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.helper.PaymentHelper;
import cn.weldetro.merchant.http.task.SendPayTask;
import cn.weldetro.merchant.http.task.UnionPayPurchaseI2Task;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.model.PayPackage;
import cn.weldetro.merchant.model.UnionPayPurchaseResponse;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.net.URLDecoder;

public class RechargeActivity extends SimpleActivity implements View.OnClickListener {

	private ActionBarLayout actionbarLayout;
	private IWXAPI api;

	private CheckBox cb_500, cb_1000, cb_2000, cb_5000;
	private TextView pay_money_sum;
	private EditText mEtSum;
	private RadioGroup rg_pay_type;
	private Button submit;
	private Dialog dlgGetsingProgress;
	/**
	 * Any nonzero value selects enterprise in the title and the balance text. The flag is also
	 * passed to wxpay, SendPayTask and PayResultActivity.
	 */
	private int isEnterprise = 0;//0 个人钱包，1 企业钱包

	@Override
	protected View initActionBar() {
	    actionbarLayout = new ActionBarLayout(this);

		// The title depends on isEnterprise, so it matches the intent only if initData has already
		// run.
		actionbarLayout.setTitle(isEnterprise == 0 ? "账户充值" : "企业账户充值");
		actionbarLayout.setLeftImageButton(R.drawable.actionbar_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		return actionbarLayout;
	}

	@Override
	protected void initData() {
		isEnterprise = getIntent().getIntExtra("extra_int", 0);
		// Recharging requires a logged-in user; otherwise the screen shows a toast and closes.
		if (!RrkdApplication.getInstance().isLogin()) {
			showToast("请先进行登陆");
			finish();
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_recharge);

		mEtSum = (EditText) findViewById(R.id.et_recharge_sum);

		cb_500 = (CheckBox) findViewById(R.id.cb_500);

		cb_1000 = (CheckBox) findViewById(R.id.cb_1000);

		cb_2000 = (CheckBox) findViewById(R.id.cb_2000);
		cb_5000 = (CheckBox) findViewById(R.id.cb_5000);
		pay_money_sum = (TextView) findViewById(R.id.pay_money_sum);
		rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);

		cb_500.setOnClickListener(this);
		cb_1000.setOnClickListener(this);
		cb_2000.setOnClickListener(this);
		cb_5000.setOnClickListener(this);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		// Focusing the amount field unchecks every preset, so a typed amount is never shown next
		// to a checked preset.
		mEtSum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					cb_500.setChecked(false);
					cb_1000.setChecked(false);
					cb_2000.setChecked(false);
					cb_5000.setChecked(false);
				}
			}
		});
	}

	@Override
	protected void initLoad() {
		// Shows the cached balance right away; onResume then fetches the server copy.
		updaPaymoneySum();
	}

	/**
	 * The amount of the current attempt, set on submit. The payment result handlers add it to the
	 * cached balance after the payment app returns.
	 */
	private double mRechargeMoney = 0;

	@Override
	protected void onResume() {
		super.onResume();
		httpAccountIndex();
	}

	void updaPaymoneySum() {
		User user = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
		// With a personal balance of "120.50" this shows "当前账户余额 120.50 元".
		StringBuilder text = new StringBuilder("当前账户余额").append(" ").append(isEnterprise==0?user.getBalance():user.getEnterpriseBalance()).append(" ").append("元");
		pay_money_sum.setText(text.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// check money
			if (!NetworkUtil.isNetworkAvailable(this)) {
				showToast("网络不给力");
				return;
			}
			String moneyString = mEtSum.getText().toString();
			int checkedId = rg_pay_type.getCheckedRadioButtonId();
			if (checkedId == -1) {
				showToast("请选择充值方式");
				return;
			}
			if (TextUtils.isEmpty(moneyString)) {
				showToast("请输入充值金额");
				return;
			}
			try {
				// Decimals are accepted, for example "99.5".
				mRechargeMoney = Double.parseDouble(moneyString);
			} catch (NumberFormatException e) {
				showToast("请输入正确的充值金额");
				return;
			}
			// Amounts below 1, such as "0.5", are rejected.
			if (mRechargeMoney < 1) {
				showToast("请输入正确的充值金额");
				return;
			}

			if (dlgGetsingProgress == null) {
				dlgGetsingProgress = DialogUtil.createProgressDlg(this, "获取订单签名中...");
			}
			switch (checkedId) {
			case R.id.cb_wx:
				PaymentHelper.wxpay(this, mRechargeMoney, mPayHandler, isEnterprise);
				break;
			case R.id.cb_zfb:
				payMoney();
				break;
			case R.id.cb_yl:
				httpUnionPayPurchaseI2(mRechargeMoney, 2);
				break;
			default:
				break;
			}
			break;
		case R.id.cb_500:
			// Each preset writes its amount into the field and checks only its own box, so the
			// four boxes behave like one radio group.
			mEtSum.clearFocus();
			mEtSum.setText("500");
			cb_500.setChecked(true);
			cb_1000.setChecked(false);
			cb_2000.setChecked(false);
			cb_5000.setChecked(false);
			break;
		case R.id.cb_1000:
			mEtSum.clearFocus();
			mEtSum.setText("1000");
			cb_1000.setChecked(true);
			cb_500.setChecked(false);
			cb_2000.setChecked(false);
			cb_5000.setChecked(false);
			break;
		case R.id.cb_2000:
			mEtSum.clearFocus();
			mEtSum.setText("2000");
			cb_2000.setChecked(true);
			cb_500.setChecked(false);
			cb_1000.setChecked(false);
			cb_5000.setChecked(false);
			break;
		case R.id.cb_5000:
			mEtSum.clearFocus();
			mEtSum.setText("5000");
			cb_5000.setChecked(true);
			cb_500.setChecked(false);
			cb_1000.setChecked(false);
			cb_2000.setChecked(false);
			break;
		default:
			break;
		}
	}

	/**
	 * WXPayEntryActivity reports the payment outcome here. Only a success opens the result screen.
	 */
	WXPayEntryActivity.PaymentResultHandler mPayHandler = new WXPayEntryActivity.PaymentResultHandler() {
		@Override
		public void onWXPaymentSuccess(String identification) {
			// 微信支付成功
			toPaySuccess();
		}

		@Override
		public void onWXPaymentFailed(String identification) {
			// 微信支付失败
			showToast("支付失败!");
		}

		@Override
		public void onWXPaymentCanceled(String identification) {
			// 微信支付取消
			showToast("取消支付!");
		}
	};

	private void payMoney() {
		// The cast drops the fraction, so an amount of 99.5 is sent as 99.
		SendPayTask sendPayTask = new SendPayTask("app_pay", (int) mRechargeMoney, "", isEnterprise);
		sendPayTask.setCallback(new RrkdHttpResponseHandler<PayPackage>() {

			@Override
			public void onSuccess(PayPackage payPackage) {
				// The content and sign arrive URL-encoded and are decoded before being handed to
				// PaymentHelper.alipay.
				String alicontent = URLDecoder.decode(payPackage.content);
				String alisign = URLDecoder.decode(payPackage.sign);
				PaymentHelper.alipay(RechargeActivity.this, mHandler, alicontent, alisign);
			}

			@Override
			public void onFailure(int code, String error) {
				showToast(error);
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});

		sendPayTask.sendPost(this);
	}

	private void httpUnionPayPurchaseI2(double fee, int type) {
		UnionPayPurchaseI2Task task = new UnionPayPurchaseI2Task(fee, type);
		task.setCallback(new RrkdHttpResponseHandler<UnionPayPurchaseResponse>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(UnionPayPurchaseResponse unionPayPurchaseResponse) {
				// Launches the UnionPay payment with the server's transaction number tn; its
				// outcome returns through onActivityResult.
				UPPayAssistEx.startPayByJAR(RechargeActivity.this, PayActivity.class, "0009", "00000001", unionPayPurchaseResponse.tn, "00");
			}

			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
			}
		});
		task.sendPost(this);
	}

	/**
	 * Receives the PaymentHelper.alipay outcome as a String in msg.obj; only what == 1 is handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String ret = (String) msg.obj;
				Log.e("alipayHandle", ret);
				switch (msg.what) {
				case 1:
					String tradeStatus = "";
					try {
						// take the value between "resultStatus={" and "};memo="
						String resultStatus = "resultStatus={";
						// For a reply starting "resultStatus={9000};memo=", the start index plus
						// the 14 characters of "resultStatus={" lands just past the brace. The end
						// index is at "};memo=", so the substring is "9000". If either marker is
						// missing, substring throws and the inner catch shows a failure toast.
						int imemoStart = ret.indexOf("resultStatus=");
						Log.e("imemoStart", String.valueOf(imemoStart));
						imemoStart += resultStatus.length();
						Log.e("imemoStart", String.valueOf(imemoStart));
						int imemoEnd = ret.indexOf("};memo=");
						Log.e("imemoEnd", String.valueOf(imemoEnd));
						tradeStatus = ret.substring(imemoStart, imemoEnd);
						Log.e("tradeStatus", tradeStatus);
						// Only "9000" takes the success branch. "6001" shows the cancel toast, and
						// every other value shows the failure toast.
						if (tradeStatus.equals("9000")) {
							User myAcc = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
							String balance = myAcc.getBalance();
							double oldBalance = Double.parseDouble(balance);
							Logger.i(TAG, "--------------payDouble" + mRechargeMoney);
							// Adds the recharge locally until the server balance is fetched again.
							// For example, 120.5 + 500 is stored as "620.50". Only the personal
							// balance is changed, and only for the personal wallet.
							if (isEnterprise == 0) {
								double newBalance = oldBalance + mRechargeMoney;
								String result = String.format("%.2f", newBalance);
								myAcc.setBalance(result);
							}
							// Redraws the balance from the locally updated user before opening the
							// result screen.
							updaPaymoneySum();
							toPaySuccess();
						} else if (tradeStatus.equals("6001")) {
							showToast("取消支付!");
						} else if (tradeStatus.equals("4006")) {
							showToast("支付失败。");
						} else {
							showToast("支付失败。");
						}
					} catch (Exception igonred) {
						igonred.printStackTrace();
						showToast("充值失败!");
					}

					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception je) {
				je.printStackTrace();
			}
		}
	};

	private void httpAccountIndex() {
		UserC9Task task=new UserC9Task();
		task.setCallback(new RrkdHttpResponseHandler<User>() {
			@Override
			public void onSuccess(User user) {
				// The user is saved before the redraw because updaPaymoneySum reads it from the
				// account manager.
				RrkdApplication.getInstance().getRrkdAccountManager().saveUser(user);
				updaPaymoneySum();
			}

			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
			}
		});
		task.sendPost(this);
	}

	private void toPaySuccess() {
		Intent intent = new Intent(this, PayResultActivity.class);
		// Passes the wallet flag so the result screen shows the matching balance. This activity
		// stays open underneath the result screen.
		intent.putExtra("extra_int", isEnterprise);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry extras are examined. The "pay_result" value is compared
		// case-insensitively against success, fail and cancel.
		if (data != null && data.getExtras() != null) {
			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				User myAcc = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
				String balance = myAcc.getBalance();
				double oldBalance = Double.parseDouble(balance);
				Logger.i(TAG, "--------------payDouble" + mRechargeMoney);
				// A personal balance of "120.50" plus 500 becomes "620.50".
				double newBalance = oldBalance + mRechargeMoney;
				String result = String.format("%.2f", newBalance);
				myAcc.setBalance(result);
				// Storing the updated user lets updaPaymoneySum and the result screen's first
				// fetch start from the new value.
				RrkdApplication.getInstance().getRrkdAccountManager().saveUser(myAcc);
				updaPaymoneySum();
				toPaySuccess();
			} else if (payResult.equalsIgnoreCase("fail")) {
				int msgId = R.string.pay_fail;
				showToast(msgId);
			} else if (payResult.equalsIgnoreCase("cancel")) {
				int msgId = R.string.pay_cancel;
				showToast(msgId);
			}

		}
	}

}
