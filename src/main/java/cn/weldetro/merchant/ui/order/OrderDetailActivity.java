/*
 * Shows one order's details, loaded by the id passed in the launching intent, and lets the
 * merchant pay for, cancel or add money to that order. onResume reloads the order through getData
 * unless a payment is in progress. The response is kept in mOrderDetailResponse, and refresh fills
 * each section, the map markers and the bottom menu from it. Bottom-menu clicks route through
 * handleAction, and repay picks a balance, WeChat or Alipay flow from the order's payment type.
 * isPaying stays set while an external payment screen is open, so the resume that follows does not
 * reload; the payment callback reloads on success instead.
 */
package cn.weldetro.merchant.ui.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.ui.PageLoadingLayout;
import cn.weldetro.common.util.NetworkUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.helper.PaymentHelper;
import cn.weldetro.merchant.http.task.GetOrderDetailTask;
import cn.weldetro.merchant.http.task.RePayTask;
import cn.weldetro.merchant.model.OrderDetailResponse;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.model.RePayResponse;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.utils.BaiduMapUtil;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.StringUtils;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.EmptyView;
import cn.weldetro.merchant.widget.order.BottomMenuOrderDetailView;
import cn.weldetro.merchant.widget.order.OrderDetailExpressInfoView;
import cn.weldetro.merchant.widget.order.OrderGoodsPhotoView;
import cn.weldetro.merchant.widget.order.OrderPackageInfoView;
import cn.weldetro.merchant.widget.order.OrderPriceInfoView;
import cn.weldetro.merchant.wxapi.WXPayEntryActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

public class OrderDetailActivity extends SimpleActivity implements View.OnClickListener{
	/**
	 * Read from the intent extra named by PARAM_ORDER_ID and sent to GetOrderDetailTask on every
	 * reload.
	 */
	private String orderId;
	private LinearLayout ll_orderdetail_map_info;
	private MapView mMapView;
	private TextView tv_exception;
	private TextView tv_order_num;
	private TextView tv_order_status;
	private TextView tv_pay_way;
	private TextView tv_fee;
	private TextView tv_add_money;
	private TextView tv_send_address;
	private TextView tv_receive_address;
	private RelativeLayout rl_fee;
	private OrderPackageInfoView view_orderdetail_package_info;
	private OrderPriceInfoView view_orderdetail_price_info;
	private TextView view_orderdetail_price_info_empty;
	private OrderDetailExpressInfoView view_orderdetail_express_info;
	private OrderGoodsPhotoView view_orderdetail_goods_photoes;
	private PageLoadingLayout pageLoadingView;
	private BottomMenuOrderDetailView bmodv;
	private ActionBarLayout actionbarLayout;
	/**
	 * Last order loaded by getData; repay, cancel and onClick all read it, so they depend on a
	 * successful load having happened first.
	 */
	private OrderDetailResponse mOrderDetailResponse;
	public static String PARAM_ORDER_ID = "orderId";
	/**
	 * Balance string of the current user, re-read on every resume and compared with the order
	 * charges in repay.
	 */
	private String mBalance;
	/**
	 * True from the moment a WeChat or Alipay payment is handed off until its result callback
	 * runs; while true, onResume skips the reload.
	 */
	private boolean isPaying = false;
	
	@Override
	protected void initData() {
		orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
	}

	@Override
	protected View initActionBar() {
		actionbarLayout = new ActionBarLayout(this);
		actionbarLayout.setTitle("订单详情");
		actionbarLayout.setLeftImageButton(R.drawable.actionbar_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		return actionbarLayout;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
		pageLoadingView = (PageLoadingLayout) findViewById(R.id.pageLoadingView);
		EmptyView emptyView = new EmptyView(this);
		emptyView.setTips("暂无数据");
		emptyView.setCurrentBackground(R.drawable.icon_wuwangluo);
		pageLoadingView.setEmptyView(emptyView);
		ll_orderdetail_map_info= (LinearLayout) findViewById(R.id.ll_orderdetail_map_info);
		// 获取地图控件实例
		mMapView = (MapView) findViewById(R.id.mv_merchant_map);
		// 去掉缩放工具
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);

		// 触摸地图时禁止外层ScrollView拦截事件，手指抬起后恢复
		mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			
					// Every action other than ACTION_UP, such as DOWN or MOVE, asks the ScrollView
					// not to intercept, so a vertical drag on the map pans the map instead of
					// scrolling the page.
					if(event.getAction() == MotionEvent.ACTION_UP){
						((ScrollView) findViewById(R.id.sv)).requestDisallowInterceptTouchEvent(false);
					}else{
						((ScrollView) findViewById(R.id.sv)).requestDisallowInterceptTouchEvent(true);
					}
				
				// Returning false leaves the event unconsumed, so the map's own gesture handling
				// still receives it.
				return false;
			}
		});
		rl_fee = (RelativeLayout) findViewById(R.id.rl_fee);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		tv_exception = (TextView) findViewById(R.id.tv_exception);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_send_address = (TextView) findViewById(R.id.tv_send_address);
		tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
		view_orderdetail_package_info = (OrderPackageInfoView) findViewById(R.id.view_orderdetail_package_info);
		view_orderdetail_price_info = (OrderPriceInfoView) findViewById(R.id.view_orderdetail_price_info);
		view_orderdetail_price_info_empty = (TextView) findViewById(R.id.view_orderdetail_price_info_empty);
		view_orderdetail_express_info = (OrderDetailExpressInfoView) findViewById(R.id.view_orderdetail_express_info);
		view_orderdetail_goods_photoes = (OrderGoodsPhotoView) findViewById(R.id.view_orderdetail_goods_photoes);
		bmodv = (BottomMenuOrderDetailView) findViewById(R.id.bmodv);
		tv_add_money = (TextView) findViewById(R.id.tv_add_money);
		// tv_exception is also given this listener later, in refresh; both views lead to the same
		// branch of onClick.
		tv_add_money.setOnClickListener(this);
	}

	@Override
	protected void initLoad() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view must receive each lifecycle call of its host; onPause, onDestroy and
		// onSaveInstanceState below forward the others.
		mMapView.onResume();
		mBalance = RrkdApplication.getInstance()
				.getRrkdAccountManager().getUser().getBalance();
		// Reloading on each ordinary resume makes changes made on screens opened from here, such
		// as cancel, add money or recharge, show when the user returns.
		if (!isPaying) {
			if (NetworkUtil.isNetworkUsable(OrderDetailActivity.this)) {
				getData();
			} else {
				showToast("连接失败，请检查网络连接!");
				// Without a usable network the screen closes instead of showing an empty page.
				finish();
			}
		}
	}
	
	/**
	 * The loading layout shows its spinner on start and is hidden on finish, and a failure
	 * switches it to the error state; on success the response is stored and drawn by refresh.
	 */
	private void getData() {
		GetOrderDetailTask getOrderDetailTask = new GetOrderDetailTask(orderId);
		getOrderDetailTask.setCallback(new RrkdHttpResponseHandler<OrderDetailResponse>() {

			@Override
			public void onStart() {
				
				pageLoadingView.showLoading();
			}

			@Override
			public void onFinish() {
				
				super.onFinish();
				pageLoadingView.showNone();
			}

			@Override
			public void onSuccess(OrderDetailResponse order) {
				mOrderDetailResponse=order;
				refresh(mOrderDetailResponse);
			}

			@Override
			public void onFailure(int code, String msg) {
				pageLoadingView.showError();
			}

		});
		getOrderDetailTask.sendPost(this);
	}
	
	
	private void refresh(OrderDetailResponse orderDetailResponse) {
		
		// The anomaly banner is shown only for a non-empty anomalyDetail; the add-price branch
		// below can still hide it or replace its text.
		if(orderDetailResponse!=null&&!orderDetailResponse.anomalyDetail.equals("")){
			//显示异常提示
			tv_exception.setVisibility(View.VISIBLE);
			tv_exception.setText(orderDetailResponse.anomalyDetail);
		}
		
		//设置地图信息
		if(orderDetailResponse.orderState==OrderDetailResponse.OrderState.WaitPick.getStatus()||orderDetailResponse.orderState==OrderDetailResponse.OrderState.Delivery.getStatus()){
			ll_orderdetail_map_info.setVisibility(View.VISIBLE);
			drawMarkers(orderDetailResponse);
		}else{
			ll_orderdetail_map_info.setVisibility(View.GONE);
		}
		
		tv_order_num.setText(orderDetailResponse.orderCode);
		tv_order_status.setText(orderDetailResponse.stateText);
		tv_send_address.setText(orderDetailResponse.senderAddress);
		tv_receive_address.setText(orderDetailResponse.receiveAddress);
		if (orderDetailResponse != null) {
			rl_fee.setVisibility(View.VISIBLE);
			tv_pay_way.setText("(" + orderDetailResponse.payWay + ")");
			//服务费
			if(orderDetailResponse.orderState==OrderDetailResponse.OrderState.Cancel.getStatus()&&orderDetailResponse.transitId!=null){
				tv_fee.setText("¥" + orderDetailResponse.totalCancelMoney);
			}else{
				tv_fee.setText("¥" + orderDetailResponse.charges);
			}
			
		}

		view_orderdetail_package_info.setData(orderDetailResponse);
		// A non-empty packsNumber marks a combined order; such an order gets no add-price prompt
		// and shows the empty placeholder in place of price info.
		boolean isPackOrder = !TextUtils.isEmpty(orderDetailResponse.packsNumber);
		
		//非拼单订单并且是网上支付才展示加价提示
		if(!isPackOrder && orderDetailResponse.onilinPayType == PaymentType.PAY_BY_BALANCE) {
			// For a balance-paid order in WaitTake or WaitPay whose payoffType is not 101,
			// tv_exception becomes a clickable prompt with icons on both sides. Every other state
			// or payoffType hides both views, which also hides an anomaly banner shown above.
			if(orderDetailResponse.orderState == OrderDetailResponse.OrderState.WaitTake.getStatus() 
					|| orderDetailResponse.orderState == OrderDetailResponse.OrderState.WaitPay.getStatus()) {

				if(orderDetailResponse.payoffType != 101) { //101表示加价
					tv_add_money.setVisibility(View.VISIBLE);
					tv_exception.setVisibility(View.VISIBLE);
					Drawable tixing = getResources().getDrawable(R.drawable.icon_tixing);
					Drawable next = getResources().getDrawable(R.drawable.icon_next);
					// setCompoundDrawables draws each drawable with the bounds it already has, so
					// the bounds are set to the intrinsic minimum size first; without this the
					// icons would have empty bounds.
					tixing.setBounds(0, 0, tixing.getMinimumWidth(), tixing.getMinimumHeight()); 
					next.setBounds(0, 0, next.getMinimumWidth(), next.getMinimumHeight()); 
					tv_exception.setCompoundDrawables(tixing, null, next, null);
					tv_exception.setOnClickListener(this);
					tv_exception.setText("长时间无人接单，您可以尝试加价激励自由人");
				} else {
					tv_exception.setVisibility(View.GONE);
					tv_add_money.setVisibility(View.GONE);
				}
			} else {
				tv_exception.setVisibility(View.GONE);
				tv_add_money.setVisibility(View.GONE);
			}
		}
		
		//拼单设置套餐信息为空
		if(isPackOrder) {
			view_orderdetail_price_info_empty.setVisibility(View.VISIBLE);
			view_orderdetail_price_info.setVisibility(View.GONE);
		} else {
			view_orderdetail_price_info_empty.setVisibility(View.GONE);
			view_orderdetail_price_info.setVisibility(View.VISIBLE);
			view_orderdetail_price_info.setData(orderDetailResponse);
		}
		
		view_orderdetail_express_info.setData(orderDetailResponse);
		view_orderdetail_goods_photoes.setData(orderDetailResponse);
		// Only the cancelled state changes the status text color here.
		if(orderDetailResponse.orderState==OrderDetailResponse.OrderState.Cancel.getStatus()){
			tv_order_status.setTextColor(getResources().getColor(R.color.gray));
		}
		bmodv.setData(orderDetailResponse);
		// Both sides of the bottom menu go through handleAction, which acts on the BottomAction
		// given by bmodv and not on which side was tapped.
		bmodv.setBottomMenuOnClickListener(new BottomMenuOrderDetailView.BottomMenuOnClickListener() {
			
			@Override
			public void onRightClick(BottomMenuOrderDetailView.BottomAction action, Object obj) {
				handleAction(action);
			}
			
			@Override
			public void onLeftClick(BottomMenuOrderDetailView.BottomAction action, Object obj) {
				handleAction(action);
			}
		});
		
	}

	/*
	 * 描绘一小部分地图
	 */
	private void drawMarkers(OrderDetailResponse orderDetailResponse) {
		// 发货地址
		LatLng latLngSend = new LatLng(
				Float.parseFloat(orderDetailResponse.sendLatitude),
				Float.parseFloat(orderDetailResponse.sendLongitude));
		// Each coordinate arrives as a string and is parsed with Float.parseFloat, so every
		// latitude and longitude must be a numeric string. Only the sender marker passes true as
		// the last argument to drawMarkerCenter.
		BaiduMapUtil.BiaduMapMarker markerSend = new BaiduMapUtil.BiaduMapMarker(latLngSend,
				R.drawable.icon_fadian, "");
		BaiduMapUtil.drawMarkerCenter(OrderDetailActivity.this,
				mMapView.getMap(), markerSend, true);

		// 收货地址
		LatLng latLngReceive = new LatLng(Float.parseFloat(orderDetailResponse.receiveLatitude),
				Float.parseFloat(orderDetailResponse.receiveLongitude));
		BaiduMapUtil.BiaduMapMarker markerReceive = new BaiduMapUtil.BiaduMapMarker(latLngReceive,
				R.drawable.icon_shoudian, "");
		BaiduMapUtil.drawMarkerCenter(OrderDetailActivity.this,
				mMapView.getMap(), markerReceive, false);

		//骑手位置
		LatLng latLngRider = new LatLng(
				Float.parseFloat(orderDetailResponse.courierLatitude),
				Float.parseFloat(orderDetailResponse.courierLongitude));
		// Courier position, drawn with the same helper as the sender and receiver markers.
		BaiduMapUtil.BiaduMapMarker markerRider = new BaiduMapUtil.BiaduMapMarker(latLngRider,
				R.drawable.icon_ren, "");
		BaiduMapUtil.drawMarkerCenter(OrderDetailActivity.this,
				mMapView.getMap(), markerRider, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map stores its own state in the same bundle as the activity.
		mMapView.onSaveInstanceState(outState);
	}
	
	/*
	 * 处理订单底部的按钮事件
	 */
	private void handleAction(BottomMenuOrderDetailView.BottomAction action) {
		// Action values not listed here fall through the switch with no effect.
		switch (action) {
		case CANCEL:
			cancel();// 取消
			break;
		case COMMENT:
			comment();// 评价
			break;
		case RESEND:
			reSendOrder();// 重新发单
			break;
		case REPAY:
			repay();// 未支付，结算
			break;
		}
	}
	
	/*
	 * 重新发单
	 */
	private void reSendOrder() {
		Logger.d(TAG, "重新发单...");
	}
	
	/*
	 * 评价自由人
	 */
	private void comment() {
		Logger.d(TAG, "评价自由人...");
	}
	
	/*
	 * 未支付来支付这笔订单
	 */
	private void repay() {
		//判断支付方式
		if(mOrderDetailResponse.onilinPayType == PaymentType.PAY_BY_BALANCE) {
			//余额支付
			//判断余额是否够，不够就去充值
			if(StringUtils.getDouble(mBalance) < mOrderDetailResponse.charges) {
				//充值吧
				DialogUtil.createSimpleOkCacelDialog(this, R.string.go_recharge,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(OrderDetailActivity.this,
										RechargeActivity.class));
							}
						}, R.string.cancel, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								//取消
							}
						}, "您的余额不足，请充值后再支付！",
						R.string.rrkd_tip).show();
				
				// With too little balance a recharge dialog is shown and no payment request is
				// sent. For example, a balance of "10.00" against charges of 12.0 gives 10.0 <
				// 12.0, so this return is taken. The balance compared is the one read at the last
				// resume.
				return ;
			}
			
			Logger.d(TAG, "支付订单...");
			// A balance payment is settled by this one request; on success the order is reloaded
			// so its new state shows.
			RePayTask rePayTask = new RePayTask(mOrderDetailResponse.goodsId, PaymentType.PAY_BY_BALANCE);
			rePayTask.setCallback(new RrkdHttpResponseHandler<RePayResponse>() {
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
				public void onSuccess(RePayResponse data) {
					showToast("支付成功");
					getData();
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					showToast("" + msg);
				}
			});
			rePayTask.sendPost(this);
		} else if(mOrderDetailResponse.onilinPayType == PaymentType.PAY_BY_WX) {
			//微信支付
			RePayTask rePayTask = new RePayTask(mOrderDetailResponse.goodsId, PaymentType.PAY_BY_WX);
			rePayTask.setCallback(new RrkdHttpResponseHandler<RePayResponse>() {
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
				public void onSuccess(RePayResponse data) {
					// Set before handing off to WeChat so the resume on return does not reload.
					// Each of the three result callbacks clears it, and only success reloads the
					// order.
					isPaying = true;
					WXPayEntryActivity.processWXPayment(ATHIS, new WXPayEntryActivity.PaymentResultHandler() {
						
						@Override
						public void onWXPaymentSuccess(String outTradeNo) {
							isPaying = false;
							showToast("微信支付成功！");
							
							getData();
						}
						
						@Override
						public void onWXPaymentFailed(String outTradeNo) {
							isPaying = false;
							showToast("微信支付失败！");
						}

						@Override
						public void onWXPaymentCanceled(String outTradeNo) {
							isPaying = false;
							showToast("微信支付取消！");
						}
					}, data.getPaypackage());
					
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					showToast("" + msg);
				}
			});
			rePayTask.sendPost(this);
		} else if(mOrderDetailResponse.onilinPayType == PaymentType.PAY_BY_ALIPAY) {
			//支付宝支付
			RePayTask rePayTask = new RePayTask(mOrderDetailResponse.goodsId, PaymentType.PAY_BY_ALIPAY);
			rePayTask.setCallback(new RrkdHttpResponseHandler<RePayResponse>() {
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
				public void onSuccess(RePayResponse data) {
					// Same hand-off rule as the WeChat branch, using the content and sign from the
					// repay response.
					isPaying = true;
					PaymentHelper.alipay(ATHIS, new PaymentHelper.AliPayCallBack() {
						@Override
						public void onAlipaySuccess() {
							isPaying = false;
							showToast("支付成功");
							getData();
						}
						@Override
						public void onAlipayFail(String errorCode,String errorMesg) {
							isPaying = false;
							showToast(errorMesg);
						}
					}, data.getContent(), data.getSign());
					
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					showToast("" + msg);
				}
			});
			rePayTask.sendPost(this);
		}
	}
	
	/*
	 * 取消订单
	 */
	private void cancel() {
		Logger.d(TAG, "取消订单...");
		Intent intent = new Intent(this , OrderCancelActivity.class);
		// The order's goodsId, not orderId, is passed under the "orderId" extra.
		intent.putExtra("orderId",mOrderDetailResponse.goodsId);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_exception:
		case R.id.tv_add_money:
			Intent intent = new Intent(this, OrderAddMoneyActivity.class);
			// The whole loaded order is passed as the "order" extra, which requires
			// OrderDetailResponse to be Serializable or Parcelable.
			intent.putExtra("order", mOrderDetailResponse);
			startActivity(intent); 
			break;
		default:
			break;
		}
		
	}
	
}
