/*
 * Drives the merchant order-entry screen: it keeps up to five receiver orders in a RecyclerView
 * adapter under one send address, asks the server to price them, and submits them with a chosen
 * payment type. Adding, deleting, dragging, switching mode and picking a send address all end in
 * httpRequestCountOrder. TYPE_NORMAL prices through CountMoneyTask; the two pack modes first call
 * CountPackOrderTask to reorder and flag the orders, then CountPackMoneyTask. Both paths land in
 * updateOrderUI, which stores mCountMoney for the pay and detail dialogs. A red packet obtained
 * through a share flow is kept per mode and cleared whenever prices are recomputed or the order
 * count changes, and broadcasts registered in initData add, replace or clear orders or change the
 * send address.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.helper.PaymentHelper;
import cn.weldetro.merchant.http.task.BatchSendTask;
import cn.weldetro.merchant.http.task.CountMoneyTask;
import cn.weldetro.merchant.http.task.CountPackMoneyTask;
import cn.weldetro.merchant.http.task.CountPackOrderTask;
import cn.weldetro.merchant.http.task.GetAddressListTask;
import cn.weldetro.merchant.http.task.NearbyCourierTask;
import cn.weldetro.merchant.http.task.OpenRedPacketTask;
import cn.weldetro.merchant.http.task.OrderInfoTextTask;
import cn.weldetro.merchant.http.task.PackSendTask;
import cn.weldetro.merchant.http.task.ShopConfigTask;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.BatchSendResponse;
import cn.weldetro.merchant.model.CountMoneyResponse;
import cn.weldetro.merchant.model.CountPackOrderResponse;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.model.NearCourierResponse;
import cn.weldetro.merchant.model.OpenRedPacketResp;
import cn.weldetro.merchant.model.OpenRedPacketResp.RedPacket;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.model.OrderInfoTextResponse;
import cn.weldetro.merchant.model.OrderStatus;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.model.PriceListsBean;
import cn.weldetro.merchant.model.ShopConfig;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.retrofit.RequestUtils;
import cn.weldetro.merchant.retrofit.bean.reqbean.ReqEnterpriseCheckBean;
import cn.weldetro.merchant.retrofit.bean.resbean.ResCheckBean;
import cn.weldetro.merchant.retrofit.bean.resbean.ResUserBean;
import cn.weldetro.merchant.rxlife.RxLifecycleUtils;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.session.RrkdLocalHistoryAddrManager;
import cn.weldetro.merchant.session.RrkdLocationManager;
import cn.weldetro.merchant.ui.adapter.SendOrderAdapter;
import cn.weldetro.merchant.ui.address.SendAddressActivity;
import cn.weldetro.merchant.ui.base.SimpleFragment;
import cn.weldetro.merchant.ui.dialog.CostDetailDialog;
import cn.weldetro.merchant.ui.dialog.PaymentTypeDialog;
import cn.weldetro.merchant.ui.dialog.RedPacketDialog;
import cn.weldetro.merchant.ui.dialog.SendOrderAddressDialog;
import cn.weldetro.merchant.ui.dialog.SendTypeDialog;
import cn.weldetro.merchant.ui.map.RrkdMapActivity;
import cn.weldetro.merchant.ui.order.OrderListActivity;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.ui.webview.SendOrderWebActivity;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.ShareUtils;
import cn.weldetro.merchant.utils.StringUtils;
import cn.weldetro.merchant.utils.Tools;
import cn.weldetro.merchant.view.SendOrderLoadingCountLayout;
import cn.weldetro.merchant.view.SendOrderSelectAddressLayout;
import cn.weldetro.merchant.view.SendOrderSendingCountLayout;
import cn.weldetro.merchant.widget.DragRecyclerViewItemTouchCallback;
import cn.weldetro.merchant.widget.DraggableListener;
import cn.weldetro.merchant.widget.OnRecyclerItemClickListener;
import cn.weldetro.merchant.widget.RedPacketView;
import cn.weldetro.merchant.wxapi.WXPayEntryActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for the money text, the mode introduction link, the refresh
 * and pay buttons and the floating share view, all dispatched by id in onClick.
 */
public class SendOrderFragment extends SimpleFragment implements OnClickListener {

	/**
	 * Actions handled by mBroadcastReceiver; initData registers them with a broadcast permission,
	 * so only senders holding that permission reach the receiver.
	 */
	public static final String ACTION_FILTER_SEND_ORDER_SUCCESS = "cn.weldetro.send.order.success";
	public static final String ACTION_FILTER_SEND_ORDER_ADD = "cn.weldetro.send.order.add";
	public static final String ACTION_FILTER_SEND_ORDER_AGAIN = "cn.weldetro.send.order.again";
	public static final String ACTION_FILTER_SEND_ADDR_CHANGE = "cn.weldetro.send.addr.change";

	/**
	 * Send modes. The value keys mRedPacketMap, is sent as business_type in the enterprise check,
	 * and picks the task family: TYPE_NORMAL uses CountMoneyTask and BatchSendTask, the other two
	 * use the pack tasks.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_MULTIPLE = 1;
	public static final int TYPE_DIRECTED = 2;

	private View layout_bottom;
	private TextView tv_order_num, tv_coupon_money, tv_order_money, tv_order_rmoney, tv_yijia_tips, tv_sendtype_introduce;
	private TextView btn_refresh, btn_pay;

	private LinearLayout layout_send_type;
	private TextView rb_ptfd;
	private TextView rb_dxpd;
	private TextView rb_yddd;

	/**
	 * 红包分享按钮的拖动监听
	 */
	private DraggableListener mDraggableListener;
	/**
	 * 红包弹窗
	 */
	private RedPacketDialog mRedPacketDialog;
	/**
	 * Response from the last successful red packet fetch; it is only applied to the order when the
	 * dialog reports action 2.
	 */
	private OpenRedPacketResp mRedPacketResp;
	private View mShareView;

	/**
	 * Last nearby-courier result; the map click does nothing until this is set and reports itself
	 * clickable.
	 */
	private NearCourierResponse mNearCourierResponse;

	/**
	 * Send address used in every pricing request and copied into each order by getOrderParam;
	 * httpRequestCountOrder returns early while it is null.
	 */
	private Address mSendAddress;
	/**
	 * First entry of the one-item address list loaded in initLoad; ADDR_CHANGE falls back to it
	 * when no last send address has been saved.
	 */
	private Address mFreqUsedAddress;
	/**
	 * Current mode, written only through updateOrderInfoTextUI and read by the pricing, payment
	 * and red packet code.
	 */
	private int mSendOrderType = TYPE_NORMAL;
	/**
	 * 是否最优路线
	 */
	private boolean isBestRoute;

	/**
	 * Latest pricing result; it is null after cleanBottomView, and getPayMoney and getSaveMoney
	 * then return 0.
	 */
	private CountMoneyResponse mCountMoney;
	/**
	 * Pack grouping result; its main pack order ids are what httpPackCountMoney prices and
	 * PackSendTask submits.
	 */
	private CountPackOrderResponse mCountPackOrderResponse;
	private OrderInfoTextResponse mOrderInfoTextResponse;
	/**
	 * Created anew on each pay click so that each enterprise check configures a fresh dialog.
	 */
	private PaymentTypeDialog mPaymentTypeDialog;

	/**
	 * REQUEST_CODE_SELECT_RECEIVE is used both for a new receiver and for editing an existing row;
	 * onActivityResult tells them apart by the returned order's edit flag.
	 */
	private static final int REQUEST_CODE_SELECT_SEND = 161;
	private static final int REQUEST_CODE_SELECT_RECEIVE = 162;

	private ItemTouchHelper mItemTouchHelper;
	private SendOrderSendingCountLayout mSendOrderSendingCountLayout;
	private SendOrderLoadingCountLayout mSendOrderLoadingCountLayout;
	private SendOrderSelectAddressLayout mSendOrderSelectAddressLayout;

	private SendOrderAdapter mSendOrderAdapter;
	/**
	 * Flag passed to CountMoneyTask. It is set to 1 after orders are imported, reloaded, or the
	 * send address changes while orders exist, and reset to 0 after a successful normal pricing.
	 */
	private int mAutoGetConpon = 0;
	/**
	 * Best-route footer button, shown only in TYPE_MULTIPLE by changeType.
	 */
	private TextView mButton;

	/**
	 * 发货地址过于模糊的错误码
	 */
	private static final int ERROR_CODE_VAGUE_ADDR = 50000;

	/**
	 * One red packet per mode, keyed by mSendOrderType, so switching mode neither shows nor clears
	 * another mode's packet; the capacity of 3 matches the three mode values.
	 */
	private SparseArray<RedPacket> mRedPacketMap = new SparseArray<OpenRedPacketResp.RedPacket>(3);

	@Override
	protected int onBindLayoutResId() {
		return R.layout.fragment_sendorder;
	}

	/**
	 * Seeds the send address from the shop address and publishes it app-wide, because
	 * checkEnterpriseEnbale and onClickOneKeyDaodan read the app-level copy. It registers the
	 * receiver that onDestroyView unregisters.
	 */
	@Override
	protected void initData() {
		mSendAddress = RrkdApplication.getInstance().getRrkdAccountManager().getShopAddress();
		RrkdApplication.getInstance().setSendAddress(mSendAddress);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FILTER_SEND_ORDER_SUCCESS);
		intentFilter.addAction(ACTION_FILTER_SEND_ORDER_ADD);
		intentFilter.addAction(ACTION_FILTER_SEND_ORDER_AGAIN);
		intentFilter.addAction(ACTION_FILTER_SEND_ADDR_CHANGE);
		// The permission argument restricts which senders can deliver these actions to this
		// receiver.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter, "cn.weldetro.merchant.permission.SEND_ORDER", null);

	}

	@Override
	protected void initView() {
		mSendOrderLoadingCountLayout = (SendOrderLoadingCountLayout) findViewById(R.id.sendOrderLoadingCountLayout);
		mSendOrderLoadingCountLayout.setMapClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map opens only after a courier lookup has succeeded, the result is clickable
				// and a send address exists; the map is centred on the send address.
				if (mNearCourierResponse != null) {
					if (mNearCourierResponse.isClickable() && mSendAddress != null) {
						Intent intent = new Intent(getActivity(), RrkdMapActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("nearCourier", mNearCourierResponse);
						bundle.putSerializable("centerLatLng", new RrkdLatLng(mSendAddress.getLat(), mSendAddress.getLon()));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
		// Stays in its loading state until httpRequestCourierCount replaces it with courier
		// avatars or zeros.
		mSendOrderLoadingCountLayout.showLoading();

		mSendOrderSendingCountLayout = (SendOrderSendingCountLayout) findViewById(R.id.sendOrderSendingCountLayout);
		// Hidden until the courier request decides, because it is shown only while the order list
		// is empty.
		mSendOrderSendingCountLayout.setVisibility(View.GONE);
		mSendOrderSendingCountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), OrderListActivity.class);
				// Opens the order list filtered to orders that are not yet done.
				intent.putExtra("order_status", OrderStatus.UnDone.getStatus());
				startActivity(intent);
			}
		});

		// The address selector is built in code and added as the adapter header, so it scrolls
		// with the order rows.
		mSendOrderSelectAddressLayout = new SendOrderSelectAddressLayout(getActivity());
		mSendOrderSelectAddressLayout.setClickSendListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSelectSendAddress();
			}
		});
		mSendOrderSelectAddressLayout.setClickReceiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSelectReceiveAddress();
			}
		});
		mSendOrderSelectAddressLayout.setClickOnekeyListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickOneKeyDaodan();
			}
		});
		mSendOrderSelectAddressLayout.setSendAddress(mSendAddress);

		// A 120-pixel blank view is added as the last footer, after the best-route button.
		View nullView = new View(getActivity());
		nullView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));

		mButton = new TextView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dipToPx(getActivity(), 2);
		params.topMargin = DensityUtil.dipToPx(getActivity(), 2);
		mButton.setLayoutParams(params);
		mButton.setTextAppearance(getActivity(), R.style.ts_white_14);
		mButton.setBackgroundResource(R.drawable.bg_orange_24_selector);
		// Padding is in raw pixels, while the margins above are converted from dp.
		mButton.setPadding(56, 24, 56, 24);
		mButton.setGravity(Gravity.CENTER);
		mButton.setText("最优路线");
		mButton.setVisibility(View.GONE);
		mButton.setCompoundDrawablePadding(8);
		mButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zuiyouluxian, 0, 0, 0);
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Best route needs two or three orders and is skipped if the last pricing already
				// used it; with 4 orders the limit toast appears, and with 2 or 3
				// httpRequestCountOrder(1) sets isBestRoute.
				if (getOrderList().size() < 2) {
					showToast("请录入订单");
				} else if (getOrderList().size() > 3) {
					showToast("订单数小于等于3单时才可计算最优路线");
				} else if (isBestRoute) {
					showToast("已经是最优路线");
				} else {
					httpRequestCountOrder(1);
				}
			}
		});

		mSendOrderAdapter = new SendOrderAdapter(getActivity());
		mSendOrderAdapter.addHeaderView(mSendOrderSelectAddressLayout);
		mSendOrderAdapter.addFooterView(mButton);
		mSendOrderAdapter.addFooterView(nullView);
		mSendOrderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position indexes the order list directly, and the 1-based index stored here
				// is what onActivityResult uses (index - 1) to find the row to overwrite.
				Order order = getOrderList().get(position);
				order.setIndex(position + 1);
				Intent intent = new Intent(getActivity(), SendOrderReceiveInfoActivity.class);
				intent.putExtra("address", mSendAddress);
				intent.putExtra("entry", order);
				intent.putExtra("order_index", order.getIndex());
				// Passes the coupon numbers already used across all orders as one comma-joined
				// string.
				intent.putExtra("coupon", getCouponNos());
				startActivityForResult(intent, REQUEST_CODE_SELECT_RECEIVE);
			}
		});
		mSendOrderAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(View view, int position) {
				switch (view.getId()) {
					case R.id.btn_delete:
						// Deletion is guarded by the list size and is followed by repricing, which
						// returns early once the list is empty.
						if (position < getOrderList().size()) {
							removeOrder(position);
							httpRequestCountOrder();
						}
						break;
				}
			}
		});
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(mSendOrderAdapter);
		recyclerView.setHasFixedSize(true);

		recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
			@Override
			public void onLongClick(RecyclerView.ViewHolder vh) {
				/** 批量下单可拖动 */
				if (mSendOrderType == TYPE_MULTIPLE && getOrderList().size() > 1) {
					mItemTouchHelper.startDrag(vh);
				}
			}
		});
		// When a drag ends the orders are repriced, since getOrderParam sends them in adapter
		// order.
		mItemTouchHelper = new ItemTouchHelper(new DragRecyclerViewItemTouchCallback(mSendOrderAdapter)
				.setOnDragListener(new DragRecyclerViewItemTouchCallback.OnDragListener() {
					@Override
					public void onFinishDrag() {
						httpRequestCountOrder();
					}
				}));
		mItemTouchHelper.attachToRecyclerView(recyclerView);


		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_coupon_money = (TextView) findViewById(R.id.tv_coupon_money);
		tv_order_rmoney = (TextView) findViewById(R.id.tv_order_rmoney);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		// Tapping the total opens the cost breakdown built from mCountMoney.
		tv_order_money.setOnClickListener(this);
		tv_yijia_tips=(TextView)findViewById(R.id.tv_yijia_tips);

		tv_sendtype_introduce = (TextView) findViewById(R.id.tv_sendtype_introduce);
		tv_sendtype_introduce.setOnClickListener(this);

		btn_refresh = (TextView) findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
		btn_pay = (TextView) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
		layout_bottom = findViewById(R.id.layout_bottom);
		// The bottom bar stays hidden until a pricing succeeds or fails.
		layout_bottom.setVisibility(View.GONE);

		layout_send_type = (LinearLayout) findViewById(R.id.layout_send_type);
		rb_ptfd = (TextView) layout_send_type.findViewById(R.id.rb_ptfd);
		rb_dxpd = (TextView) layout_send_type.findViewById(R.id.rb_dxpd);
		rb_yddd = (TextView) layout_send_type.findViewById(R.id.rb_yddd);
		rb_ptfd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(R.id.rb_ptfd);
			}
		});
		rb_dxpd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(R.id.rb_dxpd);
			}
		});
		rb_yddd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(R.id.rb_yddd);
			}
		});
		// Starts in normal mode; the httpRequestCountOrder inside changeType returns at once
		// because no orders exist yet.
		changeType(R.id.rb_ptfd);
		// The share button stays hidden until updateRedPacketStatus finds a red packet activity.
		mShareView = findViewById(R.id.ShareView);
		mShareView.setVisibility(View.GONE);
	}

	/**
	 * 是否有红包优惠
	 */
	private boolean hasRedPacketActivity(CountMoneyResponse data) {
		if (data != null) {
			return data.hasRedPacketActivity();
		}
		return false;
	}

	/**
	 * Shows the draggable share button only when the pricing offers a red packet activity and
	 * exactly one order exists; otherwise it is hidden.
	 */
	private void updateRedPacketStatus(CountMoneyResponse data) {
		// 只有单单下单显示
		if (!hasRedPacketActivity(data) || getOrderList().size() != 1) {
			mShareView.setVisibility(View.GONE);
			return;
		}
		mShareView.setVisibility(View.VISIBLE);
		// Clicks are routed to onClick under R.id.ShareView, which starts the share.
		mShareView.setOnClickListener(this);
		final ViewTreeObserver observer = mShareView.getViewTreeObserver();
		// The drag listener needs a laid-out width, so this waits for a layout pass with width >
		// 0, then removes itself. The null check creates the DraggableListener only once per
		// fragment.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w = mShareView.getWidth();
				if (w > 0) {
					mShareView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				if (w > 0 && mDraggableListener == null) {
					mDraggableListener = new DraggableListener(mShareView);
					mShareView.setOnTouchListener(mDraggableListener);
				}
			}
		});
	}

	/**
	 * 清除(冲掉)红包数据
	 */
	private void clearRedPacket() {
		onNewRedPacket(null);
	}

	@Override
	protected void initLoad() {
		httpRequestSendAddrs(1, false);
		httpRequestShopConfig();
		httpRequestOrderInfoText();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getOrderList().size() == 0) {
			httpRequestCourierCount();
		}
	}

	/**
	 * Highlights the chosen tab, stores the mode, configures the adapter and reprices. Only the
	 * normal branch clears the pindan flags and notifies the adapter; the pack modes get those
	 * flags from the CountPackOrderTask response. The mode is stored before httpRequestCountOrder
	 * reads it.
	 */
	private void changeType(int widget) {
		switch (widget) {
			case R.id.rb_ptfd:
				/** 普通发单（平台） */
				rb_ptfd.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
				rb_ptfd.setBackgroundResource(R.drawable.bg_send_type_select);

				rb_dxpd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
				rb_dxpd.setBackgroundResource(R.color.transparent);
				rb_yddd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
				rb_yddd.setBackgroundResource(R.color.transparent);

				updateOrderInfoTextUI(TYPE_NORMAL);

				List<Order> orderList = getOrderList();
				for (Order order : orderList) {
					order.setPindan(false);
					order.setMainPindan(false);
				}
				mButton.setVisibility(View.GONE);
				mSendOrderAdapter.setSendOrderType(TYPE_NORMAL);
				mSendOrderAdapter.notifyDataSetChanged();
				break;

			case R.id.rb_dxpd:
				/** 定向拼单 */
				rb_dxpd.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
				rb_dxpd.setBackgroundResource(R.drawable.bg_send_type_select);

				rb_ptfd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
				rb_ptfd.setBackgroundResource(R.color.transparent);
				rb_yddd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
				rb_yddd.setBackgroundResource(R.color.transparent);
				mButton.setVisibility(View.GONE);
				mSendOrderAdapter.setSendOrderType(TYPE_DIRECTED);
				updateOrderInfoTextUI(TYPE_DIRECTED);
				break;

			case R.id.rb_yddd:
				/** 约单批量 */
				rb_yddd.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
				rb_yddd.setBackgroundResource(R.drawable.bg_send_type_select);

				rb_dxpd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
				rb_dxpd.setBackgroundResource(R.color.transparent);
				rb_ptfd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
				rb_ptfd.setBackgroundResource(R.color.transparent);
				mButton.setVisibility(View.VISIBLE);
				mSendOrderAdapter.setSendOrderType(TYPE_MULTIPLE);
				updateOrderInfoTextUI(TYPE_MULTIPLE);
				break;
		}
		// Called with bestRoute 0, so a mode switch always resets isBestRoute.
		httpRequestCountOrder();
	}

	/**
	 * 费用明细弹窗
	 */
	private void showCostDetailDialog() {
		// 无费用信息
		CostDetailDialog dialog;
		if (mCountMoney == null) {
			dialog = new CostDetailDialog(getActivity(), 0, null, null);
		} else {
			// 列表中取出费用列表
			List<PriceListsBean> list = new ArrayList<>();
			List<PriceListsBean> details = mCountMoney.getPriceDetails();
			if (details != null) {
				list.addAll(details);
			}
			// 红包抵扣加入费用列表
			RedPacket red = getRedPacket();
			if (red != null && !TextUtils.isEmpty(red.getCode())) {
				list.add(new PriceListsBean(getString(R.string.RedPacketReduce), String.valueOf(red.getMoney()), true));
			}
			double total = getPayMoney();
			dialog = new CostDetailDialog(getActivity(), total, list, null);
		}
		dialog.show();
	}

	private RedPacket getRedPacket() {
		return mRedPacketMap.get(mSendOrderType);
	}

	private void setRedPacket(RedPacket packet) {
		mRedPacketMap.put(mSendOrderType, packet);
	}

	/**
	 * 返回实付金额, 需要减去红包金额
	 */
	private double getPayMoney() {
		if (mCountMoney == null) {
			return 0.0;
		}
		final double total = mCountMoney.getTotalPayMoney();
		// 抵用红包
		double result = total;
		RedPacket red = getRedPacket();
		if (red != null && !TextUtils.isEmpty(red.getCode())) {
			result = total - red.getMoney();
		}
		BigDecimal bd = new BigDecimal(result);
		return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

	}

	/**
	 * 键单说明
	 */
	private void showSendTypeIntroduceDialog() {
		SendTypeDialog dialog = new SendTypeDialog(getActivity());
		dialog.show(mOrderInfoTextResponse);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_order_money:
				/** 费用明细 */
				showCostDetailDialog();
				break;

			case R.id.tv_sendtype_introduce:
				/** 下单提示 */
				showSendTypeIntroduceDialog();
				break;

			case R.id.btn_refresh:
				/** 刷新/重新计算费用 */
				httpRequestCountOrder();
				break;

			case R.id.btn_pay:
				/** 支付 */
				if (mSendOrderAdapter.getList().size() != 0) {
					clickPay();
				}
				break;

			case R.id.ShareView:
				//分享红包
				shareRedPacket(mCountMoney);
				break;
		}
	}

	/**
	 * 打开分享红包窗口
	 */
	private void shareRedPacket(CountMoneyResponse res) {
		if(res != null){
			final CountMoneyResponse.ShareConfig sc = res.getActivityInfo() == null ? null : res.getActivityInfo().getShareConfig();
			if(sc == null){
				showToast("暂无分享内容");
			}else{
				ShareUtils.showShare(getActivity(), "Wechat", false, sc.title, sc.content, sc.target_url, sc.icon, mShareListener);
			}
		}
	}

	/**
	 * Only a completed share leads to the red packet dialog; errors and cancels just show a toast,
	 * with the action code in the error text.
	 */
	private PlatformActionListener mShareListener = new PlatformActionListener() {

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
			showRedPacket();
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			if (throwable != null) {
				throwable.printStackTrace();
				showToast("分享出错：" + action + "  " + throwable.getMessage());
			} else {
				showToast("分享出错：" + action);
			}
		}

		@Override
		public void onCancel(Platform platform, int action) {
			showToast("分享被取消");
		}
	};

	/**
	 * At most one red packet dialog exists; the field is cleared on dismiss so the next share can
	 * open a new one. Action 1 fetches a packet, and action 2 closes the dialog and applies the
	 * stored response.
	 */
	private void showRedPacket() {
		if (mRedPacketDialog == null) {
			RedPacketDialog dialog = new RedPacketDialog(getActivity());
			mRedPacketDialog = dialog;
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mRedPacketDialog = null;
				}
			});
			dialog.show();
			dialog.setCallback(new RedPacketDialog.Callback() {
				@Override
				public void onRequest(RedPacketDialog dialog, RedPacketView view, int action) {
					switch (action) {
						case 1:
							fetchRedPacket();
							break;
						case 2:
							dialog.dismiss();
							// 激活红包
							onNewRedPacket(mRedPacketResp);
							mRedPacketDialog = null;
							break;
					}
				}
			});
		}
	}

	/**
	 * 使用新的红包
	 */
	private void onNewRedPacket(OpenRedPacketResp red) {
		setRedPacket(red == null ? null : red.getRedPacket());
		updateSaveMoney();
		updatePayMoney();
	}

	/**
	 * 从 接口fetch 红包
	 */
	private void fetchRedPacket() {
		RrkdApplication app = RrkdApplication.getInstance();
		RrkdAccountManager accountManager = app.getRrkdAccountManager();
		RrkdLocationManager locationManager = app.getRrkdLocationManager();
		if (accountManager == null || locationManager == null) {
			return;
		}
		User user = accountManager.getUser();
		if (user == null) {
			AppController.startLoginActivity(getActivity());
		} else {
			Address current = locationManager.getCurrentAddress();
			if (current == null) {
				showToast("缺少位置信息");
			} else {
				// 获取红包时 冲掉已有红包
				clearRedPacket();
				showProgressDialog();
				OpenRedPacketTask task = new OpenRedPacketTask((float) mCountMoney.getTotalPayMoney(), TextUtils.isEmpty(current.getCity()) ? RrkdApplication.getInstance().getRrkdAccountManager().getUser().getShopLocation().getCity() : current.getCity());
				task.setCallback(new RrkdHttpResponseHandler<OpenRedPacketResp>() {
					@Override
					public void onSuccess(OpenRedPacketResp data) {
						doOpenRedPacket(data);
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, String error) {
						showToast("获取红包失败： " + error);
						dismissProgressDialog();
					}
				});
				task.sendPost(this);
			}
		}
	}

	/**
	 * 开启红包
	 */
	private void doOpenRedPacket(OpenRedPacketResp resp) {
		RedPacket redPacket = resp == null ? null : resp.getRedPacket();
		RedPacketView redPacketView = mRedPacketDialog == null ? null : mRedPacketDialog.mRedPacketView;
		if (redPacket != null && redPacketView != null) {
			mRedPacketResp = resp;
			redPacketView.openRedPacket(String.valueOf(redPacket.getMoney()));
		}
	}

	/**
	 * The dialog must exist before the enterprise check, because both of that check's result
	 * handlers configure and show it.
	 */
	private void clickPay() {
		mPaymentTypeDialog = new PaymentTypeDialog(getActivity());
		checkEnterpriseEnbale();
	}

	/**
	 * In the pack modes Alipay and WeChat are disabled; enable false turns off the enterprise
	 * option. The dialog shows getPayMoney, and a submit closes it and sends with the type's
	 * online pay code.
	 */
	void showPayDialog(boolean enable) {

		if (mSendOrderType != TYPE_NORMAL) {
			mPaymentTypeDialog.setDisabledType(PaymentType.PAY_BY_ALIPAY);
			mPaymentTypeDialog.setDisabledType(PaymentType.PAY_BY_WX);

		}
		if (!enable) {

			mPaymentTypeDialog.setEnrterPriseDisable();
		}
		mPaymentTypeDialog.setDiscountInfo(mCountMoney.getDiscountInfo());
		mPaymentTypeDialog.setOnPaymentSubmitListener(new PaymentTypeDialog.OnPaymentSubmitListener() {
			@Override
			public void onPaymentSubmit(PaymentType type) {
				mPaymentTypeDialog.dismiss();
				httpSend(type.getOnlinePayType());
			}
		});
		mPaymentTypeDialog.show(getPayMoney());
	}

	/**
	 * Copies the user name and token from the stored user onto the freshly fetched profile before
	 * saving, so the saved user keeps those two stored values.
	 */
	private void handAccountIndex(User u) {
		u.setUserName(RrkdApplication.getInstance().getRrkdAccountManager().getUser().getUserName());
		u.setToken(RrkdApplication.getInstance().getRrkdAccountManager().getUser().getToken());
		RrkdApplication.getInstance().getRrkdAccountManager().saveUser(u);
	}

	/**
	 * Uses the app-level send address, or the current location when none is set, plus the mode as
	 * business_type. It chains getUserInfo, saves the profile, then calls checkEnterpriseEnable.
	 * The progress shows on subscribe and is dismissed on terminate, and the chain is bound to the
	 * fragment lifecycle.
	 */
	void checkEnterpriseEnbale() {

		final ReqEnterpriseCheckBean reqEnterpriseCheckBean = new ReqEnterpriseCheckBean();
		Address add = RrkdApplication.getInstance().getSendAddress();
		if (add == null) {
			add = RrkdApplication.getInstance().getRrkdLocationManager().getCurrentAddress();
		}
		reqEnterpriseCheckBean.setLat(add.getLat());
		reqEnterpriseCheckBean.setLon(add.getLon());

		// business_type is the mode number as a string, "0", "1" or "2".
		reqEnterpriseCheckBean.setBusiness_type("" + mSendOrderType);

		RrkdApplication.getInstance().getApiservice().getUserInfo().flatMap(new Function<ResUserBean, ObservableSource<ResCheckBean>>() {
			@Override
			public ObservableSource<ResCheckBean> apply(ResUserBean resUserBean) throws Exception {

				handAccountIndex(resUserBean.getUserBasicInfo());

				return RrkdApplication.getInstance().getApiservice().checkEnterpriseEnable(RequestUtils.json2Body(JSON.toJSONString(reqEnterpriseCheckBean)));
			}
		}).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
			@Override
			public void accept(Disposable disposable) throws Exception {
				showProgressDialog();
			}
		}).observeOn(AndroidSchedulers.mainThread()).compose(RxLifecycleUtils.bindToLifecycle(this)).observeOn(AndroidSchedulers.mainThread()).doOnTerminate(new Action() {
			@Override
			public void run() throws Exception {
				dismissProgressDialog();
			}
		}).subscribe(new Consumer<ResCheckBean>() {
			@Override
			public void accept(ResCheckBean data) throws Exception {
				// Only isMatch == 1 enables enterprise payment; null data or any other value shows
				// the dialog with it disabled.
				if (data.getData() != null && data.getData().getIsMatch() == 1) {
					showPayDialog(true);
				} else {
					showPayDialog(false);
				}

			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {

				// On any error the dialog is still shown, with enterprise payment disabled.
				showPayDialog(false);
				mPaymentTypeDialog.setEnrterPriseDisable();

			}
		});

	}

	/**
	 * 提交下单
	 * 
	 * @param payType
	 *            支付方式
	 */
	private void httpSend(final int payType) {
		String balance = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBalance();
		double totalMoneyPay;
		if (mCountMoney.getDiscountInfo() != null && mCountMoney.getDiscountInfo().getIsDiscount() == 1) {
			totalMoneyPay = mCountMoney.getDiscountInfo().getDiscountPayMoney();
		} else {
			totalMoneyPay = mCountMoney.getTotalPayMoney();
		}
		if ((payType == PaymentType.PAY_BY_BALANCE) && StringUtils.getDouble(balance) < totalMoneyPay) {
			// 余额不足跳转充值
			DialogUtil.createSimpleOkCacelDialog(getActivity(), R.string.go_recharge, new OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getActivity(), RechargeActivity.class));
				}
			}, R.string.cancel, new OnClickListener() {
				@Override
				public void onClick(View view) {}
			}, "您的余额不足，请充值后再发单！", R.string.rrkd_tip).show();
			return;
		}

		// Normal mode submits the full order JSON with the current packet code. The pack modes
		// submit only the main pack order ids from the last pack pricing.
		switch (mSendOrderType) {
			case TYPE_NORMAL:

				RedPacket red = getRedPacket();
				final BatchSendTask task = new BatchSendTask(getOrderParam(), payType, red != null ? red.getCode() : null);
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

						// A pay package means WeChat payment is pending; a sign plus content means
						// Alipay is pending; anything else goes straight to the success page.
						if (response.getPayPackage() != null) {
							// 微信支付
							WXPayEntryActivity.processWXPayment(getActivity(), new WXPayEntryActivity.PaymentResultHandler() {
								@Override
								public void onWXPaymentSuccess(String identification) {
									showToast("微信支付成功！");
									// 支付成功访问成功页
									if(response.getSendCounts()!=null){
										updateSendOrderSuccess(response);
									}else{
										BatchSendResponse.SendCountsBean sendCountsBean = new BatchSendResponse.SendCountsBean();
										sendCountsBean.setSuccessCounts(getOrderList().size());
										response.setSendCounts(sendCountsBean);
										updateSendOrderSuccess(response);
									}

								}

								@Override
								public void onWXPaymentFailed(String identification) {
									showToast("微信支付失败！");

									// A failed or cancelled payment replaces the counts with a
									// bean whose cancel count is the server's success count, or
									// the local order count, so the success page shows those
									// orders as cancelled.
									BatchSendResponse.SendCountsBean sendCountsBean = new BatchSendResponse.SendCountsBean();
									sendCountsBean.setCancelCounts(response.getSendCounts() != null ? response.getSendCounts().getSuccessCounts() : getOrderList().size());
									response.setSendCounts(sendCountsBean);
									// 取消支付subCount
									updateSendOrderSuccess(response);
								}

								@Override
								public void onWXPaymentCanceled(String identification) {
									showToast("微信支付取消！");

									BatchSendResponse.SendCountsBean sendCountsBean = new BatchSendResponse.SendCountsBean();
									sendCountsBean.setCancelCounts(response.getSendCounts() != null ? response.getSendCounts().getSuccessCounts() : getOrderList().size());
									response.setSendCounts(sendCountsBean);
									// 取消支付subCount
									updateSendOrderSuccess(response);
								}
							}, response.getPayPackage());

						} else if (!TextUtils.isEmpty(response.getSign()) && !TextUtils.isEmpty(response.getContent())) {
							PaymentHelper.alipay(getActivity(), new PaymentHelper.AliPayCallBack() {
								@Override
								public void onAlipaySuccess() {
									if(response.getSendCounts()!=null){
										// 跳转到成功页
										updateSendOrderSuccess(response);
									}else{

										BatchSendResponse.SendCountsBean sendCountsBean = new BatchSendResponse.SendCountsBean();
										sendCountsBean.setSuccessCounts(getOrderList().size());
										response.setSendCounts(sendCountsBean);
										updateSendOrderSuccess(response);

									}

								}

								@Override
								public void onAlipayFail(String resultStatus, String resultInfo) {
									showToast(resultInfo);

									BatchSendResponse.SendCountsBean sendCountsBean = new BatchSendResponse.SendCountsBean();
									sendCountsBean.setCancelCounts(response.getSendCounts() != null ? response.getSendCounts().getSuccessCounts() : getOrderList().size());
									response.setSendCounts(sendCountsBean);
									// 取消支付subCount
									updateSendOrderSuccess(response);

								}
							}, response.getContent(), response.getSign());

						} else {
							// 跳转到成功页
							updateSendOrderSuccess(response);
						}
					}

					@Override
					public void onFailure(int statusCode, String error) {
						showToast(error);
					}
				});
				task.sendPost(this);
				break;

			case TYPE_MULTIPLE:
			case TYPE_DIRECTED:
				OpenRedPacketResp.RedPacket red2 = getRedPacket();
				PackSendTask packsendtask = new PackSendTask(mSendOrderType, mCountPackOrderResponse.getMainPackOrderIds(), payType, red2 != null ? red2.getCode() : null);
				packsendtask.setCallback(new RrkdHttpResponseHandler<BatchSendResponse>() {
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
						//拼单成功访问成功页
						updateSendOrderSuccess(response);
					}

					@Override
					public void onFailure(int statusCode, String error) {
						showToast(error);
					}
				});
				packsendtask.sendPost(this);
				break;
		}
	}

	/**
	 * response.getSendCounts() must be non-null here; the payment branches fill it in when the
	 * server omits it. The success broadcast reaches this fragment's own receiver, which records
	 * history and clears the list.
	 */
	private void updateSendOrderSuccess(BatchSendResponse response) {

		getActivity().sendBroadcast(new Intent(SendOrderFragment.ACTION_FILTER_SEND_ORDER_SUCCESS));
		Intent intent = new Intent(getActivity(), SendOrderSuccessActivity.class);
		intent.putExtra("successCounts", response.getSendCounts().getSuccessCounts());
		intent.putExtra("failCounts", response.getSendCounts().getFailCounts());
		intent.putExtra("cancelCounts", response.getSendCounts().getCancelCounts());
		startActivity(intent);
	}

	/**
	 * Shows the premium tip for any rate other than "0". A zero rate or a failure leaves the tip
	 * as it was.
	 */
	private void httpRequestShopConfig() {
		ShopConfigTask task = new ShopConfigTask(mSendAddress.getCity());
		task.setCallback(new RrkdHttpResponseHandler<ShopConfig>() {
			@Override
			public void onSuccess(ShopConfig data) {
				if (data != null && !"0".equals(data.PremiumRate)) {
					tv_yijia_tips.setText("平台自动溢价" + data.PremiumRate);
					tv_yijia_tips.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {}
		});
		task.sendPost(this);
	}

	/**
	 * 获取键单说明
	 */
	private void httpRequestOrderInfoText() {
		String uid = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getSenderId();
		OrderInfoTextTask task = new OrderInfoTextTask(uid);
		task.setCallback(new RrkdHttpResponseHandler<OrderInfoTextResponse>() {
			@Override
			public void onSuccess(OrderInfoTextResponse data) {
				mOrderInfoTextResponse = data;
				if (data.getIsCanDirectedOrder() == 0) {
					findViewById(R.id.layout_dxpd).setVisibility(View.GONE);
				} else {
					findViewById(R.id.layout_dxpd).setVisibility(View.VISIBLE);
				}
				updateOrderInfoTextUI(TYPE_NORMAL);
			}

			@Override
			public void onFailure(int statusCode, String error) {}
		});
		task.sendPost(this);
	}

	/**
	 * Queries couriers around the send address. Both outcomes show the sending-count panel only
	 * while the list is empty; a failure shows zero couriers and zero pending.
	 */
	private void httpRequestCourierCount() {
		NearbyCourierTask task = new NearbyCourierTask(mSendAddress.getLat(), mSendAddress.getLon(), 0);
		task.setCallback(new RrkdHttpResponseHandler<NearCourierResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				mSendOrderLoadingCountLayout.showLoading();
			}

			@Override
			public void onSuccess(NearCourierResponse nearCourierResponse) {
				mNearCourierResponse = nearCourierResponse;
				mSendOrderLoadingCountLayout.showCourierHeadimg(nearCourierResponse.getCount(), nearCourierResponse.getList());
				mSendOrderSendingCountLayout.setSendOrderCount(nearCourierResponse.getPaddingCounts());
				if (getOrderList().size() > 0) {
					mSendOrderSendingCountLayout.setVisibility(View.GONE);
				} else {
					mSendOrderSendingCountLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				mSendOrderLoadingCountLayout.showCourierHeadimg(0, null);
				mSendOrderSendingCountLayout.setSendOrderCount(0);
				if (getOrderList().size() > 0) {
					mSendOrderSendingCountLayout.setVisibility(View.GONE);
				} else {
					mSendOrderSendingCountLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		task.sendPost(this);
	}

	private void httpRequestCountOrder() {
		httpRequestCountOrder(0);
	}

	/**
	 * 
	 * @param bestRoute
	 *            0:接口报价 1:最优路线
	 */
	private void httpRequestCountOrder(int bestRoute) {

		if (bestRoute == 1) {
			isBestRoute = true;
		} else {
			isBestRoute = false;
		}

		if (mSendAddress == null) {
			return;
		}
		final List<Order> list = getOrderList();
		if (list == null || list.size() == 0) {
			return;
		}
		final int type = mSendOrderType;
		JSONObject orderParam = getOrderParam();
		switch (type) {
			case TYPE_NORMAL:
				// Normal pricing starts from a clean packet, because the old packet amount applied
				// to the previous total.
				clearRedPacket();

				final CountMoneyTask task = new CountMoneyTask(orderParam, mAutoGetConpon);
				task.setCallback(new RrkdHttpResponseHandler<CountMoneyResponse>() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("正在计算中…");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(CountMoneyResponse response) {
						mAutoGetConpon = 0;
						updateOrderUI(response);
					}

					@Override
					public void onFailure(int statusCode, String error) {
						// The dialog is also dismissed in onFinish.
						dismissProgressDialog();
						updateCountFailure();

						// Code 50000 means the send address is too vague and opens the
						// address-settings dialog; other errors show a toast.
						if (statusCode == ERROR_CODE_VAGUE_ADDR) {
							showVagueAddrTipDialog(error);
						} else {
							showToast(error);
						}
					}
				});
				task.sendPost(this);
				break;

			case TYPE_MULTIPLE:
			case TYPE_DIRECTED:
				final CountPackOrderTask countPackOrderTask = new CountPackOrderTask(type, bestRoute, orderParam);
				countPackOrderTask.setCallback(new RrkdHttpResponseHandler<CountPackOrderResponse>() {
					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("正在计算中…");
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(CountPackOrderResponse response) {
						// The adapter list is rebuilt in the server's order: each returned sort is
						// a 1-based index into the local list. For example, sorts 2,1,3 over local
						// A,B,C give B,A,C with the server's pindan flags. Local orders the server
						// did not return are dropped.
						mCountPackOrderResponse = response;
						List<Order> thList = response.getList();
						List<Order> localList = getOrderList();

						List<Order> orderList = new ArrayList<Order>();
						for (Order order : thList) {
							int sort = order.getSort();
							Order oneOrder = localList.get(sort - 1);
							oneOrder.setMainPindan(order.isMainPindan());
							oneOrder.setPindan(order.isPindan());
							orderList.add(oneOrder);
						}
						mSendOrderAdapter.setList(orderList);
						// Prices only the main pack orders named by the grouping response.
						httpPackCountMoney(response.getMainPackOrderIds(), type);
					}

					@Override
					public void onFailure(int statusCode, String error) {
						showToast(error);
						updateCountFailure();
						dismissProgressDialog();
					}
				});
				countPackOrderTask.sendPost(this);
				break;
		}
	}

	/**
	 * Clears the packet, then passes the result to updateOrderUI; failures use the same
	 * vague-address handling as normal pricing.
	 */
	private void httpPackCountMoney(String ids, final int type) {
		clearRedPacket();
		CountPackMoneyTask task = new CountPackMoneyTask(type, ids);
		task.setCallback(new RrkdHttpResponseHandler<CountMoneyResponse>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(CountMoneyResponse data) {
				updateOrderUI(data);
			}

			@Override
			public void onFailure(int statusCode, String error) {
				updateCountFailure();

				if (statusCode == ERROR_CODE_VAGUE_ADDR) {
					showVagueAddrTipDialog(error);
				} else {
					showToast(error);
				}
			}
		});
		task.sendPost(this);
	}

	/**
	 * Builds {orderSender:{...}, order:[...]} in adapter order and, as a side effect, writes the
	 * send address fields into every Order. On JSONException it returns whatever was built so far.
	 */
	private JSONObject getOrderParam() {

		List<Order> orderList = getOrderList();

		JSONObject jsonObject = new JSONObject();
		int size = orderList.size();
		try {
			JSONObject orderSender = new JSONObject();
			orderSender.put("sendProvince", mSendAddress.getProvince());
			orderSender.put("sendCity", mSendAddress.getCity());
			orderSender.put("sendCounty", mSendAddress.getCounty());
			orderSender.put("sendAddress", mSendAddress.getAddressAndAddtional());
			orderSender.put("sendPhone", mSendAddress.getMobilePhone());
			orderSender.put("slat", mSendAddress.getLat());
			orderSender.put("slon", mSendAddress.getLon());
			jsonObject.put("orderSender", orderSender);

			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < size; i++) {
				Order entry = orderList.get(i);
				JSONObject json = new JSONObject();

				entry.setSendProvince(mSendAddress.getProvince());
				entry.setSendCity(mSendAddress.getCity());
				entry.setSendCounty(mSendAddress.getCounty());
				entry.setSendAddress(mSendAddress.getAddressAndAddtional());
				entry.setSendMobile(mSendAddress.getMobilePhone());
				entry.setSlat(mSendAddress.getLat());
				entry.setSlon(mSendAddress.getLon());

				// A missing province or pickup date is sent as an empty string, and loc is
				// "lon,lat".
				json.put("receiveProvince", TextUtils.isEmpty(entry.getReceiveProvince()) ? "" : entry.getReceiveProvince());
				json.put("receiveCity", entry.getReceiveCity());
				json.put("receiveCounty", entry.getReceiveCounty());
				json.put("receiveAddress", entry.getReceiveDetailAddress());
				json.put("address", entry.getReceiveAddress());
				json.put("addressDetails", entry.getReceiveAdditionaladdress());
				json.put("loc", entry.getRlon() + "," + entry.getRlat());
				json.put("receiveName", entry.getReceiveName());
				json.put("receiveMobile", entry.getReceiveMobile());
				json.put("couponType", entry.getCouponType());
				json.put("couponTypeTxt", entry.getCouponTypeTxt());
				json.put("couponNo", entry.getCouponNo());
				json.put("couponMoney", entry.getCouponMoney());
				json.put("goodsName", entry.getGoodsName());
				json.put("goodsCost", entry.getGoodsCost());
				json.put("goodsWeight", entry.getGoodsWeight());
				json.put("claimPickupDate", TextUtils.isEmpty(entry.getClaimPickupDate()) ? "" : entry.getClaimPickupDate());
				json.put("serviceFees", entry.getServiceFees());
				json.put("transport", entry.getTransport());
				json.put("remark", entry.getRemark());
				json.put("takeout_platform_id", entry.getTakeout_platform_id());
				json.put("takeout_order_id", entry.getTakeout_order_id());
				jsonArray.put(json);
			}
			jsonObject.put("order", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * updateOrderAddView also clears the red packet, since the order count changed.
	 */
	private void addOrder(Order order) {
		mSendOrderAdapter.addItem(order);
		mSendOrderAdapter.notifyDataSetChanged();
		updateOrderAddView();
	}

	private void addOrderList(List<Order> orderList) {
		mSendOrderAdapter.addList(orderList);
		mSendOrderAdapter.notifyDataSetChanged();
		updateOrderAddView();
	}

	private void removeOrder(int position) {
		mSendOrderAdapter.removeItem(position);
		updateOrderAddView();
	}

	/**
	 * Only stores the mode; it does not touch the tab styling or reprice.
	 */
	private void updateOrderInfoTextUI(int sendOrderType) {
		mSendOrderType = sendOrderType;
	}

	/**
	 * Stores the pricing and updates the share button even for a null response; the rest runs only
	 * for a non-null response. In normal mode the order count is the local size; in the pack modes
	 * it is the server's pack count.
	 */
	private void updateOrderUI(CountMoneyResponse response) {

		final List<Order> orderList = getOrderList();

		mCountMoney = response;
		updateRedPacketStatus(response);

		if (response != null) {
			if (response.getDiscountInfo() != null && response.getDiscountInfo().getIsDiscount() == 1) {
				tv_order_rmoney.setText(response.getDiscountInfo().getDiscountTxt());
				tv_order_rmoney.setVisibility(View.VISIBLE);
			} else {
				tv_order_rmoney.setVisibility(View.GONE);
			}
			updatePayMoney();

			if (mSendOrderType == TYPE_NORMAL) {
				// Auto coupons are applied to the orders by position, and the adapter is redrawn
				// so the rows show them.
				if (response.getAutoConponList() != null && response.getAutoConponList().size() > 0) {
					updateCouponData(response.getAutoConponList());
					mSendOrderAdapter.notifyDataSetChanged();
				}
				tv_order_num.setText("共" + orderList.size() + "单");
			} else {
				if (mCountPackOrderResponse != null) {
					tv_order_num.setText("共" + mCountPackOrderResponse.getPackOrderCount() + "单");
				}
			}

			updateSaveMoney();
			// Five orders is the cap, so the add entry is hidden at five.
			if (orderList.size() == 5) {
				mSendOrderSelectAddressLayout.hideAddOrder();
			} else {
				mSendOrderSelectAddressLayout.showAddOrder();
			}
			btn_refresh.setVisibility(View.GONE);
			btn_pay.setEnabled(true);
			btn_pay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));

			layout_bottom.setVisibility(View.VISIBLE);
		}

	}

	private void updatePayMoney() {
		tv_order_money.setText("¥" + getPayMoney());
	}

	private void updateSaveMoney() {
		tv_coupon_money.setText("共优惠" + getSaveMoney() + "元");
	}

	/**
	 * Adds the packet money to the server's saved amount whenever a packet is stored, without the
	 * code check that getPayMoney uses. For example, save 2.0 plus a 3.0 packet gives 5.0, rounded
	 * HALF_UP to two places.
	 */
	private double getSaveMoney() {
		if (mCountMoney == null) {
			return 0;
		}
		final RedPacket red = getRedPacket();
		final double redSave = red == null ? 0 : red.getMoney();
		final double result = (mCountMoney.getTotalSaveMoney() + redSave);
		BigDecimal bd = new BigDecimal(result);
		return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 以模糊地址错误弹出提示框
	 */
	private void showVagueAddrTipDialog(String msg) {
		String msgStr = "发货地址过于模糊，请先在管理中心完善发货地址后再进行发单！";
		if (!TextUtils.isEmpty(msg)) {
			msgStr = msg;
		}
		Dialog dialog = DialogUtil.createSimpleOkDialog(getActivity(), R.string.go_addr_setting, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SendAddressActivity.class);
				getActivity().startActivity(intent);
			}
		}, msgStr, R.string.tips);

		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Pairs coupon i with order i, so the coupon list must be at least as long as the order list.
	 * A null entry clears that order's coupon fields.
	 */
	private void updateCouponData(List<Coupon> autoConponList) {
		ArrayList<Order> orderList = getOrderList();
		int size = orderList.size();
		for (int i = 0; i < size; i++) {
			Order entry = orderList.get(i);
			if (autoConponList.get(i) != null) {
				entry.setCouponMoney(autoConponList.get(i).getCouponMoney());
				entry.setCouponNo(autoConponList.get(i).getCouponNumber());
				entry.setCouponType(autoConponList.get(i).getCouponType());
				entry.setCouponTypeTxt(autoConponList.get(i).getCouponTypeTxt());
			} else {
				entry.setCouponMoney(0);
				entry.setCouponNo("");
				entry.setCouponType(0);
				entry.setCouponTypeTxt("");
			}
		}
	}

	/**
	 * Drops the stale pricing, then shows the bar again with refresh visible and pay greyed out
	 * and disabled.
	 */
	private void updateCountFailure() {
		cleanBottomView();
		layout_bottom.setVisibility(View.VISIBLE);
		btn_refresh.setVisibility(View.VISIBLE);

		btn_pay.setEnabled(false);// 不可用
		btn_pay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
	}

	/**
	 * At five orders the add entry and the courier panels are hidden; at one to four only the
	 * panels are hidden; at zero the courier count is refetched, the panels return and the bottom
	 * bar is cleared.
	 */
	private void updateOrderAddView() {
		int size = getOrderList().size();
		if (size == 5) {
			mSendOrderSelectAddressLayout.hideAddOrder();

			mSendOrderLoadingCountLayout.setVisibility(View.GONE);
			mSendOrderSendingCountLayout.setVisibility(View.GONE);
		} else if (size > 0) {
			mSendOrderSelectAddressLayout.showAddOrder();
			mSendOrderLoadingCountLayout.setVisibility(View.GONE);
			mSendOrderSendingCountLayout.setVisibility(View.GONE);
		} else {
			httpRequestCourierCount();
			mSendOrderSelectAddressLayout.showAddOrder();
			mSendOrderLoadingCountLayout.setVisibility(View.VISIBLE);
			mSendOrderSendingCountLayout.setVisibility(View.VISIBLE);

			cleanBottomView();
		}


		// 订单数变动后冲掉红包
		clearRedPacket();
		// This can only hide the share button, not show it; updateRedPacketStatus is what shows
		// it.
		if (mShareView.getVisibility() == View.VISIBLE) {
			mShareView.setVisibility((size == 1 && hasRedPacketActivity(mCountMoney)) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Clearing both responses makes getPayMoney and getSaveMoney return 0 and means the pack modes
	 * have no ids to submit.
	 */
	private void cleanBottomView() {
		mCountPackOrderResponse = null;
		mCountMoney = null;

		tv_coupon_money.setText("");
		tv_order_money.setText("¥0.00");
		tv_order_rmoney.setText("");
		tv_order_num.setText("");

		layout_bottom.setVisibility(View.GONE);
	}

	private void onClickSelectSendAddress() {
		httpRequestSendAddrs(20, true);
	}

	/**
	 * 获取历史地址
	 */
	private void httpRequestSendAddrs(int num, final boolean show) {
		GetAddressListTask addressTask = new GetAddressListTask(num, 1);
		addressTask.setCallback(new RrkdHttpResponseHandler<List<Address>>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(List<Address> addressBeans) {
				dismissProgressDialog();
				if (show) {
					final SendOrderAddressDialog dialog = new SendOrderAddressDialog(getActivity(), ((ArrayList<Address>) addressBeans));
					dialog.setOnResultListener(new SendOrderAddressDialog.OnResultListener() {
						@Override
						public void onItemSelected(Address address) {
							// A selection updates the address everywhere, refetches the shop
							// config and couriers, asks for auto coupons if orders exist, and
							// reprices.
							if (address != null) {
								mSendAddress = address;
								RrkdApplication.getInstance().setSendAddress(mSendAddress);
								mSendOrderSelectAddressLayout.setSendAddress(address);
								dialog.dismiss();
								httpRequestShopConfig();
								httpRequestCourierCount();
								if (getOrderList().size() > 0) {
									mAutoGetConpon = 1;
								}
								httpRequestCountOrder();
							}
						}
					});
					dialog.show();
				} else {
					// An empty or null list leaves no frequent address, so the receiver falls back
					// to the shop address when no last address is saved.
					mFreqUsedAddress = addressBeans != null && addressBeans.size() > 0 ? addressBeans.get(0) : null;
					getActivity().sendBroadcast(new Intent(ACTION_FILTER_SEND_ADDR_CHANGE));
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				dismissProgressDialog();
				ToastUtil.showToast(getActivity(), error);
			}
		});
		addressTask.sendPost(this);
	}

	private void onClickSelectReceiveAddress() {
		if (mSendAddress == null) {
			showToast("请先选择发货地");
		} else {
			Intent intent = new Intent(getActivity(), SendOrderReceiveInfoActivity.class);
			intent.putExtra("address", mSendAddress);
			// A new receiver's index is the next 1-based position, for example 3 when two orders
			// exist.
			intent.putExtra("order_index", getOrderList().size() + 1);
			intent.putExtra("coupon", getCouponNos());
			startActivityForResult(intent, REQUEST_CODE_SELECT_RECEIVE);
		}
	}

	/**
	 * Uses the app-level send address, and builds the page URL by appending from, lon and lat to
	 * the user's takeout URL.
	 */
	private void onClickOneKeyDaodan() {
		if (getActivity() != null) {
			Address sendAddress = RrkdApplication.getInstance().getSendAddress();
			if (sendAddress == null) {
				showToast("发货地址为空！");
				return;
			}
			String url = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getTakeoutURL();
			Intent intent = new Intent(getActivity(), SendOrderWebActivity.class);
			intent.putExtra("extral_title", R.string.personcenter_apply_sendorder);
			intent.putExtra("extral_web_url", url + "&from=order" + "&lon=" + sendAddress.getLon() + "&lat=" + sendAddress.getLat());
			startActivity(intent);
		}
	}

	/**
	 * Joins the non-empty coupon numbers and trims the trailing comma; for example, "A", "" and
	 * "B" give "A,B". With no coupons it returns an empty string.
	 */
	private String getCouponNos() {
		String result = "";
		if (getOrderList() != null && getOrderList().size() > 0) {
			int size = getOrderList().size();
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(getOrderList().get(i).getCouponNo())) {
					result += getOrderList().get(i).getCouponNo() + ",";
				}
			}
		}

		if (!TextUtils.isEmpty(result)) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * The cast requires the adapter's backing list to be an ArrayList.
	 */
	private ArrayList<Order> getOrderList() {
		return (ArrayList<Order>) mSendOrderAdapter.getList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_SELECT_SEND:
				if (resultCode == Activity.RESULT_OK) {
					// A chosen send address updates the fragment, the app and the header, without
					// repricing.
					Address address = (Address) data.getSerializableExtra("EXTRA_CHOOSE_ADDRESS");
					if (address != null) {
						mSendAddress = address;
						RrkdApplication.getInstance().setSendAddress(mSendAddress);
						mSendOrderSelectAddressLayout.setSendAddress(address);
					}
				}
				break;

			case REQUEST_CODE_SELECT_RECEIVE:
				if (resultCode == Activity.RESULT_OK) {
					Order order = data.getParcelableExtra("entry");
					// An edited order overwrites the listed fields of the row at index - 1; any
					// other returned order is appended. Both paths reprice.
					if (order != null && order.isEdit()) {
						Order oldOrderEntry = getOrderList().get(order.getIndex() - 1);
						oldOrderEntry.setReceiveProvince(order.getReceiveProvince());
						oldOrderEntry.setReceiveCity(order.getReceiveCity());
						oldOrderEntry.setReceiveAddress(order.getReceiveAddress());
						oldOrderEntry.setReceiveAdditionaladdress(order.getReceiveAdditionaladdress());
						oldOrderEntry.setRlat(order.getRlat());
						oldOrderEntry.setRlon(order.getRlon());
						oldOrderEntry.setClaimPickupDate(order.getClaimPickupDate());

						oldOrderEntry.setReceiveName(order.getReceiveName());
						oldOrderEntry.setReceiveMobile(order.getReceiveMobile());
						oldOrderEntry.setCouponNo(order.getCouponNo());
						oldOrderEntry.setCouponMoney(order.getCouponMoney());
						oldOrderEntry.setCouponType(order.getCouponType());
						oldOrderEntry.setCouponTypeTxt(order.getCouponTypeTxt());
						oldOrderEntry.setRemark(order.getRemark());
						oldOrderEntry.setServiceFees(order.getServiceFees());
						oldOrderEntry.setTransport(order.getTransport());
						oldOrderEntry.setGoodsCost(order.getGoodsCost());
						oldOrderEntry.setGoodsWeight(order.getGoodsWeight());
						mSendOrderAdapter.notifyDataSetChanged();

						httpRequestCountOrder();
					} else {
						addOrder(order);
						httpRequestCountOrder();
					}
				}
				break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Pairs with the registration in initData, so the receiver lives only as long as the view.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// After a send, each order's receiver is stored as a history address, and for each
			// order the last send address is saved and ADDR_CHANGE is broadcast. Message 0 then
			// empties the list.
			if (action.equals(ACTION_FILTER_SEND_ORDER_SUCCESS)) {
				RrkdLocalHistoryAddrManager historyAddrManager = RrkdLocalHistoryAddrManager.getInstance(getActivity());
				for (Order o : mSendOrderAdapter.getList()) {
					Address address = new Address();
					address.setCity(o.getReceiveCity());
					address.setAddress(o.getReceiveAddress());
					address.setLat(o.getRlat());
					address.setLon(o.getRlon());
					address.setContact(o.getReceiveName());
					address.setMobilePhone(o.getReceiveMobile());
					address.setAdditionaladdress(o.getReceiveAdditionaladdress());
					historyAddrManager.addHistoryAddr(address);

					RrkdApplication.getInstance().getRrkdAccountManager().saveLastSendAddress(mSendAddress);
					getActivity().sendBroadcast(new Intent(ACTION_FILTER_SEND_ADDR_CHANGE));
				}
				mReceiverHandle.sendEmptyMessage(0);
			} else if (action.equals(ACTION_FILTER_SEND_ORDER_ADD)) {
				// Imported orders are parsed with the current send address, and those already in
				// the list, by equals, are removed before adding.
				mAutoGetConpon = 1;
				List<Order> mlist = mSendOrderAdapter.getList();
				String orderjson = intent.getStringExtra("order");
				List<Order> order = Tools.getOrderList(orderjson, mSendAddress);
				// 最多添加5个订单
				int mlistSize = mlist.size();
				Iterator<Order> it = order.iterator();
				while(it.hasNext()) {
					Order od = it.next();
		           if (mlist.contains(od)){
		        	   it.remove();
		           }
		         }
				int orderSize = order.size();
				// 最多添加5个订单
				int maxOrNot = (5 - mlistSize) > orderSize ? orderSize : (5 - mlistSize);

				for (int i = 0; i < maxOrNot; i++) {
					Order o = order.get(i);
					mSendOrderAdapter.addItem(o);
				}
				mSendOrderAdapter.notifyDataSetChanged();
				if ((mlistSize + orderSize) > 5) {
					mReceiverHandle.sendEmptyMessage(1);
				}
				mReceiverHandle.sendEmptyMessage(2);
			} else if (action.equals(ACTION_FILTER_SEND_ORDER_AGAIN)) {
				// 重新下单
				mAutoGetConpon = 1;
				// Reordering replaces both the list and the send address from the intent; message
				// 3 refreshes the header and reprices.
				Address address = (Address) intent.getSerializableExtra("sendAddress");
				ArrayList<Order> order = (ArrayList<Order>) intent.getSerializableExtra("orders");
				mSendOrderAdapter.setList(order);
				mSendOrderAdapter.notifyDataSetChanged();
				mSendAddress = address;
				mReceiverHandle.sendEmptyMessage(3);
			} else if (action.equals(ACTION_FILTER_SEND_ADDR_CHANGE)) {
				// Picks the send address as the saved last address, else the frequent address,
				// else the shop address, without repricing.
				Address address = RrkdApplication.getInstance().getRrkdAccountManager().getLastSendAddress();
				if (address == null) {
					if (mFreqUsedAddress != null) {
						address = mFreqUsedAddress;
					} else {
						address = RrkdApplication.getInstance().getRrkdAccountManager().getShopAddress();
					}
				}
				mSendAddress = address;
				RrkdApplication.getInstance().setSendAddress(mSendAddress);
				mSendOrderSelectAddressLayout.setSendAddress(address);
			}
		}
	};
	/**
	 * Runs the follow-up work of the broadcasts on this Handler's looper. Every case resets
	 * isBestRoute, because the order list or address has changed.
	 */
	private Handler mReceiverHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					isBestRoute = false;
					mSendOrderAdapter.getList().clear();
					mSendOrderAdapter.notifyDataSetChanged();
					updateOrderAddView();
					break;

				case 1:
					// 超过五单提示
					isBestRoute = false;
					DialogUtil.createSimpleOkDialog(getActivity(), R.string.ensure, null, "收货信息已达5单" + ("，部分订单导入失败，请重新导入"), R.string.rrkd_tip).show();
					break;

				case 2:
					isBestRoute = false;
					updateOrderAddView();
					httpRequestCountOrder();
					break;

				case 3:
					// 重新下单
					isBestRoute = false;
					mSendOrderSelectAddressLayout.setSendAddress(mSendAddress);
					updateOrderAddView();
					httpRequestCountOrder();
					break;
			}
		}
	};

}
