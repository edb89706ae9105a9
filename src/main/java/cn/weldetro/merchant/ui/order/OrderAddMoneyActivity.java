/*
 * Lets a merchant raise the fee on an existing order. The order arrives as a serialized
 * OrderDetailResponse extra, and its code is shown in a header. The extra amount comes either from
 * one of six preset check boxes or from a typed whole number, and onClick and the text watcher
 * keep those two sources apart. Submitting opens a balance-only PaymentTypeDialog for the amount.
 * Confirming there posts AddPriceTask for the order's goodsId, and success closes the screen.
 */
package cn.weldetro.merchant.ui.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.helper.ColorPhraseHelper;
import cn.weldetro.merchant.http.task.AddPriceTask;
import cn.weldetro.merchant.model.OrderDetailResponse;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.dialog.PaymentTypeDialog;
import cn.weldetro.merchant.ui.pay.RechargeActivity;

/**
 * @Description 订单加钱
 */
public class OrderAddMoneyActivity extends SimpleActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers put a Serializable OrderDetailResponse; initLoad and
     * addPrice dereference the result, so the extra must be present.
     */
    public static final String EXTRA_ORDER = "order";

    private TextView tv_order_no;

    /**
     * Six preset amounts, mapped in onClick's submit branch: cb_1 to cb_6 give 5, 20, 40, 60, 80
     * and 100, and onClick leaves only the tapped one checked.
     */
    private CheckBox cb_1;
    private CheckBox cb_2;
    private CheckBox cb_3;
    private CheckBox cb_4;
    private CheckBox cb_5;
    private CheckBox cb_6;
    private EditText et_money;
    private Button submit;

    private OrderDetailResponse mOrderDetailResponse;
    /**
     * Amount sent with the add-price request; it is a field rather than a local because the
     * dialog's submit callback reads it later, after onClick has returned.
     */
    private int money = 0;

    @Override
    protected void initData() {
        // A missing extra leaves this null, which initLoad would then dereference.
        mOrderDetailResponse = (OrderDetailResponse) getIntent().getSerializableExtra(EXTRA_ORDER);
    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("订单加价");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_add_money);
        // Keeps the keyboard hidden when the screen opens, even though et_money can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tv_order_no = (TextView) findViewById(R.id.tv_order_no);

        cb_1 = (CheckBox) findViewById(R.id.cb_1);
        cb_2 = (CheckBox) findViewById(R.id.cb_2);
        cb_3 = (CheckBox) findViewById(R.id.cb_3);
        cb_4 = (CheckBox) findViewById(R.id.cb_4);
        cb_5 = (CheckBox) findViewById(R.id.cb_5);
        cb_6 = (CheckBox) findViewById(R.id.cb_6);
        et_money = (EditText) findViewById(R.id.et_money);
        submit = (Button) findViewById(R.id.submit);

        // The boxes use click listeners, not checked-change listeners, so the setChecked calls
        // made here and in the text watcher do not re-enter onClick.
        cb_1.setOnClickListener(this);
        cb_2.setOnClickListener(this);
        cb_3.setOnClickListener(this);
        cb_4.setOnClickListener(this);
        cb_5.setOnClickListener(this);
        cb_6.setOnClickListener(this);

        submit.setOnClickListener(this);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text clears the presets, so emptying the field, by the user or by
                // onClick's setText(""), leaves the box selection as it is; typing any digit
                // deselects every preset, making the typed amount the one used.
                if (s.toString().length() > 0) {
                    cb_1.setChecked(false);
                    cb_2.setChecked(false);
                    cb_3.setChecked(false);
                    cb_4.setChecked(false);
                    cb_5.setChecked(false);
                    cb_6.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initLoad() {
        // Builds the order line with "<>" as separators so ColorPhraseHelper can apply the orange
        // color to the bracketed part; it needs mOrderDetailResponse from initData.
        CharSequence formateStr = ColorPhraseHelper.from("订单：" + mOrderDetailResponse.orderCode
                + " <正在加价>").innerColor(ContextCompat.getColor(this, R.color.orange)).withSeparator("<>").format();
        tv_order_no.setText(formateStr);
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before this listener runs; each preset case then forces its
        // own box checked and the other five off, so the boxes act like radio buttons and tapping
        // the checked one keeps it checked; it also empties et_money so a typed and a preset
        // amount are not both set.
        switch (v.getId()) {
            case R.id.cb_1:
                et_money.setText("");
                cb_1.setChecked(true);
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_2:
                et_money.setText("");
                cb_1.setChecked(false);
                cb_2.setChecked(true);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_3:
                et_money.setText("");
                cb_1.setChecked(false);
                cb_2.setChecked(false);
                cb_3.setChecked(true);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_4:
                et_money.setText("");
                cb_1.setChecked(false);
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(true);
                cb_5.setChecked(false);
                cb_6.setChecked(false);
                break;
            case R.id.cb_5:
                et_money.setText("");
                cb_1.setChecked(false);
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(true);
                cb_6.setChecked(false);
                break;
            case R.id.cb_6:
                et_money.setText("");
                cb_1.setChecked(false);
                cb_2.setChecked(false);
                cb_3.setChecked(false);
                cb_4.setChecked(false);
                cb_5.setChecked(false);
                cb_6.setChecked(true);
                break;
            case R.id.submit:
                // A new dialog is built on each tap, limited to balance payment and given the
                // message that one order must keep one payment method.
                PaymentTypeDialog paymentTypeDialog = new PaymentTypeDialog(this);
                paymentTypeDialog.setOnlySupportType(PaymentType.PAY_BY_BALANCE, "同一订单支付方式需保持一致");
                paymentTypeDialog.setOnBalanceEnabledListener(new PaymentTypeDialog.OnBalanceEnabledListener() {
                    @Override
                    public void onBalanceEnabled(boolean enable) {
                        // Opens the recharge screen on top of this one, which stays open so the
                        // user can come back and submit again.
                        if (!enable) {//余额不足

                            Intent intent = new Intent(OrderAddMoneyActivity.this, RechargeActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                paymentTypeDialog.setOnPaymentSubmitListener(new PaymentTypeDialog.OnPaymentSubmitListener() {
                    @Override
                    public void onPaymentSubmit(PaymentType type) {
                        // The chosen type is not used, since only balance payment is offered; the
                        // amount is whatever onClick stored in money before showing the dialog.
                        addPrice(money);
                    }
                });
                // The typed amount is read first and any checked preset then overrides it. Because
                // typing unchecks all presets and picking a preset clears the text, normally only
                // one of the two is set. Example: cb_3 checked and an empty field give money = 40,
                // shown as 40.0 in the dialog and later sent as 40.
                if (!TextUtils.isEmpty(et_money.getText().toString())) {
                    money = Integer.parseInt(et_money.getText().toString());
                }
                if (cb_1.isChecked()) {
                    money = 5;
                }
                if (cb_2.isChecked()) {
                    money = 20;
                }
                if (cb_3.isChecked()) {
                    money = 40;
                }
                if (cb_4.isChecked()) {
                    money = 60;
                }
                if (cb_5.isChecked()) {
                    money = 80;
                }
                if (cb_6.isChecked()) {
                    money = 100;
                }

                paymentTypeDialog.show(Double.valueOf(money));

                break;
            default:
                break;
        }
    }

    /**
     * 订单加钱
     */
    private void addPrice(final int serviceFees) {
        // Posts the extra fee keyed by the order's goodsId, not by its orderCode.
        AddPriceTask task = new AddPriceTask(mOrderDetailResponse.goodsId, serviceFees);
        task.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown here and dismissed in onFinish.
                showProgressDialog("", false);
            }

            @Override
            public void onSuccess(String responseEntity) {
                showToast("加价成功");
                // Success closes the screen; on failure the server's error text is shown and the
                // screen stays open for another attempt.
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        task.sendPost(this);
    }
}
