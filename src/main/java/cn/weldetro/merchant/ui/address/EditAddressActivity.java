/*
 * Form for creating or editing one shipping address: a phone field, a city picker, a location
 * picker and a map that marks the chosen point. The isAdd intent flag chooses the title and
 * whether save posts AddAddressTask or SaveAddressTask. The Address in EDIT_ADDRESS, if there is
 * one, fills in the form. City and location choices come back through onActivityResult, which
 * updates the fields, replaces mAddress and redraws the marker. After a successful save the
 * activity finishes without setting a result, and it broadcasts the edited address only outside
 * add mode.
 */
package cn.weldetro.merchant.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.AddAddressTask;
import cn.weldetro.merchant.http.task.SaveAddressTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.ContactEntry;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.city.CityListActivity;
import cn.weldetro.merchant.utils.BaiduMapUtil;
import cn.weldetro.merchant.widget.ActionBarLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends SimpleActivity implements View.OnClickListener {
    public static final String EDIT_ADDRESS = "EDIT_ADDRESS";

    /**
     * This starting instance is replaced in initData by the EDIT_ADDRESS extra, which is null when
     * none is given. It becomes non-null again once a location is picked.
     */
    private Address mAddress = new Address();
    private boolean isAdd = false;
    private EditText etContactPhoneNum;
    private TextView tvCity;
    private TextView tvLocationAddress;
    private MapView mMapView;

    @Override
    protected View initActionBar() {
        ActionBarLayout actionbarLayout = new ActionBarLayout(this);
        // The title reads isAdd, so it matches the intent only if initData has run before this
        // method.
        if (isAdd) {
            actionbarLayout.setTitle("新增发货地址", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            actionbarLayout.setTitle("修改发货地址", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        actionbarLayout.setRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty. This
                // class writes the location text only where mAddress is non-null, so passing the
                // second check means mAddress can take the phone number and the description.
                String inputPhone = etContactPhoneNum.getText().toString().trim();
                String address = tvLocationAddress.getText().toString().trim();
                if (TextUtils.isEmpty(inputPhone)) {
                    ToastUtil.showToast(EditAddressActivity.this, "请输入有效手机号码");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtil.showToast(EditAddressActivity.this, "请设置发货地址信息");
                } else {
                    mAddress.setMobilePhone(inputPhone);
                    // The whole displayed location text, base address plus extra detail, is stored
                    // as the description.
                    mAddress.setAddressDesc(address);
                    if (isAdd) {
                        httpAddAddress();
                    } else {
                        httpEditAddress();
                    }
                }
            }
        });
        actionbarLayout.setRightTextButtonTextColor(0xFFFF884D);
        return actionbarLayout;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Guards against an intent with no extras. isAdd then stays false, so the edit title and
        // SaveAddressTask are used.
        if (intent != null && intent.getExtras() != null) {
            isAdd = intent.getExtras().getBoolean("isAdd", false);
        }
        mAddress = (Address) getIntent().getSerializableExtra(EDIT_ADDRESS);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address_addoredit);
        etContactPhoneNum = (EditText) findViewById(R.id.et_address_addoredit_mobile);
        tvCity = (TextView) findViewById(R.id.tv_address_addoredit_city);
        tvCity.setOnClickListener(this);
        tvLocationAddress = (TextView) findViewById(R.id.tv_address_addoredit_location);
        mMapView = (MapView) findViewById(R.id.mv_address_addoredit_mapview);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // The marker is drawn only after the map reports that it has loaded.
        mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                drawCurrentLocationMarker();
            }
        });
        tvLocationAddress.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // In add mode with no extra, every field stays empty.
        if (mAddress != null) {
            tvCity.setText(mAddress.getCity());
            etContactPhoneNum.setText(mAddress.getMobilePhone());
            tvLocationAddress.setText(mAddress.getAddress() + mAddress.getAddressDesc());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_addoredit_city:
                startActivityForResult(new Intent(this, CityListActivity.class), REQUEST_CODE_CITY_RESULT);
                break;
            case R.id.tv_address_addoredit_location:
                Intent intent = new Intent(this, SelectAddressActivity.class);
                // The city on screen seeds the location picker. The existing address is passed as
                // a starting point only while the location text is non-empty; a city change clears
                // that text, so a new city does not start from the old point.
                intent.putExtra("extra_default_city", tvCity.getText().toString().trim());
                if (mAddress != null && !TextUtils.isEmpty(tvLocationAddress.getText().toString())) {
                    intent.putExtra("extra_default_address", mAddress);
                }
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
        }
    }

    // 添加地址
    private void httpAddAddress() {
        // Posts mAddress as a new address. The response is parsed as JSON only to copy back an
        // addressId; a parse failure is just logged, and the save is still reported as successful.
        AddAddressTask addAddressTask = new AddAddressTask(mAddress);
        addAddressTask.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                try {
                    JSONObject jb = new JSONObject(s);
                    if (jb.has("addressId")) {
                        mAddress.setAddressId(jb.optString("addressId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Receivers of action_filter_address_edit get the updated address under the
                // "address" key, but only when isAdd is false.
                if (!isAdd) {
                    Intent intent = new Intent();
                    intent.setAction("action_filter_address_edit");
                    intent.putExtra("address", mAddress);
                    sendBroadcast(intent);
                }
                ToastUtil.showToast(EditAddressActivity.this, "保存成功");
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                dismissProgressDialog();
                ToastUtil.showToast(EditAddressActivity.this, error);

            }
        });
        addAddressTask.sendPost(this);
    }

    /**
     * Shows the map even when there is no address. Then, unless the activity is finishing, it
     * centres a marker on mAddress's latitude and longitude. The isFinishing check matters because
     * the map-loaded callback can arrive after the activity has begun to close.
     */
    private void drawCurrentLocationMarker() {
        mMapView.setVisibility(View.VISIBLE);
        if (!isFinishing() && mAddress != null) {
            LatLng latLng = new LatLng(mAddress.getLat(), mAddress.getLon());
            BaiduMapUtil.BiaduMapMarker marker = new BaiduMapUtil.BiaduMapMarker(latLng, R.drawable.ic_guiji_fahuodi, "");
            BaiduMapUtil.drawMarkerCenter(this, mMapView.getMap(), marker, true);
        }
    }

    // 修改地址
    private void httpEditAddress() {
        // Same flow as httpAddAddress but posts SaveAddressTask. mAddress keeps the id of the
        // record being changed because the location result handler carries the old id over.
        SaveAddressTask saveAddressTask = new SaveAddressTask(mAddress);
        saveAddressTask.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                try {
                    JSONObject jb = new JSONObject(s);
                    if (jb.has("addressId")) {
                        mAddress.setAddressId(jb.optString("addressId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!isAdd) {
                    Intent intent = new Intent();
                    intent.setAction("action_filter_address_edit");
                    intent.putExtra("address", mAddress);
                    sendBroadcast(intent);
                }
                ToastUtil.showToast(EditAddressActivity.this, "保存成功");
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                dismissProgressDialog();
                ToastUtil.showToast(EditAddressActivity.this, error);
            }
        });
        saveAddressTask.sendPost(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle passed on to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause runs.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before the activity's own teardown runs.
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Separate codes let onActivityResult route each picker's result.
     */
    private final static int REQUEST_CODE_CITY_RESULT = 1;
    private final int REQUEST_CONTACT = 100;
    private final int REQUEST_ADDRESS = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CITY_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = data.getStringExtra(CityListActivity.NEARY_REQUEST_CITY_FLAG);
                    // A new city makes the chosen location invalid, so the location text is
                    // cleared and the map hidden; saving then requires a new location.
                    tvLocationAddress.setText("");
                    tvCity.setText(cityName);
                    mMapView.setVisibility(View.GONE);
                }
                break;
            case REQUEST_CONTACT:
                if (resultCode == RESULT_OK && data.getExtras() != null) {
                    ContactEntry entry = (ContactEntry) data.getExtras().get("entry");
                    if (entry != null) {
                        etContactPhoneNum.setText(entry.getNum().replace("-", ""));
                    }
                }
                break;
            case REQUEST_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked address replaces mAddress but inherits the old id, so an edit
                    // still targets the same record. Its text uses getAdditionaladdress, whereas
                    // initLoad shows getAddressDesc.
                    Address address = (Address) data.getSerializableExtra("extra_result_key");
                    if (address != null) {
                        if (mAddress != null) {
                            address.setAddressId(mAddress.getAddressId());
                        }
                        mAddress = address;
                        if (address != null)
                            tvLocationAddress.setText(address.getAddress() + address.getAdditionaladdress());
                        // The city follows the picked address and overrides any earlier city
                        // choice.
                        tvCity.setText(mAddress.getCity());
                        drawCurrentLocationMarker();
                    }
                }
                break;
        }
    }
}
