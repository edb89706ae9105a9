/*
 * Payment screen for orders that were already priced. It shows the total, the sending address, the
 * order list and a 15-minute countdown. The pay button opens a payment type dialog, and the chosen
 * type drives httpSend. httpSend stops at a recharge prompt when a balance payment cannot be
 * covered. Otherwise it sends either a batch request, which may need an Alipay step, or a pack
 * request. Every successful path ends in updateSendOrderSuccess, which broadcasts the result,
 * opens the result screen with success, fail and cancel counts, and finishes this one.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.helper.PaymentHelper;
import cn.weldetro.merchant.http.task.BatchSendTask;
import cn.weldetro.merchant.http.task.PackSendTask;
import cn.weldetro.merchant.model.BatchSendResponse;
import cn.weldetro.merchant.model.CountMoneyResponse;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.ui.adapter.SendOrderPayAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.dialog.PaymentTypeDialog;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.StringUtils;
import cn.weldetro.merchant.utils.Tools;
import cn.weldetro.merchant.widget.FullyLinearLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderPayActivity extends SimpleActivity {

    private RecyclerView recyclerView;

    private TextView tv_order_money, tv_pay_time, tv_send_address;
    private Button btn_pay;


    /**
     * Remaining payment time in seconds; 15 * 60 = 900. The handler takes one off per second.
     */
    private int mCountDown = 15 * 60;    //默认15分钟

    private ArrayList<Order> mOrderList = new ArrayList<Order>();
    private CountMoneyResponse mCountMoneyResponse;
    /**
     * 0 selects the batch request; 1 and 2 select the pack request. This value is also passed to
     * PackSendTask. Any other value sends nothing.
     */
    private int mSendOrderType = 1;
    /**
     * Only used by the pack request path.
     */
    private String mMainPackOrderIds;
    /**
     * Balance text read in onResume, so it is refreshed when the user comes back from the recharge
     * screen.
     */
    private String mBalance;

    /**
     * Created on the first tap and reused afterwards, so the disabled type and listener are set
     * only once.
     */
    private PaymentTypeDialog mPaymentTypeDialog;

    @Override
    protected void initData() {
        // The caller must supply a non-empty "order_list" and a "order_response"; initView reads
        // the first order and the total straight away.
        mOrderList = getIntent().getParcelableArrayListExtra("order_list");
        mSendOrderType = getIntent().getIntExtra("order_type", 1);
        mCountMoneyResponse = (CountMoneyResponse) getIntent().getSerializableExtra("order_response");
        mMainPackOrderIds = getIntent().getStringExtra("order_mainIds");
    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("在线支付");
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_sendorder_pay);

        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);

        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        // getPayMoney returns this same total, which is also used for the balance check in
        // httpSend.
        tv_order_money.setText("¥" + mCountMoneyResponse.getTotalPayMoney());

        tv_send_address = (TextView) findViewById(R.id.tv_send_address);
        tv_send_address.setText(mOrderList.get(0).getSendAddress());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(ATHIS, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new SendOrderPayAdapter(this, mOrderList));

        btn_pay = (Button) findViewById(R.id.btn_sendorder_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPaymentTypeDialog == null){
                    mPaymentTypeDialog = new PaymentTypeDialog(ATHIS);
                    //非批量发单时禁用类型9的支付方式
                    if(mSendOrderType != 0){
                        mPaymentTypeDialog.setDisabledType(PaymentType.PAY_BY_ALIPAY);
                    }

                    mPaymentTypeDialog.setOnPaymentSubmitListener(new PaymentTypeDialog.OnPaymentSubmitListener() {
                        @Override
                        public void onPaymentSubmit(final PaymentType type) {

                            mPaymentTypeDialog.dismiss();

                            // Passes the type's online pay code on, not the PaymentType itself.
                            httpSend(type.getOnlinePayType());

                        }
                    });
                }

                mPaymentTypeDialog.show(getPayMoney());

            }
        });

    }

    @Override
    protected void initLoad() {

    }


    /**
     * Each message takes one second off the countdown and schedules the next tick while time is
     * left. Once the countdown reaches 0 no further message is queued, so the display stops at the
     * formatted zero time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Starting from 900, the tick runs 900 times; the last one shows 0 and schedules
            // nothing.
            if (mCountDown > 0) {
                --mCountDown;
                sendEmptyMessageDelayed(0, 1000);
            }

            tv_pay_time.setText(Tools.formatCountDownTime(mCountDown));
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Clears any pending tick before starting, so restarting the activity does not run two
        // tick chains that count down twice as fast. The countdown value itself carries over.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mBalance = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBalance();
    }

    /**
     * 停止handler回调
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued tick so the handler stops updating the views after destroy.
        mHandler.removeMessages(0);
    }


    private void httpSend(int payType) {
        // Balance payments are checked locally first. With a balance of "20" and a total of 35.5,
        // the recharge dialog appears and no request is sent.
        if (payType == PaymentType.PAY_BY_BALANCE &&
                StringUtils.getDouble(mBalance) < mCountMoneyResponse.getTotalPayMoney()) {
            DialogUtil.createSimpleOkCacelDialog(this,
                    R.string.go_recharge, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到充值页面
                            startActivity(new Intent(SendOrderPayActivity.this, RechargeActivity.class));
                        }
                    }, R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, "您的余额不足，请充值后再发单！", R.string.rrkd_tip).show();
            return;
        }

        switch (mSendOrderType) {
            case 0:

                // The batch request carries the full order JSON built by getOrderParam; the pack
                // request sends only the main order ids.
                BatchSendTask task = new BatchSendTask(getOrderParam(), payType);
                task.setCallback(new RrkdHttpResponseHandler<BatchSendResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("", false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(final BatchSendResponse response) {
                        // 调用支付宝

                        if(TextUtils.isEmpty(response.getSign()) || TextUtils.isEmpty(response.getContent())){
                            // When the server sends no counts, every order is counted as
                            // successful; with 3 orders, successCounts becomes 3.
                            if(response.getSendCounts() == null){//若返回结果异常，设置全部成功
                                BatchSendResponse.SendCountsBean sendCountsBean = new BatchSendResponse.SendCountsBean();
                                sendCountsBean.setSuccessCounts(mOrderList.size());
                                response.setSendCounts(sendCountsBean);
                            }
                            updateSendOrderSuccess(response);
                        }else{
                            // Starts Alipay with the server-signed content and sign; the outcome
                            // decides how the counts are reported.
                            PaymentHelper.alipay(ATHIS, new PaymentHelper.AliPayCallBack() {
                                @Override
                                public void onAlipaySuccess() {
                                    //更新订单状态,支付成功全部设为成功
                                    if(response.getSendCounts() != null){
                                        updateSendOrderSuccess(response);
                                    }else{//若返回结果异常，设置全部成功
                                        BatchSendResponse.SendCountsBean sendCountsBean = new BatchSendResponse.SendCountsBean();
                                        sendCountsBean.setSuccessCounts(mOrderList.size());
                                        response.setSendCounts(sendCountsBean);
                                        updateSendOrderSuccess(response);
                                    }
                                }

                                @Override
                                public void onAlipayFail(String resultStatus, String error) {
                                    showToast(error);

                                    //更新订单状态,支付失败全部设为失败
                                    BatchSendResponse.SendCountsBean  sendCountsBean = new BatchSendResponse.SendCountsBean();
                                    if(response.getSendCounts() != null){
                                        sendCountsBean.setCancelCounts(response.getSendCounts().getSuccessCounts());
                                    }else{
                                        sendCountsBean.setCancelCounts(mOrderList.size());
                                    }
                                    response.setSendCounts(sendCountsBean);
                                    updateSendOrderSuccess(response);
                                }
                            }, response.getContent(), response.getSign());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        showToast(error);
                    }
                });
                task.sendPost(this);

                break;

            case 1:
            case 2:
                PackSendTask packSendTask = new PackSendTask(mSendOrderType, mMainPackOrderIds, payType);
                packSendTask.setCallback(new RrkdHttpResponseHandler<BatchSendResponse>() {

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
                    public void onSuccess(BatchSendResponse response) {
                        //更新订单状态
                        updateSendOrderSuccess(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        showToast(error);
                    }
                });
                packSendTask.sendPost(this);
                break;
        }
    }

    /**
     * Builds the batch request body: one "orderSender" object and an "order" array with one entry
     * per order.
     */
    private JSONObject getOrderParam() {
        JSONObject orderJb = new JSONObject();
        int size = mOrderList.size();
        try {
            //配送信息
            JSONObject sendJb = new JSONObject();
            // Sender data is taken only from the first order, so every order in the batch shares
            // it.
            sendJb.put("sendProvince", mOrderList.get(0).getSendProvince());
            sendJb.put("sendCity", mOrderList.get(0).getSendCity());
            sendJb.put("sendAddress", mOrderList.get(0).getSendAddress());
            sendJb.put("sendPhone", mOrderList.get(0).getSendMobile());
            sendJb.put("slat", mOrderList.get(0).getSlat());
            sendJb.put("slon", mOrderList.get(0).getSlon());

            orderJb.put("orderSender", sendJb);

            //收货信息list
            JSONArray array = new JSONArray();
            for (int i = 0; i < size; i++) {
                Order entry = mOrderList.get(i);
                JSONObject jb = new JSONObject();
                jb.put("receiveProvince", entry.getReceiveProvince());
                jb.put("receiveCity", entry.getReceiveCity());
                jb.put("receiveAddress", entry.getReceiveDetailAddress());
                jb.put("address", entry.getReceiveAddress());
                jb.put("addressDetails", entry.getReceiveAdditionaladdress());
                // Coordinates are joined longitude first, for example "116.4,39.9".
                jb.put("loc", entry.getRlon() + "," + entry.getRlat());
                jb.put("receiveName", entry.getReceiveName());
                jb.put("receiveMobile", entry.getReceiveMobile());

                jb.put("couponType", entry.getCouponType());
                jb.put("couponTypeTxt", entry.getCouponTypeTxt());
                jb.put("couponNo", entry.getCouponNo());
                jb.put("couponMoney", entry.getCouponMoney());

                jb.put("goodsName", entry.getGoodsName());
                jb.put("claimPickupDate", entry.getClaimPickupDate());
                jb.put("serviceFees", entry.getServiceFees());
                jb.put("transport", entry.getTransport());
                jb.put("remark", entry.getRemark());

                jb.put("takeout_platform_id", entry.getTakeout_platform_id());
                jb.put("takeout_order_id", entry.getTakeout_order_id());

                array.put(jb);
            }

            orderJb.put("order", array);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderJb;
    }

    /**
     * 获取支付金额
     *
     * @return
     */
    private double getPayMoney() {
        return mCountMoneyResponse.getTotalPayMoney();
    }

    /**
     * 更新订单支付成功结果
     *
     */
    private void updateSendOrderSuccess(BatchSendResponse response) {
        // Clearing the list here means nothing later in this screen can reuse the paid orders.
        mOrderList.clear();

        //发送发单成功广播
        sendBroadcast(new Intent("cn.weldetro.send.order.success"));
        Intent intent = new Intent(this, SendOrderSuccessActivity.class);
        // getSendCounts must not be null here, because all three counts are read from it.
        intent.putExtra("successCounts", response.getSendCounts().getSuccessCounts());  // 成功
        intent.putExtra("failCounts", response.getSendCounts().getFailCounts()); //发送失败
        intent.putExtra("cancelCounts", response.getSendCounts().getCancelCounts());   //支付失败
        startActivity(intent);

        // Finishes this screen so that going back does not return to a page that was already paid.
        finish();
    }
}
