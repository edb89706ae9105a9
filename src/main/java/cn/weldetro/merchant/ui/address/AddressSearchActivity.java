/*
 * Lets the user pick a delivery address. Typing in the title field runs a suggestion search in the
 * current city, while a blank field lists locally stored history addresses. Tapping a result fills
 * both fields, enables save and shows a marker on a small map with gestures off. The city comes
 * from the intent, the default address or a one-shot location fix, and the action bar button can
 * replace it through CityListActivity. The chosen Address goes back under EXTRA_RESULT_KEY from
 * either the save button or the keyboard Done action. The code relies on initData running before
 * initActionBar, since the action bar reads mTitle and mSelectedCity, and on initView running
 * before initLoad, which reads the title field.
 */
package cn.weldetro.merchant.ui.address;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.map.LbsMapUtils;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.session.RrkdLocalHistoryAddrManager;
import cn.weldetro.merchant.session.RrkdLocationManager;
import cn.weldetro.merchant.ui.adapter.AddressAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.city.CityListActivity;
import cn.weldetro.merchant.utils.BaiduMapUtil;
import cn.weldetro.merchant.utils.SystemListenerManage;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;
import cn.weldetro.merchant.widget.ClearableEditText;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * 收货地址搜索
 */
@Deprecated
public class AddressSearchActivity extends SimpleActivity implements View.OnClickListener {
    //标题
    public static final String EXTRA_TITLE = "extra_title";
    //添加默认城市
    public static final String EXTRA_DEFAULT_CITY = "extra_default_city";
    //添加默认地址
    public static final String EXTRA_DEFAULT_ADDRESS = "extra_default_address";
    //收货地址的KEY值
    public static final String EXTRA_RESULT_KEY = "extra_result_key";

    /**
     * onActivityResult matches this code to handle the city picked in CityListActivity.
     */
    private static final int REQUEST_CODE_CITY_RESULT = 1;// 城市选择

    //标题
    private String mTitle;
    //显示键盘
    private boolean mShowKeyBoard = true;
    /**
     * City passed to the suggestion search. It is set from the intent, the default address or a
     * location result, and search() overwrites it with the action bar button text.
     */
    private String mSelectedCity;
    //选择出的结果地址
    private Address mSelectedAddress;
    //默认地址
    private Address mDefaultAddress;

    private View layout_empty;
    private RecyclerView mRecyclerView;
    private InputMethodManager mInputMethodManager;

    private ActionBarLayout mActionBarLayout;
    private TextView mTvSearchTitle;
    private ClearableEditText et_address_title;
    private ClearableEditText et_address_additionaladdress;
    private Button btn_address_search_save;
    /**
     * Mirrors the title field's focus. While false, notifyDataSetChanged hides both the list and
     * the empty view.
     */
    private boolean isFocus;


    private AddressAdapter mAdapter;
    /**
     * Trimmed keyword of the last request sent. The suggestion callback compares it with the field
     * to detect a response that no longer matches.
     */
    private String mCurrentSearchKey;
    private ClipboardManager mClipboardManager;

    private ClearableEditText.ClearableOnFocusChangeListener mFocusChangeListener = new ClearableEditText.ClearableOnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            isFocus = hasFocus;
            // Visibility is re-evaluated right away, so gaining focus reveals the current list and
            // losing it hides the list.
            notifyDataSetChanged();
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes Done. Other actions return false and get the default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                finishForResult();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Unlike the save button, this path does not copy the additional-address field into the
     * result.
     */
    private void finishForResult() {
        if (mSelectedAddress == null) {
            ToastUtil.showToast(AddressSearchActivity.this, "请输入正确的位置");
        } else {
            hideKeyBord();
            // The launching intent is reused, so its original extras go back together with the
            // result.
            Intent intent = getIntent();
            intent.putExtra(EXTRA_RESULT_KEY, mSelectedAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private MapView mMapView;
    private View layout_map;

    private TextWatcher watcher = new SystemListenerManage.SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke starts a search, and setText calls made by this class trigger one
            // too.
            search(s.toString());
        }
        public void afterTextChanged(Editable s) {
           // This only disables save. Save is enabled again only by tapping a result or by loading
           // a default address.
           if(TextUtils.isEmpty(et_address_title.getText().toString())){
               btn_address_search_save.setEnabled(false);
           }
        }
    };

    private void search(String key) {
        // Any typing hides the map, since its marker belongs to the previous selection.
        closeMapLayout();
        String txtRight = null;
        if (mActionBarLayout != null) {
            txtRight = mActionBarLayout.getRightTextButotn().getText().toString();
        }
        // A whitespace-only key counts as empty. For example, "   " shows the history list rather
        // than searching.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            mTvSearchTitle.setText("曾用地址");
            RrkdLocalHistoryAddrManager historyAddrManager = RrkdLocalHistoryAddrManager.getInstance(this);
            List<Address> list = historyAddrManager.getHistoryList();
            // The history list is reversed in place before it is shown.
            Collections.reverse(list);
            mAdapter.setList(list);
            notifyDataSetChanged();
        } else {
            // The button text becomes the search city unless it is the placeholder or empty. This
            // is how a city picked in CityListActivity reaches the next search.
            if (txtRight != null && !txtRight.equals("选择城市") && !txtRight.equals("")) {
                mSelectedCity = txtRight;
            }
            // The key is trimmed, so " abc " searches "abc" and is stored as "abc" for the
            // stale-response check.
            searchSuggestion(mSelectedCity, key.trim());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the touched view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyBord();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch falls outside its window bounds.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The inequalities are strict, so a touch exactly on an edge counts as outside. For
            // example, with left 0 and width 300, x 150 keeps the keyboard and x 320 hides it.
            if ((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom)) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(EXTRA_TITLE);
            mSelectedCity = intent.getStringExtra(EXTRA_DEFAULT_CITY);
            mDefaultAddress = (Address) intent.getSerializableExtra(EXTRA_DEFAULT_ADDRESS);
        }
        // 没有默认地址时显示键盘
        mShowKeyBoard = (mDefaultAddress == null);
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The city falls back in order: intent extra, then the default address's city, then an
        // asynchronous location fix.
        if (TextUtils.isEmpty(mSelectedCity)) {
            if (mDefaultAddress != null) {
                mSelectedCity = mDefaultAddress.getCity();
            } else {
                RrkdLocationManager.getInstance(getApplicationContext()).startOnceLocation(this, new RrkdLocationManager.CurrentLocationListener() {
                    @Override
                    public void onLocationStarted() {
                    }
                    @Override
                    public void onLocationResult(Address address) {
                        // Only the field is updated. The action bar text set in initActionBar does
                        // not change here.
                        mSelectedCity = address.getCity();
                    }
                    @Override
                    public void onLocationFinished() {
                    }
                });
            }
        }
    }

    private void searchSuggestion(String city, String keywork) {
        // The key is recorded before the request, so the callback can compare it with the field's
        // text at response time.
        mCurrentSearchKey = keywork;
        LbsMapUtils.suggestionSearch(this, city, keywork, new LbsMapUtils.OnRrkdSuggestionSearchListener() {
            @Override
            public void onSuggestionSearched(List<Address> addresses) {
                // 显示结果；若搜索关键字在响应前已变化，则重新搜索
                mTvSearchTitle.setText("查询结果");
                // The adapter's list is refilled in place instead of being replaced.
                mAdapter.getList().clear();
                mAdapter.getList().addAll(addresses);
                notifyDataSetChanged();
                // For example, if "ab" is requested and the user has typed "abc" before the reply,
                // the "ab" results show briefly and "abc" is searched. This repeats until the
                // field matches the last key.
                if (!et_address_title.getText().toString().trim().equals(mCurrentSearchKey)) {
                    search(et_address_title.getText().toString());
                }
            }
            @Override
            public void onSuggestionSearchFail(int rCode) {
                // On failure the previous list stays on screen.
                ToastUtil.showToast(AddressSearchActivity.this, "输入提示获取失败");
            }
        });
    }


    @Override
    protected View initActionBar() {
        mActionBarLayout = new ActionBarLayout(this);
        // With a title, the right button shows the city or the placeholder text, and either one
        // opens CityListActivity. Without a title, a default title is used and no right button is
        // set here.
        if (!TextUtils.isEmpty(mTitle)) {
            mActionBarLayout.setTitle(mTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (!TextUtils.isEmpty(mSelectedCity)) {
                mActionBarLayout.setRightTextButton(mSelectedCity, R.drawable.icon_chengshi, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressSearchActivity.this, CityListActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_CITY_RESULT);
                    }
                });
            } else {
                mActionBarLayout.setRightTextButton("选择城市", R.drawable.icon_chengshi, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddressSearchActivity.this, CityListActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_CITY_RESULT);
                    }
                });
            }

        } else {
            mActionBarLayout.setTitle("收货地址", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        return mActionBarLayout;
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_address);

        layout_empty = findViewById(R.id.layout_empty);
        mTvSearchTitle = (TextView)findViewById(R.id.tv_address_search_title);
        et_address_title = (ClearableEditText) findViewById(R.id.et_address_title);
        et_address_additionaladdress = (ClearableEditText) findViewById(R.id.et_address_additionaladdress);
        btn_address_search_save = (Button) findViewById(R.id.btn_address_search_save);
        // Save submits the current selection through onClick.
        btn_address_search_save.setOnClickListener(this);
        initAddressList();
        initMap();
        // The watcher is attached before the default text is set below, so that setText also runs
        // a search.
        et_address_title.addTextChangedListener(watcher);
        et_address_title.setClearableOnFocusChangeListener(mFocusChangeListener);
        et_address_title.setOnEditorActionListener(mOnEditorActionListener);

        // The keyboard is forced up only when there is no default address. The 200 ms delay
        // follows the focus request, as the existing note requires.
        if (mShowKeyBoard) {

                if (!TextUtils.isEmpty(et_address_title.getText().toString())) {
                    et_address_title.setSelection(et_address_title.getText().toString().length());
                }
                // 焦点一定要got到EditText上后，再延迟一会再显示键盘
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInputMethodManager != null) {
                            et_address_title.requestFocus();
                            mInputMethodManager.showSoftInput(et_address_title,InputMethodManager.SHOW_FORCED);
                        }
                    }
                },200);
        }

        // A default address is preselected, so save works without tapping a result.
        if(mDefaultAddress!=null){
            et_address_title.setText(mDefaultAddress.getAddress());
            et_address_additionaladdress.setText(mDefaultAddress.getAdditionaladdress());
            mSelectedAddress = mDefaultAddress;
            btn_address_search_save.setEnabled(true);
        }
    }

    //初始化或刷新收货地址列表
    private void initAddressList() {
        mRecyclerView = (RecyclerView) findViewById(R.id.view_address_listview);
        mRecyclerView.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is created only once, so calling this again rebinds the listeners without
        // losing the list.
        if (mAdapter == null) {
            mAdapter = new AddressAdapter(AddressSearchActivity.this);
        }
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null item is ignored, leaving the selection and the fields unchanged.
                if (mAdapter.getItem(position) != null) {
                    mSelectedAddress = mAdapter.getItem(position);
                    // This setText fires the watcher, whose search hides the map and starts a new
                    // suggestion request. The map must therefore be made visible afterwards, as
                    // done below.
                    et_address_title.setText(mAdapter.getItem(position).getAddress());
                    et_address_additionaladdress.setText(mAdapter.getItem(position).getAdditionaladdress());
                    btn_address_search_save.setEnabled(true);
                    layout_map.setVisibility(View.VISIBLE);
                    drawCurrentLocationMarker();
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                if (mAdapter.getItem(position) != null) {
                    // A long press copies the address text and returns true, so the tap is not
                    // also handled as a click.
                    onClickCopy(mAdapter.getItem(position).getAddress());
                    return true;
                }
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void initMap() {
        layout_map = findViewById(R.id.layout_map);
        // The map starts hidden and is shown only after a result is tapped.
        layout_map.setVisibility(View.GONE);

        mMapView = (MapView) findViewById(R.id.mapView);

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // All gestures are off, so the map serves only as a static preview of the marker.
        mMapView.getMap().getUiSettings().setAllGesturesEnabled(false);
        mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Once the map loads, a marker is drawn for whatever is selected at that moment,
                // such as the default address.
                drawCurrentLocationMarker();
            }
        });
    }

    @Override
    protected void initLoad() {
        // The first search uses the field's current text, so a blank field shows the history list.
        search(et_address_title.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume, pause and destroy calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy.
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            List<Address> list = mAdapter.getList();
            // The cases are: unfocused hides both views; focused with results shows the list;
            // focused with no results shows the empty view only when the trimmed field has text.
            if (isFocus) {
                if (list.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    // 如果输入的搜索关键字为空，则隐藏“查询无结果”页面
                    // 否则显示“查询无结果”页面
                        if (TextUtils.isEmpty(et_address_title.getText().toString().trim())) {
                            layout_empty.setVisibility(View.GONE);
                     } else {
                            layout_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isFocus) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    layout_empty.setVisibility(View.GONE);
                }
            } else {
                mRecyclerView.setVisibility(View.GONE);
                layout_empty.setVisibility(View.GONE);
            }
        }
    }


    // 在地图上显示选中地址的Marker
    private void drawCurrentLocationMarker() {
        // This returns early while the activity is finishing or when nothing is selected, for
        // example when the map loads with no default address.
        if (isFinishing() || mSelectedAddress==null) {
            return;
        }
        // The marker is placed at the selected address's latitude and longitude.
        LatLng latLng = new LatLng(mSelectedAddress.getLat(), mSelectedAddress.getLon());
        BaiduMapUtil.BiaduMapMarker marker = new BaiduMapUtil.BiaduMapMarker(latLng, R.drawable.ic_guiji_shouhuo, "");
        BaiduMapUtil.drawMarkerCenter(AddressSearchActivity.this, mMapView.getMap(), marker, true);
    }

    // 关闭地图
    private void closeMapLayout() {
        layout_map.setVisibility(View.GONE);
    }


    /**
     * 复制文本内容
     */
    private void onClickCopy(String text) {
        // The copied text replaces the clipboard contents, and a toast confirms the copy.
        mClipboardManager.setText(text);
        showToast("复制成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_address_search_save:
                // The additional address is overwritten only when the field is non-empty, so
                // clearing the field keeps the value already on the selection.
                if(!TextUtils.isEmpty(et_address_additionaladdress.getText().toString())){
                    mSelectedAddress.setAdditionaladdress(et_address_additionaladdress.getText().toString());
                }
                // A fresh Intent is used here, unlike finishForResult, so the launch extras are
                // not returned.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_KEY, mSelectedAddress);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                   Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CITY_RESULT:
                // A cancelled pick leaves the city unchanged.
                if (resultCode == RESULT_OK) {
                    String cityName = data.getStringExtra(CityListActivity.NEARY_REQUEST_CITY_FLAG);
                    if (cityName != null) {
                        // Only the button text and its listener are replaced. search() then reads
                        // the new text into mSelectedCity the next time the user types.
                        mActionBarLayout.setRightTextButton(cityName, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AddressSearchActivity.this, CityListActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_CITY_RESULT);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

}
