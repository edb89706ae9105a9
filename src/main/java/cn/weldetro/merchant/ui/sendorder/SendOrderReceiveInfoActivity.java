/*
 * Collects the receiving side of one delivery order into an Order and returns it to the caller as
 * the activity result: receiver address, pickup time, goods value, weight and vehicle, tip, coupon
 * and remark. The sender address and order index come in as extras. When an existing Order is
 * passed in, the screen runs in edit mode and is prefilled from it. A picked address must first
 * pass a server area check, then a cost query whose response feeds the distance label and the
 * coupon step; that step either applies a coupon or fetches how many usable coupons there are. The
 * callbacks share mOrder, mCouponNos and the last cost response, and the coupon row stays locked
 * until a cost response exists.
 */
package cn.weldetro.merchant.ui.sendorder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.util.DateUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.helper.ColorPhraseHelper;
import cn.weldetro.merchant.http.task.CheckSphereAreaTask;
import cn.weldetro.merchant.http.task.CouponGetOptimalTask;
import cn.weldetro.merchant.http.task.OrderCouponCountTask;
import cn.weldetro.merchant.http.task.OrderSelcostTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.model.GoodsTransmit;
import cn.weldetro.merchant.model.Order;
import cn.weldetro.merchant.model.OrderSelcostResponse;
import cn.weldetro.merchant.model.SettingConfig;
import cn.weldetro.merchant.ui.address.SelectReceiveAddrActivity;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.dialog.DatetimeDialog;
import cn.weldetro.merchant.ui.dialog.WheelDialog;
import cn.weldetro.merchant.widget.ActionBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendOrderReceiveInfoActivity extends SimpleActivity implements View.OnClickListener {

	/**
	 * Extra keys shared with callers and the coupon screen; an Order to edit arrives, and the
	 * finished one leaves, under EXTRA_ORDER_ENTRY.
	 */
	public static final String EXTRA_SEND_ORDER = "address";
	public static final String EXTRA_ORDER_INDEX = "order_index";
	public static final String EXTRA_ORDER_COST = "cost";
	public static final String EXTRA_ORDER_COUPON = "coupon";
	public static final String EXTRA_ORDER_ENTRY = "entry";
	private static final String KEY_HISTORY_KEYWORD = "history_keyword";

	/**
	 * Request codes that onActivityResult matches to route each child screen's result.
	 */
	public static final int REQUEST_CODE_CONTACT = 1220;
	public static final int REQUEST_CODE_GOODS_TRANSMIT = 161;
	public static final int REQUEST_CODE_MODIFY = 20001;

	private final int REQUEST_ADD = 100;
	private final int REQUEST_COUPON = 200;

	// 选择收货地址
	private LinearLayout layout_address;
	private TextView tv_address;
	private TextView tv_address_person;
	private TextView tv_address_distance;

	// 期望取货时间
	private RelativeLayout layout_cpdate;
	private TextView tv_cpdate;

	// 货物信息
	private RelativeLayout layout_transport;
	private TextView tv_transport;

	// 小费加价
	private RelativeLayout layout_jiajia;
	private TextView tv_jiajia;

	// 优惠券
	private RelativeLayout layout_coupon;
	private TextView tv_coupon;

	// 备注
	private RelativeLayout layout_remark;
	private TextView tv_remark;

	// 保存
	private Button btn_save;

	private Address mSendAddress;// 发货人地址
	private int mOrderIndex;// 第几个订单
	/**
	 * A comma-joined list of coupon numbers that is sent as the exclusion list; updateCouponUI
	 * swaps this order's own coupon number in and out of it.
	 */
	private String mCouponNos;// 已选中或输入的优惠券号码
	private Order mOrder;// 完整的订单实体
	/**
	 * Stays null until a receiver address has been priced, which keeps the coupon row blocked and
	 * stops updateCouponUI from requesting a count.
	 */
	private OrderSelcostResponse mOrderSelcostResponse;// orderselcost接口结果
	private int mCouponCount;// coupon/count接口结果

	// 收货地址
	private Address mReceiveAddress;

	private DatetimeDialog mCpdateDialog;// 取货时间Dialog

	@Override
	protected void initData() {
		// The send address extra is required, because both branches below dereference
		// mSendAddress.
		mSendAddress = (Address) getIntent().getSerializableExtra(EXTRA_SEND_ORDER);
		mOrderIndex = getIntent().getIntExtra(EXTRA_ORDER_INDEX, 1);
		mCouponNos = getIntent().getStringExtra(EXTRA_ORDER_COUPON);
		mOrder = getIntent().getParcelableExtra(EXTRA_ORDER_ENTRY);

		// A new order gets default goods values and the sender's location. An edited order instead
		// rebuilds mReceiveAddress from its stored receiver fields, so save validation and the
		// address picker can see it.
		if (mOrder == null) {
			// 初始化填充数据部分
			mOrder = new Order();
			mOrder.setGoodsWeight(1);// 默认1公斤
			mOrder.setGoodsCost(100);// 默认100元
			mOrder.setTransport("0");// 默认不限交通工具
			mOrder.setIndex(mOrderIndex);
			mOrder.setSendProvince(mSendAddress.getProvince());
			mOrder.setSendCity(mSendAddress.getCity());
			mOrder.setSendAddress(mSendAddress.getAddress());
			mOrder.setSendMobile(mSendAddress.getMobilePhone());
			mOrder.setSlat(mSendAddress.getLat());
			mOrder.setSlon(mSendAddress.getLon());
		} else {
			mOrder.setEdit(true);// 方便刷新界面
			mReceiveAddress = new Address();
			mReceiveAddress.setProvince(mOrder.getReceiveProvince());
			mReceiveAddress.setCity(mOrder.getReceiveCity());
			mReceiveAddress.setAddress(mOrder.getReceiveAddress());
			mReceiveAddress.setAdditionaladdress(mOrder.getReceiveAdditionaladdress());
			mReceiveAddress.setLat(mOrder.getRlat());
			mReceiveAddress.setLon(mOrder.getRlon());
			mReceiveAddress.setMobilePhone(mOrder.getReceiveMobile());
			mReceiveAddress.setContact(mOrder.getReceiveName());
		}

		// Checked after either branch; finish() does not leave this method, it only asks the
		// activity to close.
		if (TextUtils.isEmpty(mSendAddress.getProvince()) || TextUtils.isEmpty(mSendAddress.getCity())) {
			showToast("发货地址省市信息为空！");
			finish();
		}
	}

	@Override
	protected View initActionBar() {
		ActionBarLayout layout = buildActionBarLayout("录入订单信息");
		layout.hideActionbarLine();
		return layout;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_sendorder_receive_info);

		layout_address = (LinearLayout) findViewById(R.id.layout_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_person = (TextView) findViewById(R.id.tv_address_person);
		tv_address_distance = (TextView) findViewById(R.id.tv_address_distance);

		layout_cpdate = (RelativeLayout) findViewById(R.id.layout_cpdate);
		tv_cpdate = (TextView) findViewById(R.id.tv_cpdate);

		layout_transport = (RelativeLayout) findViewById(R.id.layout_transport);
		tv_transport = (TextView) findViewById(R.id.tv_transport);

		layout_jiajia = (RelativeLayout) findViewById(R.id.layout_jiajia);
		tv_jiajia = (TextView) findViewById(R.id.tv_jiajia);

		layout_coupon = (RelativeLayout) findViewById(R.id.layout_coupon);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);

		layout_remark = (RelativeLayout) findViewById(R.id.layout_remark);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		layout_address.setOnClickListener(this);
		layout_cpdate.setOnClickListener(this);
		layout_transport.setOnClickListener(this);
		layout_jiajia.setOnClickListener(this);
		layout_coupon.setOnClickListener(this);
		layout_remark.setOnClickListener(this);
	}

	/**
	 * Fills the views from mOrder, so it needs the bindings made in initView. The goods summary is
	 * always shown. In edit mode the stored coupon is replayed and the cost is re-queried with
	 * resetCoupon false, so the kept coupon is not replaced.
	 */
	@Override
	protected void initLoad() {
		setGoodsInfo();

		if (mOrder.isEdit()) {
			// 填充订单信息
			tv_remark.setText(mOrder.getRemark());
			tv_address.setText(mOrder.getReceiveDetailAddress());
			tv_address_person.setText(mOrder.getReceiveName() + "  " + mOrder.getReceiveMobile());
			if (!TextUtils.isEmpty(mOrder.getClaimPickupDate())) {
				String dateTime = mOrder.getClaimPickupDate();
				// For the yyyy-MM-dd HH:mm:ss form written by clickSelectCpdate, index 5 skips the
				// year and its dash, and dropping the last three characters removes ':ss', which
				// leaves MM-dd HH:mm.
				tv_cpdate.setText(dateTime.substring(5, dateTime.length() - 3));// 不显示年、秒
			}
			if (!TextUtils.isEmpty(mOrder.getCouponNo())) {
				Coupon coupon = new Coupon();
				coupon.setCouponNumber(mOrder.getCouponNo());
				coupon.setYouhuiMoney(mOrder.getCouponMoney());
				coupon.setCouponType(mOrder.getCouponType());
				coupon.setCouponTypeTxt(mOrder.getCouponTypeTxt());
				// The coupon number matches mOrder's, so updateCouponUI takes its first branch and
				// only refreshes money, type and label; mCouponNos is not touched.
				updateCouponUI(coupon);
			}
			updateJiajia(mOrder.getServiceFees());

			// 查询距离
			httpSelcost(false);

			hideKeyBord();
		}
	}

	// 收货距离校验
	private void checkSphereArea(final Address address) {
		// Posts the picked address for a server check. Only on success is it stored into mOrder
		// and priced; on failure the receiver is cleared and the server's message is shown. A null
		// address sends nothing.
		if (address != null) {

			CheckSphereAreaTask task = new CheckSphereAreaTask(address);
			task.setCallback(new RrkdHttpResponseHandler<String>() {
				@Override
				public void onStart() {
					super.onStart();
					// On success this dialog is not dismissed here; it is left for the callbacks
					// of httpSelcost to dismiss.
					showProgressDialog();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onSuccess(String result) {
					// Order matters: setReceiveAddress must fill mOrder's receiver fields before
					// httpSelcost runs, because httpSelcost returns early while the receive
					// address is empty.
					setReceiveAddress(address);
					httpSelcost(true);
				}

				@Override
				public void onFailure(int statusCode, String error) {
					setReceiveAddress(null);
					dismissProgressDialog();

					showToast(error);
				}
			});

			task.sendPost(this);
		}
	}

	// 请求距离和运费等相关信息。
	private void httpSelcost(final boolean resetCoupon) {
		// With no receive address there is nothing to price, so a new order sends no request until
		// an address is picked.
		if (TextUtils.isEmpty(mOrder.getReceiveAddress()))
			return;

		// The current exclusion list is sent along with the order, so the server's suggested
		// coupon is not one already listed in mCouponNos.
		mOrder.setExcludeNumber(mCouponNos);
		OrderSelcostTask task = new OrderSelcostTask(mOrder);

		task.setCallback(new RrkdHttpResponseHandler<OrderSelcostResponse>() {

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
			public void onSuccess(OrderSelcostResponse response) {
				dismissProgressDialog();

				// The distance is wrapped in <> so that ColorPhraseHelper gives it the inner
				// colour and the surrounding text the outer colour.
				CharSequence msg = ColorPhraseHelper.from("距离发货地约<" + response.getDistance() + ">公里").withSeparator("<>").innerColor(0xFFFE6432).outerColor(0xFF999999).format();

				tv_address_distance.setText(msg);
				tv_address_distance.setVisibility(View.VISIBLE);

				mOrderSelcostResponse = response;

				// True after a change of address, time or goods: a coupon in the response is
				// applied, and otherwise the best one is fetched. False, as in edit mode, keeps an
				// existing coupon; with no coupon it only fetches the count of usable coupons.
				if (resetCoupon) {
					if (response.getCouponInfo() != null) {
						// 使用新的优惠券
						updateCouponUI(response.getCouponInfo());
					} else {
						// 获取最优优惠券
						httpOptimalCoupon(response);
					}
				} else {
					if (TextUtils.isEmpty(mOrder.getCouponNo())) {
						// 获取coupon/count
						httpUseCoupon(response);
					} else {
						dismissProgressDialog();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				dismissProgressDialog();

				showToast(error);

				// This server message rejects the goods value. Zeroing the value shows 0 in the
				// summary and makes clickSave refuse until a new value is picked.
				if (error.contains("货物价值不正确")) {
					mOrder.setGoodsCost(0);
					setGoodsInfo();
				}
			}
		});

		task.sendPost(this);
	}

	// 获取最优优惠券
	private void httpOptimalCoupon(final OrderSelcostResponse response) {
		// Excludes every listed number except this order's own coupon, so the order can get its
		// current coupon back. For example, ',A1,B2' with current coupon 'A1' sends ',,B2'.
		String mExcludeNumber = mCouponNos;
		if (!TextUtils.isEmpty(mCouponNos) && !TextUtils.isEmpty(mOrder.getCouponNo()))
			mExcludeNumber = mCouponNos.replace(mOrder.getCouponNo(), "");
		CouponGetOptimalTask task = new CouponGetOptimalTask(response.getFreight(), mExcludeNumber, mOrder.getSendCity());

		task.setCallback(new RrkdHttpResponseHandler<Coupon>() {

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
			public void onSuccess(Coupon coupon) {
				updateCouponUI(coupon);
			}

			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
			}
		});

		task.sendPost(this);
	}

	// coupon/count
	private void httpUseCoupon(final OrderSelcostResponse response) {
		String mExcludeNumber = mCouponNos;
		if (!TextUtils.isEmpty(mCouponNos) && !TextUtils.isEmpty(mOrder.getCouponNo()))
			mExcludeNumber = mCouponNos.replace(mOrder.getCouponNo(), "");
		// Uses the same exclusion rule as httpOptimalCoupon. Distance, weight and freight come
		// from the cost response, not from mOrder.
		OrderCouponCountTask task = new OrderCouponCountTask(response.getDistance(), response.getGoodsWeight(), response.getFreight(), mExcludeNumber);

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
			public void onSuccess(String count) {
				// The count arrives as a string; its parsed value decides between the count label
				// and the empty hint.
				mCouponCount = Integer.parseInt(count);

				updateCouponUICount(mCouponCount);
			}

			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
			}
		});

		task.sendPost(this);
	}

	/**
	 * A positive count shows 'N coupons available' with N highlighted; zero or less clears the
	 * text so that the hint shows instead.
	 */
	private void updateCouponUICount(int mCount) {
		if (mCount > 0) {// 仅显示数量
			CharSequence msg = ColorPhraseHelper.from("有<" + mCount + ">张优惠券可用").withSeparator("<>").innerColor(0xFFFE6432).outerColor(0xFF333333).format();

			tv_coupon.setText(msg);
		} else {// 无
			tv_coupon.setText("");
			tv_coupon.setHint("暂无可用优惠券");
		}
	}

	/**
	 * Keeps mOrder's coupon fields and mCouponNos in step with the chosen coupon. A null coupon or
	 * coupon number clears the order's coupon, drops its number from mCouponNos and refreshes the
	 * count from the last cost response.
	 */
	private void updateCouponUI(Coupon coupon) {
		// Lets the contains, replace and concat calls below run when no coupon extra was passed
		// in.
		if (mCouponNos == null)
			mCouponNos = "";

		if (coupon != null && coupon.getCouponNumber() != null) {
			// Re-applying the coupon already on the order only refreshes its amount and type;
			// mCouponNos stays as it is.
			if (coupon.getCouponNumber().equals(mOrder.getCouponNo())) {
				// 和已使用的券的号码相同
				mOrder.setCouponMoney(coupon.getYouhuiMoney());
				mOrder.setCouponType(coupon.getCouponType());
				mOrder.setCouponTypeTxt(coupon.getCouponTypeTxt());

				// 刷新优惠券UI
				tv_coupon.setText("已优惠" + coupon.getYouhuiMoney() + "元");
			} else {
				// 与已使用的号码不同

				if (!TextUtils.isEmpty(mOrder.getCouponNo()) && mCouponNos.contains(mOrder.getCouponNo())) {
					// 剔除之前的券号，加入新的券号
					mCouponNos = mCouponNos.replace(mOrder.getCouponNo(), "");
					// The new number is appended with a leading comma. For example, '' becomes
					// ',A1', and replacing A1 with B2 then gives ',,B2'.
					mCouponNos = mCouponNos.concat("," + coupon.getCouponNumber());
				} else {
					// There is no earlier coupon number in the list to drop, so the new number is
					// only appended.
					mCouponNos = mCouponNos.concat("," + coupon.getCouponNumber());
				}

				mOrder.setCouponMoney(coupon.getYouhuiMoney());
				mOrder.setCouponNo(coupon.getCouponNumber());
				mOrder.setCouponType(coupon.getCouponType());
				mOrder.setCouponTypeTxt(coupon.getCouponTypeTxt());

				// 刷新优惠券UI
				tv_coupon.setText("已优惠" + coupon.getYouhuiMoney() + "元");
			}
		} else {
			// 没有优惠券或者不加入优惠券（已使用的剔除，待使用的不加入）

			if (!TextUtils.isEmpty(mOrder.getCouponNo()) && mCouponNos.contains(mOrder.getCouponNo())) {
				// 剔除之前的券号
				mCouponNos = mCouponNos.replace(mOrder.getCouponNo(), "");
			}

			// Zero money and an empty number mark the order as having no coupon; initLoad and
			// httpSelcost test that empty number.
			mOrder.setCouponMoney(0.0);
			mOrder.setCouponNo("");
			mOrder.setCouponType(0);
			mOrder.setCouponTypeTxt("");

			// 刷新优惠券UI
			tv_coupon.setText("使用优惠券");

			// 刷新优惠券的数量
			if (mOrderSelcostResponse != null) {
				// This is null before the first cost response, so no count request goes out then.
				httpUseCoupon(mOrderSelcostResponse);
			}
		}

	}

	/**
	 * 设置选中或联系人的地址UI
	 */
	private void setReceiveAddress(Address address) {

		// Copies every receiver field into mOrder, so the cost request and the saved order both
		// use the picked address.
		if (address != null) {
			mReceiveAddress = address;
			mOrder.setReceiveProvince(mReceiveAddress.getProvince());
			mOrder.setReceiveCity(mReceiveAddress.getCity());
			mOrder.setReceiveAddress(mReceiveAddress.getAddress());
			mOrder.setReceiveAdditionaladdress(mReceiveAddress.getAdditionaladdress());
			mOrder.setRlat(mReceiveAddress.getLat());
			mOrder.setRlon(mReceiveAddress.getLon());
			mOrder.setReceiveName(mReceiveAddress.getContact());
			mOrder.setReceiveMobile(mReceiveAddress.getMobilePhone());

			tv_address.setText(mOrder.getReceiveDetailAddress());
			tv_address_person.setText(mOrder.getReceiveName() + "  " + mOrder.getReceiveMobile());
		} else {
			// Only mReceiveAddress and the labels are cleared here; mOrder's receiver fields are
			// left as they were.
			mReceiveAddress = null;
			tv_address.setText("");
			tv_address_person.setText("");
		}
	}

	/**
	 * Builds the goods summary as value yuan / weight kg / vehicle, so the new-order defaults show
	 * 100 and 1 first.
	 */
	public void setGoodsInfo() {
		// 货物信息
		StringBuilder sb = new StringBuilder();
		sb.append(mOrder.getGoodsCost() + "元/");
		sb.append(mOrder.getGoodsWeight() + "公斤/");

		String transport = RrkdApplication.getInstance().getRrkdSettingConfigManager().getTranstypeValueByKey(mOrder.getTransport());
		// The vehicle label is looked up from the settings config by transport key; an empty
		// label, or one equal to '0', shows the no-vehicle-limit text.
		if (TextUtils.isEmpty(transport) || transport.equals("0")) {
			sb.append("不限交通工具");
		} else {
			sb.append(transport);
		}

		tv_transport.setText(sb.toString());
		tv_transport.setHint("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_remark :
				Intent intent = new Intent(this, EditRemarkActivity.class);
				intent.putExtra("value", tv_remark.getText().toString());
				startActivityForResult(intent, REQUEST_CODE_MODIFY);
				break;
			case R.id.layout_jiajia :
				// 选择加价
				clickSelectJiajia();
				break;
			case R.id.layout_transport :
				// 选择货物信息
				clickSelectGoodsInfo();
				break;
			case R.id.layout_address :
				// 选择收货地址
				Intent intent2 = new Intent(this, SelectReceiveAddrActivity.class);
				// The current receiver, if any, is passed to the picker; the sender's city is
				// always passed as the default city.
				if (mReceiveAddress != null)
					intent2.putExtra("extra_default_address", mReceiveAddress);
				intent2.putExtra("extra_default_city", mSendAddress.getCity());
				startActivityForResult(intent2, REQUEST_ADD);
				break;
			case R.id.layout_cpdate :
				// 期望取货时间
				clickSelectCpdate();
				break;
			case R.id.layout_coupon :
				// 优惠券
				if (mOrderSelcostResponse == null) {
					showToast("请先选择收货地址");
					return;
				}

				// Reached only once a cost response exists. The coupon screen gets the quoted cost
				// and the exclusion list under this screen's own extra keys.
				Intent intent3 = new Intent(this, CouponActivity.class);
				intent3.putExtra(EXTRA_ORDER_COST, mOrderSelcostResponse);
				intent3.putExtra(EXTRA_ORDER_COUPON, mCouponNos);
				startActivityForResult(intent3, REQUEST_COUPON);
				break;
			case R.id.btn_save :
				// 保存
				clickSave();
				break;
		}
	}

	// 期望取货时间
	private void clickSelectCpdate() {
		mCpdateDialog = new DatetimeDialog(this, R.style.datedialog, 0, 1, 0, new DatetimeDialog.OnBtnClickListener() {
			@Override
			public void onOkClickListener(int year, int monthOfYear, int dayOfMonth, String hour, String minu) {
				// An empty minute string means the immediate-pickup choice; otherwise the picked
				// date, hour and minute are set on the current time.
				if (!TextUtils.isEmpty(minu)) {// 选择时间

					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.YEAR, year);
					calendar.set(Calendar.MONTH, monthOfYear);
					calendar.set(Calendar.DATE, dayOfMonth);
					// Seconds are zeroed, so the stored time ends in :00.
					calendar.set(Calendar.SECOND, 0);

					if (TextUtils.isDigitsOnly(hour))
						calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
					if (TextUtils.isDigitsOnly(minu))
						calendar.set(Calendar.MINUTE, Integer.valueOf(minu));

					String dateTime = DateUtil.secondToStringDT(calendar.getTimeInMillis());// yyyy-MM-dd
																							// HH:mm:ss
					mOrder.setClaimPickupDate(dateTime);
					tv_cpdate.setText(dateTime.substring(5, dateTime.length() - 3));// 不显示年、秒
				} else {// 立即取货
					// A null pickup date stands for immediate pickup.
					mOrder.setClaimPickupDate(null);
					tv_cpdate.setText("立即取货");
				}

				// The dialog is closed, then the whole mOrder is re-quoted with the coupon reset.
				if (mCpdateDialog != null && mCpdateDialog.isShowing())
					mCpdateDialog.dismiss();

				// 重新请求selcost
				httpSelcost(true);
			}

			@Override
			public void onCancelClickListener() {
				if (mCpdateDialog != null && mCpdateDialog.isShowing())
					mCpdateDialog.dismiss();
			}
		});
		mCpdateDialog.show();
	}

	// 选择货物信息
	private void clickSelectGoodsInfo() {
		// Packs the current goods value, weight, vehicle key and vehicle label for the goods
		// screen; the edited copy comes back under 'goods_transmit'.
		GoodsTransmit mGoodsTransmit = new GoodsTransmit();
		mGoodsTransmit.money = mOrder.getGoodsCost();
		mGoodsTransmit.weight = mOrder.getGoodsWeight();
		mGoodsTransmit.transportId = mOrder.getTransport();
		mGoodsTransmit.transport = RrkdApplication.getInstance().getRrkdSettingConfigManager().getTranstypeValueByKey(mGoodsTransmit.transportId);

		Intent intent = new Intent(this, GoodsInfoActivity.class);
		intent.putExtra("GoodsInfo_Transmit", mGoodsTransmit);
		startActivityForResult(intent, REQUEST_CODE_GOODS_TRANSMIT);
	}

	// 选择加价
	private void clickSelectJiajia() {
		// With no settings config or no price info, the tap does nothing.
		SettingConfig config = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig();
		if (config != null && config.getPriceInfo() != null) {
			SettingConfig.PriceInfoBean priceInfoBean = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig().getPriceInfo();

			int minAddPrice = priceInfoBean.getMinAddPrice();
			int maxAddPrice = priceInfoBean.getMaxAddPrice();
			int addPriceStep = priceInfoBean.getAddPriceStep();

			List<String> items = new ArrayList<String>();
			// Builds the tip choices from min to max inclusive; for example, min 0, max 10 and
			// step 5 give 0, 5 and 10.
			for (int i = minAddPrice; i <= maxAddPrice; i += addPriceStep) {
				items.add(i + "");
			}

			final WheelDialog dialog = new WheelDialog(this);
			dialog.setTitle("小费金额");
			dialog.setDefaultStringArrayAdapter(items, R.layout.adapter_transport, R.id.textview);
			dialog.setOnEnsureClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selected wheel string is both shown and stored as the order's service
					// fee.
					String value = dialog.getWheelSheetValue();
					updateJiajia(value);
					mOrder.setServiceFees(value);
					dialog.dismiss();
				}
			});

			dialog.show();
		}
	}

	// 保存
	private void clickSave() {
		// The checks run in order and stop at the first failure with a toast; only when all pass
		// is mOrder completed and returned.
		if (mReceiveAddress == null) {
			showToast("请选择收货地址");
			return;
		}
		if (TextUtils.isEmpty(mReceiveAddress.getContact())) {
			showToast("请输入收货人姓名");
			return;
		}
		if (TextUtils.isEmpty(mReceiveAddress.getMobilePhone())) {
			showToast("请输入收货人电话");
			return;
		}
		// Only the length is checked: a 10-character number fails, and any number of 11 or more
		// characters passes.
		if (mReceiveAddress.getMobilePhone().length() < 11) {
			showToast("收货人电话错误");
			return;
		}
		// A zero value is what httpSelcost sets after the server rejects the goods value.
		if (mOrder.getGoodsCost() == 0) {
			showToast("请选择物品价值");
			return;
		}

		String remark = tv_remark.getText().toString();

		// Contact and phone are copied again from mReceiveAddress, which in edit mode was built
		// from mOrder in initData.
		mOrder.setReceiveName(mReceiveAddress.getContact());
		mOrder.setReceiveMobile(mReceiveAddress.getMobilePhone());
		mOrder.setRemark(remark);

		Intent intent = new Intent();
		// The caller reads the finished order back under the same key used to pass one in for
		// editing.
		intent.putExtra(EXTRA_ORDER_ENTRY, mOrder);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void updateJiajia(String value) {
		// Shared by initLoad and the tip dialog; an empty value or '0' clears the label.
		if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
			CharSequence msg = ColorPhraseHelper.from("已加价<" + value + ">元").withSeparator("<>").innerColor(0xFFFE6432).outerColor(0xFF333333).format();
			tv_jiajia.setText(msg);
		} else {
			tv_jiajia.setText("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_ADD : {
				if (Activity.RESULT_OK == resultCode) {
					// The picked address is not stored directly; it goes through checkSphereArea
					// first.
					Address address = (Address) data.getSerializableExtra("extra_result_key");
					checkSphereArea(address);
				}
				break;
			}
			case REQUEST_CODE_GOODS_TRANSMIT : {
				if (Activity.RESULT_OK == resultCode) {
					GoodsTransmit mGoodsTransmit = (GoodsTransmit) data.getSerializableExtra("goods_transmit");

					// New goods values change both the summary and the cost request, so the
					// summary is rebuilt and the cost is re-queried with the coupon reset.
					mOrder.setGoodsCost(mGoodsTransmit.money);
					mOrder.setGoodsWeight(mGoodsTransmit.weight);
					mOrder.setTransport(mGoodsTransmit.transportId);

					setGoodsInfo();

					// 因为更改了货物信息，所以要重新请求selcost
					httpSelcost(true);
				}
				break;
			}
			case REQUEST_COUPON : {
				if (Activity.RESULT_OK == resultCode) {
					Coupon coupon = (Coupon) data.getSerializableExtra("coupon");
					// getSerializableExtra gives null when the extra is missing, and a null coupon
					// clears the order's coupon.
					updateCouponUI(coupon);
				}
				break;
			}
			case REQUEST_CODE_MODIFY : {
				if (Activity.RESULT_OK == resultCode) {
					// The remark only updates the label; clickSave reads it from the label into
					// mOrder.
					if (data.getExtras() != null) {
						String remark = data.getStringExtra("remark");
						tv_remark.setText(remark);
					}
				}
				break;
			}
			default :
				break;
		}
	}
}
