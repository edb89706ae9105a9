/*
 * Binds each order into a RecyclerView row, showing when it was placed, an optional pickup
 * appointment, courier details, and either one address block or a nested list of sub-orders, plus
 * a price widget. The price widget reports two actions. Pay goes to repay, which starts a
 * re-payment request by balance, WeChat or Alipay according to the order's stored pay-type code.
 * Repeat rebuilds the sender address and receiver orders, broadcasts them, and returns to the home
 * screen. The network callbacks cast the context to OrderListActivity for progress dialogs, so the
 * adapter must be built with that activity, and a successful payment calls the RefreshListener the
 * host registered.
 */
package cn.weldetro.merchant.ui.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.helper.PaymentHelper;
import cn.weldetro.merchant.http.task.RePayTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.model.OrderListResponse;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.model.RePayResponse;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.order.OrderDetailActivity;
import cn.weldetro.merchant.ui.order.OrderListActivity;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.StringUtils;
import cn.weldetro.merchant.widget.CircleImageView;
import cn.weldetro.merchant.widget.NoScrollListView;
import cn.weldetro.merchant.widget.order.OrderListItemAddress;
import cn.weldetro.merchant.widget.order.OrderListItemPrice;
import cn.weldetro.merchant.widget.order.OrderListItemTag;
import cn.weldetro.merchant.wxapi.WXPayEntryActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderListItemAdapter extends SimpleRecyclerAdapter<OrderListResponse.OrderBean> {
    /**
     * Set to true when a WeChat or Alipay step begins after the server accepts the re-payment
     * request, and set back to false in the success and failure callbacks of that step.
     */
    private boolean isPaying=false;
    /**
     * Stays null until setOnRefreshListener is called; each payment success path checks for null
     * before calling it.
     */
    private RefreshListener mRefreshListener;

    public OrderListItemAdapter(Context context) {
        super(context);
    }

    public OrderListItemAdapter(Context context, List<OrderListResponse.OrderBean> data) {
        super(context, data);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.layout_order_list_item;
    }

    /**
     * Rows are recycled, so each block below sets visibility in both directions; otherwise a panel
     * shown for one order would stay visible for the next order bound to the same holder.
     */
    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final OrderListResponse.OrderBean item) {
        TextView time = (TextView) holder.getView(R.id.tv_time);
        time.setText("下单时间 " + item.insertDate);

        final OrderListItemTag olit_order = (OrderListItemTag) holder.getView(R.id.olit_order);
        //预约取货时间
        TextView appointment = (TextView) holder.getView(R.id.tv_time_appointment);
        // 头像
        CircleImageView civ_head_icon = (CircleImageView) holder.getView(R.id.civ_head_icon);
        // A new options object is built on every bind; png_head is shown while the avatar loads
        // and when the URI is empty, and images are cached both in memory and on disk.
        DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.png_head)
                .showImageOnLoading(R.drawable.png_head).build();

        //初始化订单数据
        olit_order.setData(item);

        //设置预约取货时间
        if (item.claimPickupDate != null) {
            // Only null hides the appointment row; an empty string still shows the row with blank
            // text.
            holder.getView(R.id.ll_claim_date).setVisibility(View.VISIBLE);
            appointment.setText(item.claimPickupDate);
        } else {
            holder.getView(R.id.ll_claim_date).setVisibility(View.GONE);
        }

        //初始化自由人信息
        if (item.orderState == -2 || item.orderState == 0) {
            // Orders in state -2 or 0 never show the courier panel.
            holder.getView(R.id.ll_courier_detail).setVisibility(View.GONE);
        } else {
            // In state 2 the panel appears only when courierName is non-empty; courierName is cast
            // to String, so it must hold a String or null.
            if (item.orderState == 2) {
                if (TextUtils.isEmpty((String) item.courierName)) {
                    holder.getView(R.id.ll_courier_detail).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.ll_courier_detail).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_courier_name)).setText("自由人 " + item.courierName);
                    ImageLoader.getInstance().displayImage((String) item.courierHeader, civ_head_icon, headOptions);
                }

            } else {
                // Every other state shows the panel unconditionally; string concatenation turns a
                // null name into the text "null".
                holder.getView(R.id.ll_courier_detail).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_courier_name)).setText("自由人 " + item.courierName);
                ImageLoader.getInstance().displayImage((String) item.courierHeader, civ_head_icon, headOptions);
            }
        }

        //初始化地址信息(包含子订单与父订单两种显示情况)
        if (item.packOrders != null) {
            // A non-null packOrders marks a combined order, which hides the single-address widget
            // and lists the sub-orders instead; an empty list still takes this branch and shows an
            // empty list.
            holder.setVisible(R.id.olia,false);
            ((NoScrollListView) holder.getView(R.id.lv_sub_order_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes item.packOrders directly, which lines up because the
                    // nested adapter below is built over that same list; the chosen child's
                    // goodsid is sent as "orderId".
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("orderId", item.packOrders.get(position).goodsid);
                    ((Activity) mContext).startActivity(intent);

                }
            });
            // A fresh nested adapter is created on each bind so the list reflects the order
            // currently bound to this row.
            OrderListAddressItemAdapter addressItemAdapter = new OrderListAddressItemAdapter(mContext, item.packOrders);
            ((NoScrollListView) holder.getView(R.id.lv_sub_order_list)).setAdapter(addressItemAdapter);
            holder.setVisible(R.id.lv_sub_order_list,true);
        } else {
            // 默认隐藏
            holder.setVisible(R.id.lv_sub_order_list, false);
            // A single order shows its own address in the address widget, passing index 0.
            holder.setVisible(R.id.olia,true);
            ((OrderListItemAddress) holder.getView(R.id.olia)).setData(item, 0);
        }

        OrderListItemPrice olis = (OrderListItemPrice) holder.getView(R.id.olis);
        olis.setData(item);
        olis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Both callbacks receive the OrderBean from the widget, and that bean is the one used, not
        // the item captured by this bind.
        olis.setPayOrRepeatListener(new OrderListItemPrice.PayOrRepeatListener() {
            @Override
            public void pay(View v, OrderListResponse.OrderBean orderBean) {
                repay(orderBean);
            }

            @Override
            public void repeat(View v, OrderListResponse.OrderBean orderBean) {
                // 点击重发逻辑处理
                Address sendAddress = new Address();
                // The sender comes from the parent order only, and the county is set to an empty
                // string.
                sendAddress.setProvince(orderBean.sProvince);
                sendAddress.setCity(orderBean.sCity);
                sendAddress.setCounty("");
                sendAddress.setAddress(orderBean.sAddress);
                sendAddress.setMobilePhone(orderBean.sendMobile);
                sendAddress.setLat(orderBean.sLat);
                sendAddress.setLon(orderBean.sLon);
                ArrayList<Order> orders = new ArrayList<>();
                // A combined order yields one Order per child, each taking that child's receiver
                // and goods fields, so three children give three Orders that share one
                // sendAddress; a plain order yields one Order built from its own fields.
                if (orderBean.packOrders != null) {
                    int loopCount = orderBean.packOrders.size();
                    for (int i = 0; i < loopCount; i++) {
                        OrderListResponse.OrderBean _childOrderBean = orderBean.packOrders.get(i);
                        Order order = new Order();
                        order.setReceiveProvince(_childOrderBean.rProvince);
                        order.setReceiveCity(_childOrderBean.rCity);
                        order.setReceiveAddress(_childOrderBean.rAddress);
                        order.setReceiveName(_childOrderBean.receiveName);
                        order.setReceiveMobile(_childOrderBean.receiveMobile);
                        order.setGoodsName(_childOrderBean.goodsName);
                        order.setRlat(_childOrderBean.rLat);
                        order.setRlon(_childOrderBean.rLon);
                        // Weight, cost and transport are fixed values here, not copied from the
                        // original order.
                        order.setGoodsWeight(1);
                        order.setGoodsCost(100);
                        order.setTransport("0");
                        orders.add(order);
                    }
                } else {
                    // Same fields and fixed values as the loop above, read from the parent because
                    // it has no children.
                    Order order = new Order();
                    order.setReceiveProvince(orderBean.rProvince);
                    order.setReceiveCity(orderBean.rCity);
                    order.setReceiveAddress(orderBean.rAddress);
                    order.setReceiveName(orderBean.receiveName);
                    order.setReceiveMobile(orderBean.receiveMobile);
                    order.setGoodsName(orderBean.goodsName);
                    order.setRlat(orderBean.rLat);
                    order.setRlon(orderBean.rLon);
                    order.setGoodsWeight(1);
                    order.setGoodsCost(100);
                    order.setTransport("0");
                    orders.add(order);
                }
                // 发送广播 执行下单逻辑
                Intent intent = new Intent();
                // The rebuilt data goes out as a broadcast with this action. putExtra with an
                // ArrayList takes the Serializable overload, so Order must be serializable for the
                // extras to be delivered.
                intent.setAction("cn.weldetro.send.order.again");
                intent.putExtra("sendAddress", sendAddress);
                intent.putExtra("orders", orders);
                // The broadcast is sent before going home, so any receiver registered for this
                // action gets the data while the app returns to its first screen.
                mContext.sendBroadcast(intent);
                // 回到首页
                AppController.goHome();
            }
        });
    }


    /**
     * Chooses the payment path from onilinPayType, which must be non-null because equals is called
     * on it. Codes other than "1", "6" and "9" fall through without doing anything.
     */
    private void repay( final OrderListResponse.OrderBean  orderBean){

        // The balance is read from the locally held user at tap time, not fetched again. The
        // unbraced outer if holds the whole balance check as one if-else statement, so the else-if
        // chain below belongs to the pay-type test, not the balance comparison. Example: balance
        // "12.50" and orderMoney "20" give 12.5 < 20, so the recharge dialog opens and no request
        // is sent.
        String mBalance= RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBalance();
        //支付方式 1:余额 6:微信 9:支付宝
        if (orderBean.onilinPayType.equals("1"))
            //选择余额支付
            if (StringUtils.getDouble(mBalance) < StringUtils.getDouble(orderBean.orderMoney)) {
                //余额少于发单总价，弹窗提示余额不足
                DialogUtil.createSimpleOkCacelDialog(mContext, R.string.go_recharge, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recharging does not pay the order; the user must tap pay again
                        // afterwards.
                        mContext.startActivity(new Intent(mContext, RechargeActivity.class));
                    }
                }, R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, "您的余额不足，请充值后再支付！", R.string.rrkd_tip).show();
            } else {
                //支付订单
                Logger.d(TAG, "支付订单...");
                // Balance payment has no client-side SDK step, so a successful response counts as
                // paid and goes straight to the toast and the refresh.
                RePayTask rePayTask1=new RePayTask(orderBean.goodsid,PaymentType.PAY_BY_BALANCE);
                // onStart shows and onFinish hides the progress dialog on the hosting
                // OrderListActivity; the same pairing repeats in the WeChat and Alipay handlers.
                rePayTask1.setCallback(new RrkdHttpResponseHandler<RePayResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ((OrderListActivity)mContext).showProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ((OrderListActivity)mContext).dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(RePayResponse rePayResponse) {
                        ToastUtil.showShortToast(mContext,"支付成功");
                        if (mRefreshListener != null) {
                            mRefreshListener.refresh();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // Concatenating with an empty string makes a null message print as the
                        // text "null" instead of failing.
                        ToastUtil.showShortToast(mContext, "" + message);
                    }
                });
                rePayTask1.sendPost(this);
            }
        else if (orderBean.onilinPayType.equals("6"))
            //微信
        {
            // For WeChat, server success only supplies the pay package; the order counts as paid
            // only when the WeChat result handler reports success.
            RePayTask rePayTask6=new RePayTask(orderBean.goodsid,PaymentType.PAY_BY_WX);
            rePayTask6.setCallback(new RrkdHttpResponseHandler<RePayResponse>() {

                @Override
                public void onStart() {
                    super.onStart();
                    ((OrderListActivity)mContext).showProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ((OrderListActivity)mContext).dismissProgressDialog();
                }

                @Override
                public void onSuccess(RePayResponse rePayResponse) {
                    isPaying=true;
                    // The pay package from the re-payment response is passed to the WeChat flow;
                    // only the success callback refreshes the list.
                    WXPayEntryActivity.processWXPayment((OrderListActivity)mContext, new WXPayEntryActivity.PaymentResultHandler() {
                        @Override
                        public void onWXPaymentSuccess(String out_trade_no) {
                            isPaying=false;
                            //微信支付成功
                            ToastUtil.showShortToast(mContext, "微信支付成功！");
                            if (mRefreshListener != null) {
                                mRefreshListener.refresh();
                            }
                        }

                        @Override
                        public void onWXPaymentFailed(String out_trade_no) {
                            isPaying=false;
                            //微信支付失败
                            ToastUtil.showShortToast(mContext, "微信支付失败！");
                        }

                        @Override
                        public void onWXPaymentCanceled(String out_trade_no) {
                            //微信支付取消
                            ToastUtil.showShortToast(mContext, "微信支付取消！");
                        }
                    },rePayResponse.getPaypackage());
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    ToastUtil.showShortToast(mContext, "" + message);
                }
            });
            rePayTask6.sendPost(this);

        } else if (orderBean.onilinPayType.equals("9")) {
            //支付宝 重新支付
            RePayTask rePayTask9=new RePayTask(orderBean.goodsid,PaymentType.PAY_BY_ALIPAY);
            // For Alipay, the response content and sign are handed to PaymentHelper.alipay, and
            // the refresh waits for its success callback.
            rePayTask9.setCallback(new RrkdHttpResponseHandler<RePayResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                    ((OrderListActivity)mContext).showProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    ((OrderListActivity)mContext).dismissProgressDialog();
                }

                @Override
                public void onSuccess(RePayResponse rePayResponse) {
                    isPaying = true;
                    PaymentHelper.alipay((OrderListActivity)mContext, new PaymentHelper.AliPayCallBack() {
                        @Override
                        public void onAlipaySuccess() {
                            isPaying =false;
                           //支付宝支付成功
                            ToastUtil.showShortToast(mContext, "支付成功");
                            if (mRefreshListener != null) {
                                mRefreshListener.refresh();
                            }
                        }
                        @Override
                        public void onAlipayFail(String errCode, String errMsg) {
                            isPaying = false;
                            // The Alipay error message is shown as is; nothing is refreshed, so
                            // the order stays unpaid in the list.
                            ToastUtil.showShortToast(mContext, errMsg);
                        }
                    }, rePayResponse.getContent(), rePayResponse.getSign());
                }

                @Override
                public void onFailure(int statusCode, String message) {
                    ToastUtil.showShortToast(mContext, "" + message);
                }
            });
            rePayTask9.sendPost(this);
        }
    }

    /**
     * 接口用来通知刷新父订单数据
     */
    public interface RefreshListener {
        /**
         * Called after a successful balance, WeChat or Alipay payment so the host can reload order
         * data.
         */
        void refresh();
    }

    /**
     * 设置刷新监听器
     * @param listener RefreshListener回调
     */
    public void setOnRefreshListener(RefreshListener listener) {
        // Replaces any earlier listener; passing null stops refresh notifications.
        mRefreshListener = listener;
    }

}
