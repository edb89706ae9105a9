/*
 * Lets the user raise an order's price by a whole number of yuan chosen on a seek bar, then sends
 * that markup to the server. initData reads the order passed in the intent and the user's account
 * balance. initView wires the seek bar so the button is enabled only when the chosen amount is
 * above zero and within the balance. initLoad fills the header labels through refresh, which
 * relies on the views that initView looked up.
 */
package cn.weldetro.merchant.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.helper.ColorPhraseHelper;
import cn.weldetro.merchant.http.task.AddPriceTask;
import cn.weldetro.merchant.model.OrderDetailResponse;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.widget.ActionBarLayout;

public class OrderAddPriceActivity extends SimpleActivity {

	OrderDetailResponse orderDetailResponse;

	private ActionBarLayout actionbarLayout;

	private TextView tv_order_note;

	private TextView tv_send_address;

	private TextView tv_receive_address;

	private SeekBar seekbar;

	private TextView tv_jiajia;

	private Button btn_action;

	private Double balance;

	@Override
	protected void initData() {
		// The order arrives under the extra key "data_order_detail". refresh ignores a null order,
		// so the labels then keep their layout text.
		orderDetailResponse = (OrderDetailResponse) getIntent().getSerializableExtra("data_order_detail");
		// The balance is parsed from the user's balance string. It is compared directly with the
		// integer seek bar progress.
		balance = Double.valueOf(RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBalance());
	}

	@Override
	protected View initActionBar() {

		actionbarLayout = new ActionBarLayout(this);

		actionbarLayout.setTitle("订单加价");
		actionbarLayout.setLeftImageButton(R.drawable.actionbar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return actionbarLayout;
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_order_markup);

		tv_order_note = (TextView) this.findViewById(R.id.tv_order_note);
		tv_send_address = (TextView) this.findViewById(R.id.tv_send_address);
		tv_receive_address = (TextView) this.findViewById(R.id.tv_receive_address);
		seekbar = (SeekBar) this.findViewById(R.id.seekbar);
		tv_jiajia = (TextView) this.findViewById(R.id.tv_jiajia);
		
		btn_action = (Button) this.findViewById(R.id.btn_action);
		btn_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addPrice();
			}
		});

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				tv_jiajia.setText(seekBar.getProgress() + "元");
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A progress of zero means no markup, so the label is cleared and the button is
				// disabled.
				if (progress == 0) {
					tv_jiajia.setText("");
					btn_action.setEnabled(false);
				} else {
					// For example, with a balance of 12.5, a progress of 13 shows the not-enough
					// message and disables the button. A progress of 12 shows "12元" and enables
					// it.
					if (balance < seekBar.getProgress()) {
						updateBalanceNotEnoughUI(seekBar.getProgress());
						btn_action.setEnabled(false);
					} else {
						btn_action.setEnabled(true);
						tv_jiajia.setText(seekBar.getProgress() + "元");
					}
				}
			}
		});
		
		// This limits the markup to 0–20 yuan in steps of one.
		seekbar.setMax(20);

	}

	/**
	 * 更新 余额不足 ui
	 * 
	 * @param money
	 */
	private void updateBalanceNotEnoughUI(int money) {
		// Builds a two-colour label from the "<>"-separated phrase using the given ARGB colours.
		// For a money value of 25 the phrase is "<（余额不足）>25元".
		ColorPhraseHelper colorHelper = ColorPhraseHelper.from("<（余额不足）>" + money + "元");
		colorHelper.withSeparator("<>").innerColor(0xfffe6432).outerColor(0xff333333);
		CharSequence spannable = colorHelper.format();
		tv_jiajia.setText(spannable);
	}

	/**
	 * 请求服务器加价
	 */
	private void addPrice() {

		// The request sends the order's goodsId and the current progress. The button can only be
		// enabled when that progress is above zero and no more than the balance.
		AddPriceTask task = new AddPriceTask(orderDetailResponse.goodsId, seekbar.getProgress());
		task.setCallback(new RrkdHttpResponseHandler<String>() {

			@Override
			public void onSuccess(String result) {
				// On success the screen closes. On failure the server's message is shown and the
				// screen stays open so the user can try again.
				showToast("加价成功");
				OrderAddPriceActivity.this.finish();
			}

			@Override
			public void onFailure(int errorCode, String message) {
				showToast(message);
			}
		});
		task.sendPost(this);
	}

	@Override
	protected void initLoad() {
		refresh(orderDetailResponse);
	}

	/**
	 * This is public so the header can be refilled with another order. A null order leaves the
	 * labels unchanged.
	 */
	public void refresh(OrderDetailResponse info) {
		if (info != null) {
			tv_order_note.setText("正在为订单" + info.orderCode + "加价");
			tv_send_address.setText(info.senderAddress);
			tv_receive_address.setText(info.receiveAddress);
		}

	}

}
