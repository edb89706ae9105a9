/*
 * Cancels the order named by the "orderId" string extra. On load it asks the server, through
 * CancelOrderPunishmentTask, whether cancelling costs a fee, and from the reply it picks the list
 * of reasons, the icon and the explanatory text. The reasons feed OrderCancelItemAdapter, whose
 * selected index decides both whether the free-text field is shown and which reason is sent. The
 * confirm button sends CancelOrderTask with that reason and closes the screen on success. In every
 * list built here the last entry is the "other reason" item, which is why the last position means
 * that et_other supplies the text.
 */
package cn.weldetro.merchant.ui.order;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.helper.ColorPhraseHelper;
import cn.weldetro.merchant.http.task.CancelOrderPunishmentTask;
import cn.weldetro.merchant.http.task.CancelOrderTask;
import cn.weldetro.merchant.model.CancelOrderPunishmentResponse;
import cn.weldetro.merchant.ui.adapter.OrderCancelItemAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 取消订单
 */
public class OrderCancelActivity extends SimpleActivity implements View.OnClickListener {
    /**
     * Order id from the "orderId" extra; both requests use it.
     */
    private String mOrderId;
    private OrderCancelItemAdapter mAdapter;

    /**
     * Reason list rebuilt on each punishment reply; null until the first one arrives.
     */
    private List<String> mList;

    private ImageView iv_cancel_type;
    private TextView tv_cancel_free;
    private TextView tv_cancel_content;
    private EditText et_other;

    @Override
    protected void initData() {
        mOrderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("取消订单");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_cancel);

        iv_cancel_type = (ImageView) findViewById(R.id.iv_cancel_type);
        tv_cancel_free = (TextView) findViewById(R.id.tv_cancel_free);
        tv_cancel_content = (TextView) findViewById(R.id.tv_cancel_content);
        tv_cancel_content.setText("");//准备数据之前先清空
        et_other = (EditText) findViewById(R.id.et_other);
        // The free-text reason stays hidden until the last list item is chosen.
        et_other.setVisibility(View.GONE);

        mAdapter = new OrderCancelItemAdapter(OrderCancelActivity.this);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The selection lives in the adapter; notifyDataSetChanged redraws every row so
                // the previously selected one loses its mark.
                mAdapter.setSelectedIndex(pos);
                mAdapter.notifyDataSetChanged();
                // The last row is the "other reason" entry in each list built by
                // httpCancelOrderPunishment, so choosing it reveals the field that cancelOrder
                // will read.
                if (pos == mAdapter.getItemCount() - 1) {
                    et_other.setVisibility(View.VISIBLE);
                } else {
                    et_other.setVisibility(View.GONE);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // With setHasFixedSize(false) the RecyclerView measures itself again when the list
        // changes, as it does when the reply fills the adapter after the layout is built.
        recyclerView.setLayoutManager(new AutoLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(false);

        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.btn_ensure).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // The reason list stays empty until this request succeeds; if it fails, only a toast is
        // shown.
        httpCancelOrderPunishment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                cancelOrder();
                break;
        }
    }

    /**
     * 获取订单取消时是否需要支付费用
     */
    private void httpCancelOrderPunishment() {
        CancelOrderPunishmentTask task = new CancelOrderPunishmentTask(mOrderId);
        task.setCallback(new RrkdHttpResponseHandler<CancelOrderPunishmentResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(CancelOrderPunishmentResponse responseEntity) {
                mList = new ArrayList<>();
                // Status 0 yields the no-courier list and a fee-free message, and status 1 splits
                // three ways by isPacks, punishStatus and isClaimPickup. Any other status adds
                // nothing, so setList receives an empty list and the content text stays empty.
                switch (responseEntity.getOrderStatus()) {
                    case 0:
                        mList.add("无人接单");
                        mList.add("信息填写错误，需要重新填写");
                        mList.add("需求不变，暂时不需要服务");
                        mList.add("其他原因");
                        iv_cancel_type.setImageResource(R.drawable.icon_cancel_mianfei_icon);
                        tv_cancel_content.setText("附近暂无空闲的自由快递人接单，\n此订单符合限时取消条件，无须支付取消费。");
                        tv_cancel_free.setVisibility(View.GONE);
                        break;
                    case 1:
                        // The isPacks case shows the server's packTxt as the explanation and hides
                        // the icon; it leaves tv_cancel_free as the layout set it.
                        if (responseEntity.getIsPacks() == 1) {
                            mList.add("接单人交通工具不符合所需配送需求");
                            mList.add("信息填写错误，需要重新填写");
                            mList.add("需求不变，暂时不需要服务");
                            mList.add("其他原因");
                            tv_cancel_content.setText(responseEntity.getPackTxt());
                            iv_cancel_type.setVisibility(View.GONE);
                        } else if (responseEntity.getPunishStatus() == 0) {//免责取消
                            mList.add("信息填写错误，需要重新填写");
                            mList.add("需求不变，暂时不需要服务");
                            mList.add("其他原因");
                            //无须支付款项
                            iv_cancel_type.setImageResource(R.drawable.icon_cancel_mianfei_icon);
                            tv_cancel_content.setText("此订单符合免责取消资格，无须支付费用。");
                            tv_cancel_free.setVisibility(View.GONE);
                        } else {//超时取消
                            mList.add("接单人交通工具不符合所需配送需求");
                            mList.add("信息填写错误，需要重新填写");
                            mList.add("需求不变，暂时不需要服务");
                            mList.add("其他原因");
                            //显示支付款项
                            if (responseEntity.getIsClaimPickup() == 1) {//取货前
                                // Example: receiveTime 10 and punishMoney 5 give the text with
                                // "<10分钟>" and "<5元>", whose two bracketed parts ColorPhraseHelper
                                // tints orange using the "<>" separators.
                                String str = "自由快递人取货前<"
                                        + responseEntity.getReceiveTime()
                                        + "分钟>内取消订单，\n需支付<"
                                        + responseEntity.getPunishMoney() + "元>取消费";
                                CharSequence formateStr = ColorPhraseHelper.from(str)
                                        .innerColor(ContextCompat.getColor(OrderCancelActivity.this, R.color.orange))
                                        .withSeparator("<>").format();
                                tv_cancel_content.setText(formateStr);
                            } else {//普通状态下
                                String str = "自由快递人接单<"
                                        + responseEntity.getReceiveTime()
                                        + "分钟>后取消订单，\n需支付<"
                                        + responseEntity.getPunishMoney() + "元>取消费";
                                CharSequence formateStr = ColorPhraseHelper.from(str)
                                        .innerColor(ContextCompat.getColor(OrderCancelActivity.this, R.color.orange))
                                        .withSeparator("<>").format();
                                tv_cancel_content.setText(formateStr);
                            }
                            // A positive disclaimerTimes switches to the fee-free icon and shows
                            // tv_cancel_free; zero or less shows the overtime icon and hides that
                            // notice.
                            if (responseEntity.getDisclaimerTimes() > 0) {
                                iv_cancel_type.setImageResource(R.drawable.icon_cancel_mianfei_icon);
                                tv_cancel_free.setVisibility(View.VISIBLE);
                            } else {
                                iv_cancel_type.setImageResource(R.drawable.icon_cancel_chaoshi_icon);
                                tv_cancel_free.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                // The adapter gets the new list only after the icon and text are set, in every
                // status branch.
                mAdapter.setList(mList);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }
        });
        task.sendPost(this);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        String reason;
        // The last index stands for the "other reason" entry, so the text field supplies the
        // reason; any other index sends the list entry's own text to the server.
        if (mAdapter.getSelectedIndex() == mAdapter.getItemCount() - 1) {
            reason = et_other.getText().toString();
        } else {
            reason = mAdapter.getItem(mAdapter.getSelectedIndex());
        }
        // An empty free-text entry stops here, and no request is made.
        if (TextUtils.isEmpty(reason)) {
            showToast("请输入取消原因");
        } else {
            CancelOrderTask task = new CancelOrderTask(mOrderId, reason);
            task.setCallback(new RrkdHttpResponseHandler<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(String responseEntity) {
                    showToast("取消成功");
                    // On success the screen closes; on failure the error is shown and the user can
                    // pick a reason and retry.
                    finish();
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    showToast(error);
                }
            });
            task.sendPost(this);
        }
    }
}
