/*
 * Lets the user pick a delivery address and enter the recipient's name and phone, building on
 * SelectAddressActivity's map and address fields. Two radio tabs share one adapter: the history
 * tab fills it from the server through BusOrderAddrsTask, and the nearby tab fills it from
 * LbsMapUtils suggestion search. Delayed text watchers on the address title re-run whichever list
 * the checked tab shows. Tapping an item, directly or after a confirm dialog for history items,
 * stores it in mSelectedAddress, fills the fields and moves the map to it. The "完成" button checks
 * the input and returns mSelectedAddress to the caller under "extra_result_key".
 */
package cn.weldetro.merchant.ui.address;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.BusOrderAddrsTask;
import cn.weldetro.merchant.map.LbsMapUtils;
import cn.weldetro.merchant.map.MapView;
import cn.weldetro.merchant.map.model.RrkdLatLng;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.ContactEntry;
import cn.weldetro.merchant.ui.adapter.AddressAdapter;
import cn.weldetro.merchant.ui.dialog.SpeechDialog;
import cn.weldetro.merchant.ui.sendorder.ContactListActivity;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.utils.SystemListenerManage;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;
import cn.weldetro.merchant.widget.ClearableEditText;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectReceiveAddrActivity extends SelectAddressActivity implements
		View.OnClickListener {
	/**
	 * Recipient name and phone inputs; the address title and detail inputs are inherited fields
	 * bound in initView.
	 */
	private ClearableEditText et_select_receiveaddr_name;
	private ClearableEditText et_select_receiveaddr_phone;
	/**
	 * radioButton is the history ("rb_used") tab and radioButton2 the nearby ("rb_near") tab; the
	 * watchers and network callbacks read and set them to pick which list to show.
	 */
	private RadioButton radioButton;
	private RadioButton radioButton2;

	// 联系人姓名只允许中文、字母和数字
	private static Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9]+$");

	/**
	 * Backing lists for the two tabs; each response clears its list and refills it before handing
	 * it to the adapter.
	 */
	private List<Address> mHistoryAddrs = new ArrayList<Address>();
	private List<Address> mNearbyAddrs = new ArrayList<Address>();

	/**
	 * Request code for ContactListActivity, matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_CONTACT = 1220;

	/**
	 * The title's back action finishes with no result, while the right "完成" button goes through
	 * finishForResult's checks.
	 */
	@Override
	protected View initActionBar() {
		ActionBarLayout actionBarLayout = new ActionBarLayout(this);
		actionBarLayout.setTitle("设置收货信息", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarLayout.setRightTextButton("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishForResult();
			}
		});
		// ARGB colour with alpha ff, so the button text is opaque.
		actionBarLayout.setRightTextButtonTextColor(0xffff884d);

		return actionBarLayout;
	}

	@Override
	protected void initView() {

		// Views must be bound here before the watchers and listeners below, because their
		// callbacks read these fields.
		setContentView(R.layout.activity_select_receiveaddr);
		// 实例化输入地址控件
		et_select_address_title = (ClearableEditText) findViewById(R.id.et_select_receiveaddr_title);
		// 实例化详细地址控件
		et_select_address_additionaladdress = (ClearableEditText) findViewById(R.id.et_select_receiveaddr_additionaladdress);
		// 收件人姓名控件
		et_select_receiveaddr_name = (ClearableEditText) findViewById(R.id.et_select_receiveaddr_name);
		// 收件人电话
		et_select_receiveaddr_phone = (ClearableEditText) findViewById(R.id.et_select_receiveaddr_phone);
		// 语音输入控件
		findViewById(R.id.iv_speech).setOnClickListener(this);
		findViewById(R.id.iv_select_receiveaddr_contact).setOnClickListener(this);
		// 列表为空显示控件
		layout_empty = findViewById(R.id.layout_select_receiveaddr_empty);
		// Radio_Group
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rb_section);
		radioButton = (RadioButton) findViewById(R.id.rb_used);
		radioButton2 = (RadioButton) findViewById(R.id.rb_near);

		// 实例化近期联系列表，默认选中
		if (mSelectedAddress != null) {
			radioButton.setChecked(true);
		}
		// 实例化联想搜索
		watcher = new SystemListenerManage.DelayTextWatcher(800) {

			@Override
			protected void onTextChangedComplete() {
				if (radioButton2.isChecked()) {
					String s ;
					s = et_select_address_title.getText().toString().trim();
					if (!isChange) {
						if ((mSelectedAddress == null) || (!s.equals(mSelectedAddress.getAddress()))) {
							searchSuggestion(mSelectedCity, s);
						}
					}
				}
			}
		};

		// Clears bold on both tabs and then bolds the checked one, so exactly the active tab
		// stands out. Each switch reloads that tab's list from the current input.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switchBoldStyle(radioButton, false);
				switchBoldStyle(radioButton2, false);
				switch (checkedId) {
				case R.id.rb_used:
					switchBoldStyle(radioButton, true);
					// 加载近期联系列表
					loadLocalHistoryAddr();

					break;
				case R.id.rb_near:
					switchBoldStyle(radioButton2, true);
					searchSuggestion(mSelectedCity, et_select_address_title.getText().toString().trim());
					break;
				default:
					break;
				}
			}
		});

		rv_select_address_addrs = (RecyclerView) findViewById(R.id.rv_select_receiveaddr_addrs);
		rv_select_address_addrs.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		// The adapter is created only once and starts with an empty list. Later calls reuse it.
		if (mAdapter == null) {
			mAdapter = new AddressAdapter(this, true);
			mAdapter.setList(new ArrayList<Address>());
		}
		rv_select_address_addrs.setAdapter(mAdapter);

		initAddressListListener();

		layout_map = findViewById(R.id.layout_select_receiveadd_map);
		mapView = (MapView) findViewById(R.id.mapView_select_receiveaddr);
		initMap();

		// Only the history watcher is attached to the title here.
		et_select_address_title.addTextChangedListener(historyAddrWatcher);

		et_select_address_additionaladdress.setClearableOnFocusChangeListener(mFocusChangeListener);
		et_select_receiveaddr_name.setClearableOnFocusChangeListener(mFocusChangeListener);
		et_select_receiveaddr_phone.setClearableOnFocusChangeListener(mFocusChangeListener);

	}

	/**
	 * Empties whatever list the adapter currently holds and shows the empty layout.
	 */
	void showEmptyView() {
		mAdapter.getList().clear();
		mAdapter.notifyDataSetChanged();
		layout_empty.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the paint's fake-bold flag, so the style changes without swapping the typeface.
	 */
	void switchBoldStyle(RadioButton radioButton, boolean isbold) {
		TextPaint paint = radioButton.getPaint();
		paint.setFakeBoldText(isbold);
	}

	/**
	 * Same guard as the suggestion watcher but with a 600 ms delay, and it reloads history only
	 * while the history tab is checked.
	 */
	protected TextWatcher historyAddrWatcher = new SystemListenerManage.DelayTextWatcher(600) {

		@Override
		protected void onTextChangedComplete() {
			if (radioButton.isChecked()) {
				String s = et_select_address_title.getText().toString().trim();
				if (!isChange) {
					if (mSelectedAddress == null || !s.equals(mSelectedAddress.getAddress())) {
						loadLocalHistoryAddr();
					}
				}
			}
		}

	};

	@Override
	protected void initAddressListListener() {
		mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				String additionaladdress;
				// A null item, for example from a position with no entry, is ignored.
				final Address item = mAdapter.getItem(position);
				if (item != null) {
					additionaladdress = item.getAdditionaladdress();
					// History items need confirmation in a dialog that shows their phone. Cancel
					// leaves the title, mSelectedAddress, the other fields and the map as they
					// were.
					if (item.getFromType() == Address.FromType.HISTORY) {
						Dialog dialog = DialogUtil.createSimpleOkCacelDialog(SelectReceiveAddrActivity.this,
								R.string.ok, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mSelectedAddress = item;
										et_select_address_title.setText(item.getAddress());
										// A confirmed history item prefers its address description
										// for the detail field and falls back to additionaladdress
										// when the description is empty. Other items always use
										// additionaladdress.
										if (!(TextUtils.isEmpty(item.getAddressDesc()))) {
											et_select_address_additionaladdress.setText(item.getAddressDesc());
										} else {
											et_select_address_additionaladdress.setText(item.getAdditionaladdress());
										}
										et_select_receiveaddr_name.setText(item.getContact());
										et_select_receiveaddr_phone.setText(item.getMobilePhone());
										layout_map.setVisibility(View.VISIBLE);
										// The item's lat/lon become the last known position before
										// the map is animated there.
										mLastRrkdPosition = new RrkdLatLng(item.getLat(), item.getLon());
										animateMapStatusByLL(new LatLng(mLastRrkdPosition.latitude,
												mLastRrkdPosition.longitude));
									}
								}, R.string.cancel, new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}

								}, String.format(getString(R.string.hint_format_string), item.getMobilePhone()),
								R.string.hint_title_string);
						dialog.show();
					} else {
						mSelectedAddress = item;
						et_select_address_title.setText(item.getAddress());
						et_select_address_additionaladdress.setText(additionaladdress);
						et_select_receiveaddr_name.setText(item.getContact());
						et_select_receiveaddr_phone.setText(item.getMobilePhone());
						layout_map.setVisibility(View.VISIBLE);
						mLastRrkdPosition = new RrkdLatLng(item.getLat(), item.getLon());
						animateMapStatusByLL(new LatLng(mLastRrkdPosition.latitude, mLastRrkdPosition.longitude));
					}
				}
			}
		});
	}

	/**
	 * The parent fills the address fields; this adds the contact and phone. A null address leaves
	 * the name and phone as they are.
	 */
	@Override
	protected void setSelectedAddressInfo(Address selectedAddress) {
		super.setSelectedAddressInfo(selectedAddress);
		if (selectedAddress != null) {
			et_select_receiveaddr_name.setText(selectedAddress.getContact());
			et_select_receiveaddr_phone.setText(selectedAddress.getMobilePhone());

		}
	}

	/**
	 * Offers a clipboard number only when the phone field is empty. The first clip item must be
	 * exactly 11 digits: "12345678901" qualifies, while "123-4567-8901" fails isDigitsOnly.
	 */
	@Override
	protected void showClipTextDialog() {
		String num = et_select_receiveaddr_phone.getText().toString();
		if (TextUtils.isEmpty(num)) {
			ClipboardManager myClipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
			if (myClipboard.hasPrimaryClip()) {
				final CharSequence txt = myClipboard.getPrimaryClip().getItemAt(0).getText();
				final ClipboardManager clip = myClipboard;
				if (txt != null && TextUtils.isDigitsOnly(txt) && txt.length() == 11) {

					DialogUtil.createSimpleOkCacelDialog(this, R.string.ensure, new View.OnClickListener() {
						/**
						 * Called when a view has been clicked.
						 * 
						 * @param v
						 *            The view that was clicked.
						 */
						@Override
						public void onClick(View v) {
							et_select_receiveaddr_phone.setText(txt);
						}
					}, R.string.cancel, new View.OnClickListener() {
						/**
						 * Called when a view has been clicked.
						 * 
						 * @param v
						 *            The view that was clicked.
						 */
						@Override
						public void onClick(View v) {
							// Cancel replaces the clipboard with "--", which fails the digit
							// check, so the same number is not offered again.
							clip.setPrimaryClip(ClipData.newPlainText(null, "--"));
						}
					}, getString(R.string.send_phone_clip, txt), R.string.tips).show();

				}
			}
		}
	}

	/**
	 * 读取历史地址
	 */
	@Override
	protected void loadLocalHistoryAddr() {
		// Hides the map while the list is shown. The request sends all four current inputs as the
		// query, with an empty fifth argument.
		layout_map.setVisibility(View.GONE);
		String contact = et_select_receiveaddr_name.getText().toString().trim();
		String mobile = et_select_receiveaddr_phone.getText().toString().trim();
		String address = et_select_address_title.getText().toString().trim();
		String addressDetails = et_select_address_additionaladdress.getText().toString().trim();

		BusOrderAddrsTask busOrderAddrsTask = new BusOrderAddrsTask(contact, mobile, address, addressDetails, "");

		busOrderAddrsTask.setCallback(new RrkdHttpResponseHandler<List<Address>>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(List<Address> addresses) {

						// The list is cleared and refilled in place, so the adapter is always
						// given the same list object.
						mHistoryAddrs.clear();
						mHistoryAddrs.addAll(addresses);

						mAdapter.setList(mHistoryAddrs);
						notifyDataSetChanged();

						// An empty result switches to the nearby tab. If that tab was not already
						// checked, the group listener then runs searchSuggestion with the current
						// title, so the user sees suggestions instead of an empty history.
						if (mHistoryAddrs == null || mHistoryAddrs.size() == 0) {
							radioButton2.setChecked(true);

						} else {
							radioButton.setChecked(true);
						}
					}

					@Override
					public void onFailure(int statusCode, String error) {
						ToastUtil.showToast(SelectReceiveAddrActivity.this, "曾用地址请求失败");
						// A failed history request also falls back to the nearby tab.
						radioButton2.setChecked(true);

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
		busOrderAddrsTask.sendPost(this);
	}

	/**
	 * Hides the map. An empty keyword shows the empty view without any request.
	 */
	@Override
	protected void searchSuggestion(String city, String keywork) {
		layout_map.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(keywork)) {
			LbsMapUtils.suggestionSearch(this, city, keywork, new LbsMapUtils.OnRrkdSuggestionSearchListener() {

				@Override
				public void onSuggestionSearchFail(int rCode) {
					ToastUtil.showToast(SelectReceiveAddrActivity.this, "输入提示获取失败");

				}

				@Override
				public void onSuggestionSearched(final List<Address> addresses) {

					// Hides the empty view, then checks the nearby tab before the list is swapped.
					// If the tab was not checked yet, its listener starts one more search.
					layout_empty.setVisibility(View.GONE);
					radioButton2.setChecked(true);
					mNearbyAddrs.clear();
					mNearbyAddrs.addAll(addresses);
					mAdapter.setList(mNearbyAddrs);
					notifyDataSetChanged();
				}
			});

		} else {
			showEmptyView();
		}

	}

	@Override
	protected void finishForResult() {
		// An address must have been picked and the title must not be blank; otherwise the
		// "请选择正确的地址" toast is shown and nothing else is checked.
		if (mSelectedAddress != null
				&& !TextUtils.isEmpty(et_select_address_title.getText().toString().trim())) {
			hideKeyBord();

			Intent intent = getIntent();

			String address = et_select_address_title.getText().toString().trim();
			String addressDetails = et_select_address_additionaladdress.getText().toString().trim();
			String contact = et_select_receiveaddr_name.getText().toString().trim();
			String mobile = et_select_receiveaddr_phone.getText().toString().trim();
			// The contact is checked against the class pattern: "张三" or "Tom2" pass, while "Li
			// Lei" fails because of the space.
			Matcher m = pattern.matcher(contact);

			if (TextUtils.isEmpty(contact)) {
				showToast("请正确输入收货人姓名");
			} else if (m.matches()) {
				// The contact is written into mSelectedAddress before the phone is checked, so it
				// stays set even if the phone check then fails.
				mSelectedAddress.setContact(contact);
				if (TextUtils.isEmpty(mobile)) {
					showToast("请正确输入收货人电话");
				} else if (mobile.length() != 11 || !mobile.startsWith("1")) {
					showToast("联系人手机号码格式错误");
				} else {
					mSelectedAddress.setMobilePhone(mobile);

					// Blank detail or title inputs do not overwrite the values the selected
					// address already holds.
					if (!TextUtils.isEmpty(addressDetails)) {
						mSelectedAddress.setAdditionaladdress(addressDetails);
					}
					if (!TextUtils.isEmpty(address)) {
						mSelectedAddress.setAddress(address);
					}

					// The result goes back in the activity's own starting intent, with the address
					// as the extra.
					intent.putExtra("extra_result_key", mSelectedAddress);

					setResult(RESULT_OK, intent);
					finish();
				}
			} else {

				showToast("联系人姓名不能包含特殊字符");
			}
		} else {
			showToast("请选择正确的地址");
		}
	}

	@Override
	public void onClick(View v) {
		// The speech result replaces the title and puts the cursor at its end. That text change
		// also triggers the delayed watchers, which reload the list.
		switch (v.getId()) {
		case R.id.iv_speech:
			SpeechDialog dialog = new SpeechDialog(this);
			dialog.setInputResultListener(new SpeechDialog.InputResultListener() {

				@Override
				public void parseResult(String requestString) {
					et_select_address_title.setText(requestString);
					et_select_address_title.setSelection(requestString.length());
				}
			});
			dialog.show();
			break;
		case R.id.iv_select_receiveaddr_contact:
			Intent intent = new Intent(SelectReceiveAddrActivity.this, ContactListActivity.class);
			startActivityForResult(intent, REQUEST_CODE_CONTACT);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CONTACT:
			// Only a successful pick with extras is used. The entry under "entry" fills both the
			// name and the phone, replacing what was typed.
			if (resultCode == RESULT_OK && data.getExtras() != null) {
				ContactEntry contactEntry = (ContactEntry) data.getExtras().get("entry");
				if (contactEntry != null) {
					et_select_receiveaddr_name.setText(contactEntry.getName());
					et_select_receiveaddr_phone.setText(contactEntry.getNum());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the application context and a centred, long toast, so the validation messages in
	 * finishForResult stay visible over the keyboard area.
	 */
	@Override
	protected void showToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
