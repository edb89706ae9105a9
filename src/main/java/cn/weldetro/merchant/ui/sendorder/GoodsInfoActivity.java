/*
 * Collects the goods details for an order (declared value, weight and vehicle type) and returns
 * them to the screen that opened it. initData reads a GoodsTransmit from the starting intent, and
 * initLoad writes its values into the views. The weight and vehicle pickers are wheel dialogs that
 * update that same object as soon as a choice is confirmed. The "完成" button checks the value and
 * weight and sends the object back with RESULT_OK.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.GoodsTransmit;
import cn.weldetro.merchant.model.KeyValue;
import cn.weldetro.merchant.model.SettingConfig;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.dialog.WheelDialog;
import cn.weldetro.merchant.utils.StringUtils;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.wheel.adapter.ArrayListWheelAdapter;
import cn.weldetro.merchant.widget.wheel.adapter.TransportWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品信息
 */

public class GoodsInfoActivity extends SimpleActivity implements View.OnClickListener {

    /**
     * Key under which the opening screen must pass the GoodsTransmit; initLoad dereferences it, so
     * starting without this extra leaves mGoodsTransmit null.
     */
    public final static String EXTRA_GOODS_TRANSMIT = "GoodsInfo_Transmit";
    /**
     * Key of the result bundle entry holding the edited GoodsTransmit.
     */
    public final static String DATA_GOODS_TRANSMIT = "goods_transmit";

    private EditText et_goods_money;
    private TextView tv_goods_weight, tv_transport;

    /**
     * Shared by the pickers and onClickSure: the dialogs change weight and transport on it
     * directly, and onClickSure adds money before returning it.
     */
    private GoodsTransmit mGoodsTransmit;

    @Override
    protected View initActionBar() {
        ActionBarLayout actionBarLayout = buildActionBarLayout("物品信息");

        //右边文字菜单
        Button butotn = actionBarLayout.getRightTextButotn();
        butotn.setTextColor(ContextCompat.getColor(this, R.color.common_theme));
        // The right-hand text button is the only path that validates the input and returns a
        // result.
        actionBarLayout.setRightTextButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });

        return actionBarLayout;
    }

    @Override
    protected void initData() {
        mGoodsTransmit = (GoodsTransmit) getIntent().getSerializableExtra(EXTRA_GOODS_TRANSMIT);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sendorder_goods_info);
        et_goods_money = (EditText) findViewById(R.id.et_goods_money);
        et_goods_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the value a plain positive integer. Each setText below fires this watcher
                // again, and the loop stops once the text equals the string form of the parsed
                // number.
                String num = s.toString();
                if (!TextUtils.isEmpty(num)) {
                    // Moves the cursor to the end before any rewrite, so typing continues after
                    // the last digit.
                    et_goods_money.setSelection(num.length());
                    int fomat = StringUtils.getInteger(num);
                    // A value parsed as 0 is replaced by "1", so the field never holds a zero
                    // value.
                    if(fomat == 0){//为0时；
                        et_goods_money.setText("1");
                    }else if(!num.equals("" + fomat)){//出去0后不一致
                        et_goods_money.setText(String.valueOf(fomat));
                    }
                }
            }
        });

        tv_goods_weight = (TextView) findViewById(R.id.tv_goods_weight);
        tv_transport = (TextView) findViewById(R.id.tv_transport);

        findViewById(R.id.layout_goods_weight).setOnClickListener(this);
        findViewById(R.id.layout_transport).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

        // Setting the text also runs the watcher, so the stored money goes through the same
        // normalising as typed input.
        et_goods_money.setText(String.valueOf(mGoodsTransmit.money));

        // A weight of 5 is labelled "5公斤以下" (up to 5 kg) instead of "5公斤". The weight dialog
        // repeats this rule, so both places must change together.
        if(mGoodsTransmit.weight == 5){
            tv_goods_weight.setText("5公斤以下");
        }else{
            tv_goods_weight.setText(String.valueOf(mGoodsTransmit.weight) + "公斤");
        }

        // An empty transport or "0" is shown as "不限交通工具" (no vehicle restriction).
        if(TextUtils.isEmpty(mGoodsTransmit.transport) || mGoodsTransmit.transport.equals("0")){
            tv_transport.setText("不限交通工具");
        }else{
            tv_transport.setText(mGoodsTransmit.transport);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_goods_weight:
                clickSelectGoodsWeight();
                break;
            case R.id.layout_transport:
                clickSelectTransport();
                break;
            default:
                break;
        }
    }

    /**
     * 点击选择物品重量
     */
    private void clickSelectGoodsWeight() {
        // Offers weights 1 to 99 kg, so the wheel index is the weight minus one; index 4 gives 5
        // and the "5公斤以下" label.
        final List<Integer> list = new ArrayList<Integer>();
        for (int i = 1; i <= 99; i++) {
            list.add(i);
        }

        final ArrayListWheelAdapter wheelAdapter = new ArrayListWheelAdapter(ATHIS, list);
        wheelAdapter.setItemResource(R.layout.adapter_transport);
        wheelAdapter.setItemTextResource(R.id.textview);
        wheelAdapter.setPostfixTxt("公斤");

        final WheelDialog dialog = new WheelDialog(ATHIS);
        dialog.setWheelTextAdapter(wheelAdapter);
        dialog.setOnEnsureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = dialog.getWheelSheetIndex();
                mGoodsTransmit.weight = list.get(index);
                if(mGoodsTransmit.weight == 5){
                    tv_goods_weight.setText("5公斤以下");
                }else{
                    tv_goods_weight.setText(String.valueOf(mGoodsTransmit.weight) + "公斤");
                }
                dialog.dismiss();
            }
        });
        dialog.setTitle("物品重量");
        dialog.show();
    }

    /**
     * 点击选择交通工具
     */
    private void clickSelectTransport() {
        // The vehicle list comes from the application-wide setting config; if the config or its
        // list is null, tapping the row does nothing.
        SettingConfig settingConfig = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig();

        if(settingConfig == null || settingConfig.getTransport() == null)
            return;

        final TransportWheelAdapter wheelAdapter = new TransportWheelAdapter(ATHIS, settingConfig.getTransport());
        wheelAdapter.setItemResource(R.layout.adapter_transport);
        wheelAdapter.setItemTextResource(R.id.textview);

        final WheelDialog dialog = new WheelDialog(ATHIS);
        dialog.setWheelTextAdapter(wheelAdapter);
        dialog.setOnEnsureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = dialog.getWheelSheetIndex();
                // Reads the list again at confirm time, and the wheel index is used directly as a
                // position in it. It must be the same list the adapter was built from.
                KeyValue transportType = RrkdApplication.getInstance().getRrkdSettingConfigManager()
                        .getSettingConfig().getTransport().get(index);
                // The name is shown and stored for display; the value is kept as transportId for
                // the order.
                mGoodsTransmit.transport = transportType.getName();
                mGoodsTransmit.transportId = transportType.getValue();
                tv_transport.setText(transportType.getName());
                dialog.dismiss();
            }
        });
        dialog.setTitle("选择配送工具");
        dialog.show();
    }

    /**
     * 保存物品信息
     */
    private void onClickSure() {

        String goodsMoney = et_goods_money.getText().toString();
        if (TextUtils.isEmpty(goodsMoney)) {
            showToast("请输入物品价值");
            return;
        }

        // The watcher has already reduced the text to digits, but a value of zero or less is still
        // rejected with the same prompt.
        Integer intGoodsMoney = Integer.valueOf(goodsMoney);
        if (intGoodsMoney <= 0) {
            showToast("请输入物品价值");
            return;
        }

        String goodsWeight = tv_goods_weight.getText().toString();
        // The weight label is filled by initLoad, so this check only fails if that text is empty.
        if (TextUtils.isEmpty(goodsWeight)) {
            showToast("请输入物品重量");
            return;
        }

        mGoodsTransmit.money = intGoodsMoney;
        // Marks the goods info as edited by the user, not as default values.
        mGoodsTransmit.isDefault = false;

        Bundle bundle = new Bundle();
        bundle.putSerializable(DATA_GOODS_TRANSMIT, mGoodsTransmit);

        // Reuses the incoming intent, so the caller gets its original extras back along with
        // DATA_GOODS_TRANSMIT.
        Intent intent = getIntent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);

        hideKeyBord();
        finish();
    }
}
