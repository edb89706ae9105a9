/*
 * Shows a centered dialog for redeeming a coupon with a code and an image captcha. The constructor
 * builds the views and immediately loads the captcha image for this device's UDID, and tapping the
 * image loads it again. The exchange button checks that both fields are filled and sends both
 * values through AddCouponsTask. On either outcome it closes the dialog and forwards the result to
 * the listener set with setResultListener.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.imageload.ImageFetcher;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.task.AddCouponsTask;
import cn.weldetro.merchant.model.AddCouponResult;
import cn.weldetro.merchant.widget.ClearableEditText;

/**
 * 类描述：优惠券兑换页面          
 */
public class ExchangeCouponsDialog extends Dialog implements OnClickListener {

	private ClearableEditText mEtExchangeCode;
	private EditText mEtVerificationCode;
	private ImageView mIvVerificationCode;
	private ImageView mIvClose;
	private Button mBtnExchange;

	private OnResultListener resultListener;

	private Context mContext;

	/**
	 * All setup happens in the constructor, so the captcha request starts even before, or without,
	 * show.
	 */
	public ExchangeCouponsDialog(Context context) {
		super(context, R.style.rrkddlg_custom);
		this.mContext = context;
		initView();
		initData();
	}

	private void initData() {
		requestVerificationCodeGif();

	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_exchange_coupons);

		mEtExchangeCode = (ClearableEditText) findViewById(R.id.cet_dialog_exchangecoupon_exchangecode);
		mEtVerificationCode = (EditText) findViewById(R.id.cet_dialog_exchangecoupon_verificationcode);
		mIvVerificationCode = (ImageView) findViewById(R.id.iv_dialog_exchangecoupon_refresh);
		mIvClose = (ImageView) findViewById(R.id.iv_dialog_exchangecoupon_close);
		mBtnExchange = (Button) findViewById(R.id.btn_dialog_exchangecoupon_exchange);

		mIvVerificationCode.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
		mBtnExchange.setOnClickListener(this);

		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
	}

	private void requestVerificationCodeGif() {
		String url = "http://shop.example/captcha/get-coupon-captcha.html";
		String udid = RrkdApplication.getInstance().getRrkdAccountManager().getUdid();

		// The captcha is requested per device: the UDID from the account manager goes into the
		// query string, and each refresh loads the image again.
		url += "?UDID=" + udid;

		ImageFetcher.getInstance().load(url, mIvVerificationCode, false, null, udid);
	}

	private void exchangeCouponsByCode() {
		String couponNumber = mEtExchangeCode.getText().toString().trim();
		String captchaCode = mEtVerificationCode.getText().toString().trim();
		// Both values are trimmed first, so input of only spaces counts as empty and shows the
		// matching prompt; the coupon code is checked before the captcha.
		if (couponNumber != null && !couponNumber.equals("")) {
			if (captchaCode != null && !captchaCode.equals("")) {
				AddCouponsTask addCouponTask = new AddCouponsTask(couponNumber, captchaCode);
				addCouponTask.setCallback(new RrkdHttpResponseHandler<AddCouponResult>() {

					@Override
					public void onSuccess(AddCouponResult result) {
						// The dialog is dismissed before the callback in both outcomes.
						// resultListener is called without a null check, so setResultListener has
						// to be called before an exchange is sent.
						dismiss();
						resultListener.onSuccess(result);
					}

					@Override
					public void onFailure(int statusCode, String error) {
						dismiss();
						resultListener.onFailure(error);
					}
				});
				addCouponTask.sendPost(this);
			} else {
				ToastUtil.showToast(mContext, "请输入验证码");
			}
		} else {
			ToastUtil.showToast(mContext, "请输入优惠券兑换码");
		}
	}

	public void setResultListener(OnResultListener listener) {
		this.resultListener = listener;
	}

	public interface OnResultListener {
		public void onSuccess(AddCouponResult model);

		public void onFailure(String error);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialog_exchangecoupon_close:
			dismiss();
			break;
		case R.id.iv_dialog_exchangecoupon_refresh:
			requestVerificationCodeGif();
			break;
		case R.id.btn_dialog_exchangecoupon_exchange:
			exchangeCouponsByCode();
			break;

		default:
			break;
		}

	}

}
