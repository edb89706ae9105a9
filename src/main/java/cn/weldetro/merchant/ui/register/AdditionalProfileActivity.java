/*
 * Collects a merchant's business name, phone, goods category, city and map address, then saves
 * them and refreshes the stored user. The category comes from a dialog filled by a network call,
 * while the city and address come back through onActivityResult from CityListActivity and
 * SelectAddressActivity. mAddress is shared state: it starts as the current location fix, is
 * replaced by each picked address, feeds the map marker and is copied into merChantInfo on submit.
 * A successful save chains into a user-info request, and that request's outcome always ends by
 * opening the main activity.
 */
package cn.weldetro.merchant.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.http.task.GetGoodsCategoryListTask;
import cn.weldetro.merchant.http.task.SaveMyInfoTask;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.GoodsCategoryBean;
import cn.weldetro.merchant.model.MerChantInfo;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.ui.address.SelectAddressActivity;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.city.CityListActivity;
import cn.weldetro.merchant.ui.dialog.GoodsCategoryDialog;
import cn.weldetro.merchant.utils.BaiduMapUtil;
import cn.weldetro.merchant.utils.DataHelper;
import cn.weldetro.merchant.widget.ActionBarLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 完善商家资料
 */
public class AdditionalProfileActivity extends SimpleActivity implements View.OnClickListener {

    /**
     * Request code for SelectAddressActivity; it must differ from REQUEST_CODE_CITY_RESULT (1) so
     * onActivityResult can tell the two results apart.
     */
    private final int REQUEST_ADDRESS = 200;

    private static final int REQUEST_CODE_CITY_RESULT = 1;  // 选择区域页面返回结果

    private EditText et_additional_name;
    private EditText etPhone;
    private TextView tvCategory;
    private TextView tvCity;
    private TextView tvAddress;
    private MapView mMapView;

    /**
     * Request body for SaveMyInfoTask; fillMerChantInfo overwrites its text and location fields on
     * each submit, while the category dialog sets categoryId.
     */
    private MerChantInfo merChantInfo = new MerChantInfo();
    /**
     * Address used for the marker and the save; it starts as the location manager's current
     * address, can be null, and is replaced only by a non-null result from the address picker.
     */
    private Address mAddress;

    @Override
    protected void initData() {
        mAddress = RrkdApplication.getInstance().getRrkdLocationManager().getCurrentAddress();
    }

    @Override
    protected View initActionBar() {
        ActionBarLayout actionbarLayout = new ActionBarLayout(this);
        actionbarLayout.setTitle("完善商家资料");
        actionbarLayout.setLeftImageButton(R.drawable.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionbarLayout.setRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSubmit();
            }
        });
        actionbarLayout.setRightTextButtonTextColor(0xFFFF884D);
        return actionbarLayout;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_additional_profile);
        et_additional_name = (EditText) findViewById(R.id.et_additional_name);
        etPhone = (EditText) findViewById(R.id.et_additional_phone);

        tvCategory = (TextView) findViewById(R.id.tv_additional_category);
        tvCity = (TextView) findViewById(R.id.tv_additional_city);
        tvAddress = (TextView) findViewById(R.id.tv_additional_address);
        mMapView = (MapView) findViewById(R.id.mv_additional_map);

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        // The marker is drawn only once the map has loaded, and only when a starting address
        // exists.
        mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mAddress != null) {
                    LatLng latLng = new LatLng(mAddress.getLat(), mAddress.getLon());
                    drawCurrentLocationMarker(latLng);
                }
            }
        });

        tvCategory.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_additional_category:
                requestGoodsCategoryInfo();
                break;
            case R.id.tv_additional_city:
                startActivityForResult(new Intent(this, CityListActivity.class), REQUEST_CODE_CITY_RESULT);
                break;
            case R.id.tv_additional_address:
                Intent intent = new Intent(this, SelectAddressActivity.class);
                // The picker receives whatever city text is shown, including an empty string when
                // no city has been chosen.
                intent.putExtra("extra_default_city", tvCity.getText().toString());
                // The current address is offered as a default only while the address field shows
                // text; picking a new city clears that field, so a stale address from another city
                // is not passed on.
                if (mAddress != null && !TextUtils.isEmpty(tvAddress.getText().toString())) {
                    intent.putExtra("extra_default_address", mAddress);
                }
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            default:
                break;
        }
    }

    /**
     * The progress dialog is dismissed in onFinish on every path, since onFailure does not close
     * it itself; the extra dismiss in onSuccess comes before the dialog is shown.
     */
    private void requestGoodsCategoryInfo() {
        GetGoodsCategoryListTask getGoodsCategoryInfoTask = new GetGoodsCategoryListTask();
        getGoodsCategoryInfoTask.setCallback(new RrkdHttpResponseHandler<List<GoodsCategoryBean>>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<GoodsCategoryBean> goodsCategoryBeen) {
                dismissProgressDialog();
                showCategoryDialog(goodsCategoryBeen);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                showToast(errMessage);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
        getGoodsCategoryInfoTask.sendPost(this);
    }

    /**
     * Recreates the info object if it is null, then copies the form and address into it; when
     * mAddress is null the address, city and coordinates keep their earlier values.
     */
    private void fillMerChantInfo() {
        if (merChantInfo == null) {
            merChantInfo = new MerChantInfo();
        }
        merChantInfo.mobilePhone = etPhone.getText().toString();
        merChantInfo.businessName = et_additional_name.getText().toString();
        if (mAddress != null) {
            // Street address and additional detail are joined with no separator, so "Road 1" +
            // "Room 2" becomes "Road 1Room 2"; this matches the text shown in tvAddress.
            merChantInfo.address = mAddress.getAddress() + mAddress.getAdditionaladdress();
            merChantInfo.city = mAddress.getCity();
            // Coordinates are sent as strings built by concatenation, e.g. a longitude of 121.5
            // becomes "121.5".
            merChantInfo.lon = "" + mAddress.getLon();
            merChantInfo.lat = "" + mAddress.getLat();
        }
    }

    private void showCategoryDialog(List<GoodsCategoryBean> list) {
        // Preselects the category whose name matches the label shown, or passes -1 when none
        // matches, such as the first time the dialog opens.
        int index = indexOf(tvCategory.getText().toString(), list);
        GoodsCategoryDialog dialog = new GoodsCategoryDialog(this).setOnRightButtonListener(new GoodsCategoryDialog.OnRightButtonListener() {
            @Override
            public void onRightClick(GoodsCategoryBean categoryBean) {
                tvCategory.setText(categoryBean.getName());
                merChantInfo.categoryId = Integer.valueOf(categoryBean.getClassID());
            }
        }).setData(list, index);
        dialog.show();
    }

    //检测输入
    private void clickSubmit() {
        // Fields are filled before validation so the name and phone checks read the trimmed-free
        // raw text just copied from the inputs.
        fillMerChantInfo();
        if (TextUtils.isEmpty(merChantInfo.businessName)) {
            showToast("请输入商户名称");
            return;
        }
        if (TextUtils.isEmpty(merChantInfo.mobilePhone)) {
            showToast("请输入联系电话");
            return;
        }
        // Category and address are checked by their visible labels, not by categoryId or mAddress;
        // an address label cleared by a city change therefore blocks submission until an address
        // is picked again.
        if (TextUtils.isEmpty(tvCategory.getText().toString().trim())) {
            showToast("请选择货物品类");
            return;
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            showToast("请输入详细地址");
            return;
        }

        SaveMyInfoTask saveMyInfoTask = new SaveMyInfoTask(merChantInfo);
        // The progress dialog shown here stays open on success and is closed only by
        // httpRequestUserInfo's onFinish, so the user sees one continuous wait across both
        // requests.
        saveMyInfoTask.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(String s) {
                httpRequestUserInfo();
                // Clears the stored verified flag after a save; this runs right after the
                // user-info request is sent, not after it returns.
                DataHelper.setBooleanSF(AdditionalProfileActivity.this, "sp_verified_boolean", false);  // 标记为未通过状态
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                dismissProgressDialog();
                showToast(errMessage);
            }
        });
        saveMyInfoTask.sendPost(this);
    }

    private void httpRequestUserInfo() {
        UserC9Task task = new UserC9Task();
        // The fetched User replaces the stored one, but keeps the user name and token from the
        // session's current user. On failure the account is cleared, and both paths open the main
        // activity.
        task.setCallback(new RrkdHttpResponseHandler<User>() {
            @Override
            public void onSuccess(User result) {
                RrkdAccountManager accountManager = RrkdApplication.getInstance().getRrkdAccountManager();
                result.setUserName(accountManager.getUser().getUserName());
                result.setToken(accountManager.getUser().getToken());
                accountManager.setUserUploadGtId(result);
                accountManager.setUser(result);
                AppController.startMainActivity(AdditionalProfileActivity.this.ATHIS);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                RrkdApplication.getInstance().getRrkdAccountManager().clearAccount();
                AppController.startMainActivity(AdditionalProfileActivity.this.ATHIS);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        task.sendPost(this);
    }

    private void drawCurrentLocationMarker(LatLng positon) {
        // Skips drawing when the activity is finishing or no position is given.
        if (isFinishing() || positon == null)
            return;
        BaiduMapUtil.BiaduMapMarker marker = new BaiduMapUtil.BiaduMapMarker(positon, R.drawable.ic_guiji_shouhuo, "");
        BaiduMapUtil.drawMarkerCenter(this, mMapView.getMap(), marker, true);
    }

    /**
     * The MapView's pause, resume, destroy and state-saving calls follow the activity's lifecycle,
     * which Baidu's MapView requires.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 城市列表
            case REQUEST_CODE_CITY_RESULT:
                if (resultCode == RESULT_OK) {
                    String cityName = data.getStringExtra(CityListActivity.NEARY_REQUEST_CITY_FLAG);
                    // Choosing a city clears the address label and hides the map, but mAddress
                    // keeps the old value; the empty label is what forces a new address pick
                    // before saving.
                    tvAddress.setText("");
                    tvCity.setText(cityName);
                    mMapView.setVisibility(View.GONE);
                }
                break;
            case REQUEST_ADDRESS:
                if (resultCode == RESULT_OK) {
                    Address address = (Address) data.getSerializableExtra("extra_result_key");
                    if (address != null) {
                        if (mAddress != null) {
                            // The new address keeps the previous address ID, so the save refers to
                            // the same address record.
                            address.setAddressId(mAddress.getAddressId());
                        }
                        mAddress = address;
                        tvCity.setText(address.getCity());
                        tvAddress.setText(address.getAddress() + address.getAdditionaladdress());
                        mMapView.setVisibility(View.VISIBLE);
                        LatLng latLng = new LatLng(address.getLat(), address.getLon());
                        drawCurrentLocationMarker(latLng);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * First index whose name equals categoryName, or -1; a null categoryName matches a null
     * element, otherwise every element must be non-null or getName() throws.
     */
    private int indexOf(String categoryName, List<GoodsCategoryBean> list) {
        if (categoryName == null) {
            for (int i = 0; i < list.size(); i++)
                if (list.get(i) == null)
                    return i;
        } else {
            for (int i = 0; i < list.size(); i++)
                if (categoryName.equals(list.get(i).getName()))
                    return i;
        }
        return -1;
    }
}
