/*
 * Shows the logged-in merchant's personal center: account name, balance, coupon count, order
 * badges, VIP level and an optional enterprise entry, plus links to orders, messages, addresses,
 * invoices, support, settings and logout. Views are bound in initView, and every clickable view
 * shares this activity as its listener, so onClick routes by view id. Display data always comes
 * from the user cached in the account manager: updateUIData reads it, and each onResume fetches a
 * fresh user with UserC9Task, saves it, then redraws. Logout runs only after a confirm dialog. A
 * separate settings-config request stores the config, then compares version codes to decide
 * whether to open the download screen.
 */
package cn.weldetro.merchant.ui.userprofile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.app.RrkdContext;
import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.modules.logger.Logger;
import cn.weldetro.common.util.DateUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.http.task.SettingConfigTask;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.http.task.UserLogoutTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.OrderStatus;
import cn.weldetro.merchant.model.SettingConfig;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.session.RrkdSettingConfigManager;
import cn.weldetro.merchant.ui.address.SendAddressActivity;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.download.DownloadActivity;
import cn.weldetro.merchant.ui.message.MessageBoxActivity;
import cn.weldetro.merchant.ui.order.OrderListActivity;
import cn.weldetro.merchant.ui.sendorder.CouponActivity;
import cn.weldetro.merchant.ui.setting.SettingActivity;
import cn.weldetro.merchant.ui.webview.SendOrderWebActivity;
import cn.weldetro.merchant.utils.CacheMapUtils;
import cn.weldetro.merchant.utils.DataHelper;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.Tools;
import cn.weldetro.merchant.widget.BadgeView;

public class PersonalCenterActivity extends SimpleActivity implements View.OnClickListener {

	/**
	 * Taken from the application singleton when the field is initialized; httpRequestSysConfig
	 * writes the downloaded config here, and showCheckUpdate reads it back through the
	 * application.
	 */
	private RrkdSettingConfigManager mSettingConfigManager = RrkdApplication.getInstance().getRrkdSettingConfigManager();
	private TextView tvUserAccout;
	private TextView tvAccountLevel;
	private TextView tvMyMoney;
	private TextView tvCouponNum;
	
	/**
	 * Badge views for order counts; updateUIData fills only the in-progress and wait-pay badges,
	 * while done and cancel serve as click targets that open filtered order lists.
	 */
	private BadgeView tvOrderIng;
	private BadgeView tvOrderWaitPay;
	private BadgeView tvOrderDone;
	private BadgeView tvOrderCancel;

	/**
	 * Holds the enterprise row so updateUIData can toggle it and store the enterprise URL in its
	 * view tag for onClick to read.
	 */
	private TextView mEnterpriseEntry;
	@Override
	protected void initData() {
		// Without a login there is no user to show, so the screen shows a toast and closes itself.
		if(!RrkdApplication.getInstance().isLogin()){
			showToast("请先进行登陆");
			finish();
		}		
	}

	@Override
	protected View initActionBar() {
		return null;
	}

	@Override
	protected void initView() {
		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_personal_center);		
		
		ImageView ivBack = (ImageView)findViewById(R.id.iv_personcenter_back);
		ImageView ivEdit = (ImageView)findViewById(R.id.iv_personcenter_edit);
		ImageView ivLogout = (ImageView)findViewById(R.id.iv_person_center_logout);
		
		ivBack.setOnClickListener(this);
		ivEdit.setOnClickListener(this);
		ivLogout.setOnClickListener(this);
		
		RelativeLayout rlPersonAccount = (RelativeLayout)findViewById(R.id.rl_personcenter_account);
		
		rlPersonAccount.setOnClickListener(this);
		
		tvUserAccout = (TextView)findViewById(R.id.tv_personcenter_account);
		tvAccountLevel = (TextView)findViewById(R.id.tv_personcenter_account_level);
		
		tvAccountLevel = (TextView)findViewById(R.id.tv_personcenter_account_level);
		tvAccountLevel.setOnClickListener(this);
		
		LinearLayout llMoneyManage = (LinearLayout)findViewById(R.id.ll_personcenter_money);
		LinearLayout llCouponManage = (LinearLayout)findViewById(R.id.ll_personcenter_coupon);
		
		tvMyMoney = (TextView)findViewById(R.id.tv_personcenter_money);
		tvCouponNum = (TextView)findViewById(R.id.tv_personcenter_coupon);
		
		llMoneyManage.setOnClickListener(this);
		llCouponManage.setOnClickListener(this);
		
		LinearLayout llOrderManagr = (LinearLayout)findViewById(R.id.ll_personcenter_order);
		tvOrderIng = (BadgeView)findViewById(R.id.tv_personcenter_ing);
		tvOrderWaitPay = (BadgeView)findViewById(R.id.tv_personcenter_waitpay);
		tvOrderDone = (BadgeView)findViewById(R.id.tv_personcenter_done);
		tvOrderCancel = (BadgeView)findViewById(R.id.tv_personcenter_cancel);
		
		llOrderManagr.setOnClickListener(this);
		tvOrderIng.setOnClickListener(this);
		tvOrderWaitPay.setOnClickListener(this);
		tvOrderDone.setOnClickListener(this);
		tvOrderCancel.setOnClickListener(this);
		
		TextView tvMessageBox = (TextView)findViewById(R.id.tv_personcenter_messagebox);
		TextView tvDaodan = (TextView)findViewById(R.id.tv_personcenter_daodan);
		TextView tvMyAddr = (TextView)findViewById(R.id.tv_personcenter_addrs);
		TextView tvTicket = (TextView)findViewById(R.id.tv_personcenter_ticket);
		TextView tvServer = (TextView)findViewById(R.id.tv_personcenter_server);
		TextView tvEnterprise = (TextView)findViewById(R.id.tv_enterprise);
		TextView tvUpdate = (TextView)findViewById(R.id.tv_personcenter_setting);
		
		mEnterpriseEntry  = tvEnterprise;
		
		tvMessageBox.setOnClickListener(this);
		tvDaodan.setOnClickListener(this);
		tvMyAddr.setOnClickListener(this);
		tvTicket.setOnClickListener(this);
		tvServer.setOnClickListener(this);
		tvEnterprise.setOnClickListener(this);
		tvUpdate.setOnClickListener(this);
	}

	@Override
	protected void initLoad() {
		updateUIData();
	}
	
	/**
	 * Depends on the fields bound in initView. With no cached user, only the enterprise entry is
	 * hidden and the other views keep their current text.
	 */
	private void updateUIData(){
		User user = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
		if(user != null){
			tvUserAccout.setText(user.getUserName());
			tvMyMoney.setText(user.getBalance());
			tvCouponNum.setText(user.getCouponCounts() + "");
			tvOrderIng.setViewNum(user.getOrderInfo().getPaddingCounts());
			tvOrderWaitPay.setViewNum(user.getOrderInfo().getUnpayCounts());
			
			// A level of 0 or below hides the label and clears its text; for example, lv 3 shows
			// "Lv.3".
			int lv = user.getDiscountInfo().getLv();
			String level = null;
			if(lv <= 0){
				tvAccountLevel.setVisibility(View.GONE);
			}else{
				tvAccountLevel.setVisibility(View.VISIBLE);
				level = "Lv." + lv;
			}
			tvAccountLevel.setText(level);
			
			// The URL is kept as the view tag, so the click handler needs no second lookup of the
			// user.
			if(!TextUtils.isEmpty(user.getEnterpriseUrl())){
				mEnterpriseEntry.setTag(user.getEnterpriseUrl());
				mEnterpriseEntry.setVisibility(View.VISIBLE);
			}else{
				mEnterpriseEntry.setVisibility(View.GONE);	
			}
		}else{
			mEnterpriseEntry.setVisibility(View.GONE);	
		}
	}
	@Override
	protected void onResume() {
		// Refetches on every return to the foreground, so balance and counts changed in other
		// screens show up here.
		super.onResume();
		httpRequestAccountInfo();	
	}
	private void httpRequestAccountInfo(){
		UserC9Task task = new UserC9Task();
		task.setCallback(new RrkdHttpResponseHandler<User>() {
			@Override
			public void onSuccess(User user) {
				// The user must be saved first, because updateUIData reads from the account
				// manager rather than from the callback argument.
				RrkdApplication.getInstance().getRrkdAccountManager().saveUser(user);
				updateUIData();
			}
			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
			}
		});
		task.sendPost(this);
	}
	
	private void userLogout(){
		UserLogoutTask logoutTask = new UserLogoutTask();
		logoutTask.setCallback(new RrkdHttpResponseHandler<Integer>(){
			@Override
			public void onSuccess(Integer result) {
				// Only a result of 1 counts as a server-side logout; then the local session is
				// cleared and the stored verified flag is reset to false. Any other value leaves
				// the session intact and asks the user to retry.
				if(result == 1){
					RrkdApplication.getInstance().logout();//服务端已经退出
					DataHelper.setBooleanSF(PersonalCenterActivity.this,
							"sp_verified_boolean", false);//未认证
				} else {
					showToast("退出失败，请重试");
				}
			}
			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
			}});
		logoutTask.sendPost(PersonalCenterActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		// Each case opens a screen or dialog. The whole order row opens OrderListActivity without
		// a filter, while each badge passes its OrderStatus code under the "order_status" extra.
		switch (v.getId()) {
		case R.id.iv_personcenter_back:
			onBackPressed();
			break;
		case R.id.iv_personcenter_edit:
			startActivity(new Intent(PersonalCenterActivity.this, MerChantInfoActivity.class));
			break;
		case R.id.iv_person_center_logout:
			showConfirmDialog();
			break;			
		case R.id.tv_personcenter_account_level:
			// The level page URL comes from the cached user's discount info, so nothing opens when
			// no user is cached.
			User user = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
			if(user != null){
				AppController.startWebViewActivity(PersonalCenterActivity.this, R.string.personcenter_vip_level,user.getDiscountInfo().getUrl());
			}			
			break;	
		case R.id.ll_personcenter_money:
			startActivity(new Intent(PersonalCenterActivity.this, MyMoneyActivity.class));
			break;
		case R.id.ll_personcenter_coupon:
			startActivity(new Intent(PersonalCenterActivity.this, CouponActivity.class));
			break;			
		case R.id.ll_personcenter_order:
			startActivity(new Intent(PersonalCenterActivity.this, OrderListActivity.class));
			break;	
		case R.id.tv_personcenter_ing:
			Intent intent = new Intent(PersonalCenterActivity.this, OrderListActivity.class);
			intent.putExtra("order_status", OrderStatus.UnDone.getStatus());
			startActivity(intent);
			break;			
		case R.id.tv_personcenter_waitpay:
			Intent intentWaitPay = new Intent(PersonalCenterActivity.this, OrderListActivity.class);
			intentWaitPay.putExtra("order_status", OrderStatus.WaitPay.getStatus());
			startActivity(intentWaitPay);			
			break;			
		case R.id.tv_personcenter_done:
			Intent intentDone = new Intent(PersonalCenterActivity.this, OrderListActivity.class);
			intentDone.putExtra("order_status", OrderStatus.Done.getStatus());
			startActivity(intentDone);
			break;
		case R.id.tv_personcenter_cancel:
			Intent intentCancel = new Intent(PersonalCenterActivity.this, OrderListActivity.class);
			intentCancel.putExtra("order_status", OrderStatus.Cancel.getStatus());
			startActivity(intentCancel);
			break;
		case R.id.tv_personcenter_messagebox://消息盒子
			startActivity(new Intent(PersonalCenterActivity.this, MessageBoxActivity.class));
			break;
		case R.id.tv_personcenter_daodan://申请导单权限
			// The send address supplies the coordinates for the web page, so the page is not
			// opened without it.
			Address sendAddress = RrkdApplication.getInstance().getSendAddress();
			if(sendAddress == null){
				showToast("发货地址为空！");
				break;
			}
			
			String takeoutURL = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getTakeoutURL();
			Intent intentTakeOut = new Intent(PersonalCenterActivity.this, SendOrderWebActivity.class);
			intentTakeOut.putExtra("extral_title", R.string.personcenter_apply_sendorder);
			// Coordinates are appended as query parameters: a takeout URL "u?a=1" with lon 120.1
			// and lat 30.2 becomes "u?a=1&lon=120.1&lat=30.2".
			intentTakeOut.putExtra("extral_web_url", takeoutURL + "&lon=" + sendAddress.getLon() + "&lat=" + sendAddress.getLat());
			startActivity(intentTakeOut);
			
			break;
		case R.id.tv_personcenter_addrs://常用地址
			startActivity(new Intent(PersonalCenterActivity.this, SendAddressActivity.class));
			break;
		case R.id.tv_personcenter_ticket://申请发票
			String invoiceURL = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getInvoiceURL();
			// An empty invoice URL gets a toast instead of opening a blank web page.
			if(!TextUtils.isEmpty(invoiceURL)){
				AppController.startWebViewActivity(PersonalCenterActivity.this, R.string.personcenter_apply_ticket, invoiceURL);
			}else{
				showToast("发票地址为空");
			}
			break;
		case R.id.tv_personcenter_server://联系客服
			String number = "400-0000-000";
			if(number != null && !TextUtils.isEmpty(number))
			DialogUtil.createSimpleOkCacelDialog(PersonalCenterActivity.this, R.string.call, new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					Tools.callSystemDialAction(PersonalCenterActivity.this, number);
				}
			}, R.string.cancel, new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					
				}
			}, R.string.exception_report_kefu, R.string.tips).show();
			break;
		case R.id.tv_personcenter_setting://系统设置
			Intent settingIntent =  new Intent(PersonalCenterActivity.this, SettingActivity.class);
			startActivity(settingIntent);
		
			break;
		case R.id.tv_enterprise://跳转到企业中心
			// Reads back the tag set in updateUIData; the row is visible only when that URL was
			// non-empty.
			String url = String.valueOf(mEnterpriseEntry.getTag());
			if(!TextUtils.isEmpty(url)){
				AppController.startWebViewActivity(this, R.string.app_name, url);
			}
			break;	
		default:
			break;
		}
	}
	private void showConfirmDialog() {
		// Confirming calls userLogout, which contacts the server before any local state is
		// cleared.
		Dialog dlg = DialogUtil.createSimpleOkCacelDialog(PersonalCenterActivity.this, R.string.ensure,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						userLogout();
					}
				}, R.string.cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}, "确定要退出吗？", R.string.mmp43);
		// Not cancelable, so back or an outside tap cannot dismiss it; the user must choose one of
		// the two buttons.
		dlg.setCancelable(false);
		dlg.show();
	}	
	

	/**
	 * A progress dialog covers the request between onStart and onFinish. On success the config is
	 * stored before showCheckUpdate runs, because showCheckUpdate reads it from the manager;
	 * failures are shown and logged.
	 */
	private void httpRequestSysConfig() {
		SettingConfigTask task = new SettingConfigTask();
		task.setCallback(new RrkdHttpResponseHandler<SettingConfig>() {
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
			public void onSuccess(SettingConfig result) {
				mSettingConfigManager.setSettingConfig(result);
					showCheckUpdate();
			}

			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
				Logger.e(TAG, "loadSettingConfig", error);
			}
		});
		task.sendPost(TAG);
	}
	/**
	 * Does nothing when no config is stored. A server version code of 0 or below becomes 0 for the
	 * comparison. For example, with local code 25 and server code 27, the download screen opens
	 * with version 27, the APK path and the upgrade flag; with server code 25, a toast says the
	 * app is up to date.
	 */
	private void showCheckUpdate() {
		final SettingConfig settingConfig = RrkdApplication.getInstance()
				.getRrkdSettingConfigManager().getSettingConfig();
		if (settingConfig != null) {
			int androidversioncode = settingConfig.getAndroidSystemVersion();
			String apkDownload = settingConfig.getApkDownload();
			int forceUpdate = settingConfig.getUpgrade();

			int newVersion = 0;
			if (androidversioncode > 0) {
				newVersion = androidversioncode;
			}

			Logger.d(TAG, "检测版本更新 lastcode:" + RrkdContext.getVersionCode() + " newcode:" + newVersion);
			if (RrkdContext.getVersionCode() < newVersion) {
				// 最后一个参数是默认值
				String updateDate = (String) CacheMapUtils.get("update_date", "");// 获取本地保存的数据
				// Records today's date, formatted as yyyyMMdd, under "update_date" each time a
				// newer version is found.
				String currDate = DateUtil.getCurrentStrDate("yyyyMMdd");// 获取当前系统时间

				CacheMapUtils.put("update_date", currDate);// 保存新数据

				Bundle bundle = new Bundle();
				bundle.putInt("version", androidversioncode);
				bundle.putString("downloadpath", apkDownload);
				// The upgrade value is passed through unchanged, so DownloadActivity decides what
				// it means.
				bundle.putInt("forceUpdate", forceUpdate);

				Intent intent = new Intent(this, DownloadActivity.class);

				// NEW_TASK starts DownloadActivity in a new task when none matches it, rather than
				// in this activity's task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(bundle);
				startActivity(intent);
			} else
				showToast("已是最新版本");
		}
	}

}
