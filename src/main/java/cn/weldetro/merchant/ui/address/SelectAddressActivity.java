/*
 * Lets the user pick an address by typing keywords, tapping a suggestion or history entry, or
 * dragging the map, then returns the chosen Address to the caller. initData reads the intent
 * extras, initView builds the list and the map, and initLoad fills the fields, attaches the text
 * listeners and runs a first search. Typed text reaches search through a delayed watcher; search
 * shows either local history or city suggestions from LbsMapUtils. A finished map drag to a new
 * position reverse-geocodes that point and overwrites mSelectedAddress. The shared flag isChange
 * blocks searches while that lookup is pending, and finishForResult returns only when an address
 * is selected and the title field is not blank.
 */
package cn.weldetro.merchant.ui.address;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.map.LbsMapUtils;
import cn.weldetro.merchant.map.MapView;
import cn.weldetro.merchant.map.RrkdMapUtils;
import cn.weldetro.merchant.map.model.RrkdCameraPosition;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.session.RrkdLocalHistoryAddrManager;
import cn.weldetro.merchant.ui.adapter.AddressAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.utils.SystemListenerManage;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;
import cn.weldetro.merchant.widget.ClearableEditText;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * @description 选择地址界面
 */
public class SelectAddressActivity extends SimpleActivity {
	/**
	 * @fields EXTRA_DEFAULT_CITY:String(Intent传入的当前城市参数key)
	 */
	public static final String EXTRA_DEFAULT_CITY = "extra_default_city";
	/**
	 * @fields EXTRA_DEFAULT_ADDRESS:String(Intent传入的默认地址参数key)
	 */
	public static final String EXTRA_DEFAULT_ADDRESS = "extra_default_address";

	/**
	 * @fields EXTRA_RESULT_KEY:String(返回地址信息的key)
	 */
	public static final String EXTRA_RESULT_KEY = "extra_result_key";

	// 根据加载数据判断是否需要打开软键盘
	private boolean mShowKeyBoard = true;

	/**
	 * The title field drives search through the watcher. The detail field is copied into the
	 * result address only when finishForResult runs.
	 */
	protected ClearableEditText et_select_address_title, // 标题栏地址输入框
			et_select_address_additionaladdress; // 详细地址输入框
	protected RecyclerView rv_select_address_addrs; // 地址列表
	protected TextView mSearchResultTitle; // 地址列表标题

	protected View layout_empty; // 列表为空时布局
	protected View layout_map;   // 地图布局
	protected MapView mapView;

	protected AddressAdapter mAdapter;
	protected ClipboardManager mClipboardManager;
	/** 当前城市 */
	protected String mSelectedCity;
	/** 选中的地址 */
	protected Address mSelectedAddress;
	/**
	 * Set true when a drag ends away from mLastRrkdPosition, and cleared by either reverse-geocode
	 * callback. While it is true, search does nothing.
	 */
	protected boolean isChange = false;
	// 最后拖动地图的地址位置坐标
	protected RrkdLatLng mLastRrkdPosition = new RrkdLatLng(0, 0);

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			// 当前城市
			mSelectedCity = intent.getStringExtra(EXTRA_DEFAULT_CITY);
			// 选中的地址
			mSelectedAddress = (Address) intent
					.getSerializableExtra(EXTRA_DEFAULT_ADDRESS);
		}
		// 有默认地址时,地图定位到该地址坐标
		if (mSelectedAddress != null) {
			// onMapLoaded centers on this position. Without a default address the map stays at the
			// initial (0, 0).
			mLastRrkdPosition = new RrkdLatLng(mSelectedAddress.getLat(),
					mSelectedAddress.getLon());
		}
		// 如果未指定地址，直接打开软键盘输入
		mShowKeyBoard = mSelectedAddress == null;

		// The delayed keyboard runnable in initLoad null-checks this manager before using it.
		mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	protected View initActionBar() {
		ActionBarLayout actionBarLayout = new ActionBarLayout(this);
		// Back finishes without calling setResult, so the caller gets no address.
		actionBarLayout.setTitle("设置地址", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectAddressActivity.this.finish();
			}
		});
		// Does the same as the keyboard's Done action.
		actionBarLayout.setRightTextButton("完成", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishForResult();
			}
		});
		actionBarLayout.setRightTextButtonTextColor(0xFFFF884D);
		return actionBarLayout;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_address);
		et_select_address_title = (ClearableEditText) findViewById(R.id.et_select_address_title);
		et_select_address_additionaladdress = (ClearableEditText) findViewById(R.id.et_select_address_additionaladdress);

		layout_empty = findViewById(R.id.layout_select_addr_empty);
		mSearchResultTitle = (TextView) findViewById(R.id.tv_select_address_title);

		rv_select_address_addrs = (RecyclerView) findViewById(R.id.rv_select_address_addrs);
		rv_select_address_addrs.setLayoutManager(new AutoLinearLayoutManager(
				this, LinearLayoutManager.VERTICAL, false));
		// The adapter is created only when null, so a repeated initView reuses the same adapter
		// and its list.
		if (mAdapter == null) {
			mAdapter = new AddressAdapter(this);
		}
		rv_select_address_addrs.setAdapter(mAdapter);

		// Needs mAdapter, which the lines above guarantee is non-null.
		initAddressListListener();

		layout_map = findViewById(R.id.layout_select_addr_map);
		mapView = (MapView) findViewById(R.id.mapView_select_address);

		initMap();
	}

	@Override
	protected void initLoad() {
		// 需要打开软键盘输入
		if (mShowKeyBoard) {
			// Moves the cursor to the end of any existing text before the keyboard opens.
			if (!TextUtils.isEmpty(et_select_address_title.getText().toString())) {
				et_select_address_title.setSelection(et_select_address_title
						.getText().toString().length());
			}
			// Focus and the forced keyboard are requested 200 ms later on the UI thread, not
			// inside initLoad itself.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mInputMethodManager != null) {
						et_select_address_title.requestFocus();
						mInputMethodManager.showSoftInput(
								et_select_address_title,
								InputMethodManager.SHOW_FORCED);
					}
				}
			}, 200);
		}

		// Fills the fields before the watcher is attached, so this setText schedules no delayed
		// search. The explicit search below covers the first load instead.
		setSelectedAddressInfo(mSelectedAddress);

		et_select_address_title.addTextChangedListener(watcher);
		et_select_address_title
				.setClearableOnFocusChangeListener(mFocusChangeListener);
		et_select_address_title.setOnEditorActionListener(mOnEditorActionListener);
		// With a default address, the title text equals its address and search returns early. If
		// the address equals the city name, the title stays empty and history is shown instead.
		search(et_select_address_title.getText().toString());
		showClipTextDialog();
	}

	protected void setSelectedAddressInfo(Address selectedAddress) {
		if (selectedAddress != null) {
			// 地址与当前城市名相同时不填入输入框
			if (!selectedAddress.getAddress().equals(mSelectedCity)) {
				et_select_address_title.setText(selectedAddress.getAddress());
			}
			et_select_address_additionaladdress.setText(selectedAddress
					.getAdditionaladdress());
		}
	}

	/**
	 * 事件监听
	 */
	protected void initAddressListListener() {
		// 点击地址事件
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (mAdapter.getItem(position) != null) {
					mSelectedAddress = mAdapter.getItem(position);
					et_select_address_title.setText(mAdapter.getItem(position)
							.getAddress());
					et_select_address_additionaladdress.setText(mAdapter
							.getItem(position).getAdditionaladdress());
					// search hides the map, so it is shown again for the picked item.
					layout_map.setVisibility(View.VISIBLE);
					// Updating the last position before animating lets the camera-finish callback
					// find the same point. It then skips reverse geocoding and keeps the tapped
					// address. The setText above also reaches search with text equal to the
					// selection, so no new search runs.
					mLastRrkdPosition = new RrkdLatLng(mSelectedAddress.getLat(), mSelectedAddress
							.getLon());
					animateMapStatusByLL(new LatLng(mLastRrkdPosition.latitude,
							mLastRrkdPosition.longitude));
				}
			}
		});
		// 复制地址事件
		mAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(View view, int position) {
				// The long press is consumed only when an item exists at that position.
				if (mAdapter.getItem(position) != null) {
					onClickCopy(mAdapter.getItem(position).getAddress());
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * 初始化地图
	 */
	protected void initMap() {
		// 隐藏比例尺
		mapView.getMapview().showScaleControl(false);
		// 隐藏放大缩小控件
		mapView.getMapview().showZoomControls(false);
		// 设置中心图标	
		mapView.setCenterIcon(R.drawable.ic_guiji_fahuodi);
		// 隐藏中心窗
		mapView.hideCenterInfoWindow();
		// 监听地图加载完毕
		mapView.setOnMapLoadedListener(new MapView.OnRrkdMapLoadedListener() {

			@Override
			public void onMapLoaded() {
				// Centers on the default address or on (0, 0) at zoom 16.
				animateMapStatusByLL(new LatLng(mLastRrkdPosition.latitude,
						mLastRrkdPosition.longitude));
			}
		});
		// 监听地图拖动
		mapView.setOnCameraChangeListener(new MapView.OnRrkdCameraChangeListener() {

			@Override
			public void onCameraChangeFinish(RrkdCameraPosition cameraPosition) {
				// True only when the new camera target differs from the last known point, as
				// judged by RrkdMapUtils.isLatlngSame. Camera moves caused by animateMapStatusByLL
				// to an already recorded point therefore start no lookup.
				isChange = !RrkdMapUtils.isLatlngSame(
						cameraPosition.target.latitude,
						cameraPosition.target.longitude,
						mLastRrkdPosition.latitude, mLastRrkdPosition.longitude);

				if (isChange) {
					RrkdLatLng rrkdLatLng = cameraPosition.target;

					reverseAddressByLatLng(rrkdLatLng);
				}
				// Updated on every finish, so the next drag is compared with the latest target.
				mLastRrkdPosition = cameraPosition.target;
			}

			@Override
			public void onCameraChange(RrkdCameraPosition cameraPosition) {

			}

		});
	}

	protected void showClipTextDialog() {

	}

	/**
	 * When the watcher reports completion, the trimmed title text is passed to search.
	 */
	protected TextWatcher watcher = new SystemListenerManage.DelayTextWatcher(800) {

		@Override
		protected void onTextChangedComplete() {
			String s = et_select_address_title.getText().toString().trim();
			search(s);
		}
	};

	// 是否获得焦点
	protected boolean isFocus;
	/**
	 * Focus decides whether the list or the empty view can be visible at all, so the visibility is
	 * recomputed on every change.
	 */
	protected ClearableEditText.ClearableOnFocusChangeListener mFocusChangeListener = new ClearableEditText.ClearableOnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			isFocus = hasFocus;
			notifyDataSetChanged();
		}
	};

	private InputMethodManager mInputMethodManager;
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Done on the keyboard validates and returns the address just like the action-bar
			// button.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				finishForResult();
				return true;
			}
			return false;
		}
	};

	/**
	 * 点击界面其它地方时要隐藏键盘 dispatchTouchEvent:(点击其它地方隐藏输入法)
	 *
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN, so it runs once per gesture.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyBord();
			}
		}
		// The event is always passed on, so hiding the keyboard never swallows the touch.
		return super.dispatchTouchEvent(ev);
	}

	protected void finishForResult() {
		// After a suggestion search, mSelectedAddress is null, so the user must tap an item or
		// drag the map before this succeeds.
		if (mSelectedAddress == null
				|| TextUtils.isEmpty(et_select_address_title.getText()
						.toString().trim())) {
			ToastUtil.showToast(this, "请选择正确的地址");
			return;
		}
		hideKeyBord();
		// The launching intent is reused as the result, so its original extras go back along with
		// EXTRA_RESULT_KEY.
		Intent intent = getIntent();
		// The detail text is written into the selected address just before it is returned.
		mSelectedAddress.setAdditionaladdress(et_select_address_additionaladdress
				.getText().toString().trim());

		intent.putExtra(EXTRA_RESULT_KEY, mSelectedAddress);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * animateMapStatus:(地图动画设置中间点)
	 *
	 * @param ll
	 */
	protected void animateMapStatusByLL(LatLng ll) {
		// The zoom is fixed at 16 whatever the current zoom is.
		MapStatus ms = new MapStatus.Builder().target(ll).zoom(
				16.0F).build();
		mapView.getBaiduMap().animateMapStatus(
				MapStatusUpdateFactory.newMapStatus(ms));
	}

	protected void reverseAddressByLatLng(RrkdLatLng latLng) {
		LbsMapUtils.geoAddress(this, latLng.latitude,
				latLng.longitude, new LbsMapUtils.OnRrkdGeoResultListener() {

					@Override
					public void onGetAddress(Address address) {
						// This is assigned even when null, and finishForResult then refuses to
						// return.
						mSelectedAddress = address;
						if(mSelectedAddress!= null) {
							// This setText triggers the watcher. When it fires, isChange is
							// already false and the text equals the address, so search returns
							// early.
							et_select_address_title.setText(mSelectedAddress.getAddress());
							et_select_address_additionaladdress
									.setText(mSelectedAddress.getAdditionaladdress());
						}
						isChange = false;
					}

					@Override
					public void onGetCoordinate(RrkdLatLng latLng) {

					}

					@Override
					public void onGeoFailure(int statusCode,
											 String responseString) {
						// Clearing the flag on failure lets typed text search again. Otherwise
						// searches would stay blocked.
						isChange = false;
					}
				});
	}

	protected void search(String keyuwork) {
		// While a drag lookup is pending, typed text starts no search. If the lookup fails or
		// returns null, isChange is cleared as well.
		if (!isChange) {
			// Stops programmatic setText calls that fill in a chosen address from starting a new
			// search and wiping the selection.
			if (mSelectedAddress != null
					&& keyuwork.equals(mSelectedAddress.getAddress())) {
				return;
			}
			// 如果是空不查询
			if (TextUtils.isEmpty(keyuwork)
					|| TextUtils.isEmpty(keyuwork.trim())) {
				if (mSearchResultTitle != null) {
					mSearchResultTitle.setText("曾用地址");
				}
				loadLocalHistoryAddr();
				return;
			}

			// Suggestions replace the map area until an item is tapped.
			layout_map.setVisibility(View.GONE);
			// 城市地址搜索
			searchSuggestion(mSelectedCity, keyuwork.trim());
		}
	}

	protected void loadLocalHistoryAddr() {
		if (layout_map != null)
			layout_map.setVisibility(View.GONE);
		RrkdLocalHistoryAddrManager historyAddrManager = RrkdLocalHistoryAddrManager
				.getInstance(this);
		List<Address> list = historyAddrManager.getHistoryList();
		// Reverses the list returned by getHistoryList in place, so stored order [A, B, C] is
		// shown as [C, B, A].
		Collections.reverse(list);
		mAdapter.setList(list);
		notifyDataSetChanged();
	}

	protected void searchSuggestion(String city, String keywork) {
		LbsMapUtils.suggestionSearch(this, city, keywork,
				new LbsMapUtils.OnRrkdSuggestionSearchListener() {
					@Override
					public void onSuggestionSearched(List<Address> list) {
						mSearchResultTitle.setText("查询结果");
						// The adapter's own list is replaced in place. Clearing mSelectedAddress
						// forces the user to pick one of the new results.
						mAdapter.getList().clear();
						mAdapter.getList().addAll(list);
						mSelectedAddress = null;
						notifyDataSetChanged();
					}

					@Override
					public void onSuggestionSearchFail(int reCode) {
						ToastUtil.showToast(SelectAddressActivity.this,
								"输入提示获取失败");
					}
				});
	}

	/**
	 * isShouldHideKeyboard:(判断触点是否出在EditText上)
	 *
	 * @param v
	 * @param event
	 * @return
	 */
	protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// The instanceof check alone already rejects null.
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// The rectangle is built from window coordinates. Strict comparisons treat the border
			// as outside, e.g. for left 20 and width 300, x = 20 or x = 320 hides the keyboard.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	/**
	 * Unfocused: list and empty view are hidden. Focused with no items: the list is hidden and the
	 * empty view shows only if the title has text. Focused with items: the list shows and the
	 * empty view is hidden.
	 */
	protected void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			List<Address> list = mAdapter.getList();
			if (isFocus) {
				if (list.size() == 0) {
					rv_select_address_addrs.setVisibility(View.GONE);
					// 搜索文本框为空
					if (TextUtils.isEmpty(et_select_address_title.getText().toString().trim())) {
						layout_empty.setVisibility(View.GONE);
					} else {
						layout_empty.setVisibility(View.VISIBLE);
					}
				} else {
					if (isFocus) {
						rv_select_address_addrs.setVisibility(View.VISIBLE);
					}
					layout_empty.setVisibility(View.GONE);
				}
			} else {
				rv_select_address_addrs.setVisibility(View.GONE);
				layout_empty.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 复制地址
	 *
	 * @Title: onClickCopy
	 */
	protected void onClickCopy(String text) {
		// Copies the long-pressed address text and confirms with a toast.
		mClipboardManager.setText(text);
		showToast("复制成功");
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mapView.onDestroy();
	}
	
}
