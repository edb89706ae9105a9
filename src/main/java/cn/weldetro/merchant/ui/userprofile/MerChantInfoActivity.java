/*
 * Lets the merchant edit their business name, phone, goods category, city and shop address,
 * prefilled from the logged-in User held by the account manager. initData seeds mAddress from the
 * user's shop location, and the map-loaded callback and initLoad read that state. Address picks
 * from SelectAddressActivity replace mAddress and redraw the map marker; a city pick clears the
 * address field and hides the map. Saving copies the views and mAddress into merChantInfo, then
 * validates the views and posts UpdateMyInfoTask. On success it starts a UserC9Task to store the
 * refreshed User and finishes the screen.
 */
package cn.weldetro.merchant.ui.userprofile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.task.GetGoodsCategoryListTask;
import cn.weldetro.merchant.http.task.UpdateMyInfoTask;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.GoodsCategoryBean;
import cn.weldetro.merchant.model.MerChantInfo;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.ui.address.SelectAddressActivity;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.city.CityListActivity;
import cn.weldetro.merchant.ui.dialog.GoodsCategoryDialog;
import cn.weldetro.merchant.utils.BaiduMapUtil;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.widget.ActionBarLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MerChantInfoActivity extends SimpleActivity {
    /**
     * Kept distinct from REQUEST_ADDRESS (200) so onActivityResult can tell a city pick from an
     * address pick.
     */
    private static final int REQUEST_CODE_CITY_RESULT = 1;
    /**
     * Request body for UpdateMyInfoTask. categoryId is written only when the category dialog is
     * confirmed; the other fields are written by fillMerChantInfo at save time.
     */
    private MerChantInfo merChantInfo;
    private EditText etName;
    private EditText etMobile;
    private TextView tvCategory;
    private TextView tvCity;
    private MapView mMapView;
    private TextView tvAddress;
    /**
     * The address that is shown, drawn on the map and sent on save. It starts empty, is seeded
     * from the shop location, and is replaced only by a non-null picked address.
     */
    private Address mAddress = new Address();

    /**
     * Used both by the address field click and by the dialog that checkMerChantInfo opens, so both
     * results land in the same onActivityResult branch.
     */
    private final int REQUEST_ADDRESS = 200;

    private User mUser;
    private User.ShopLocationBean shopLocation;

    @Override
    protected void initData() {
        mUser = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
        merChantInfo = new MerChantInfo();
        shopLocation =  mUser.getShopLocation();
        // Without a shop location, mAddress keeps its default values, and the map marker and saved
        // coordinates come from those defaults.
        if (shopLocation != null){
            mAddress.setLat(shopLocation.getLat());
            mAddress.setLon(shopLocation.getLon());
            mAddress.setAddress(shopLocation.getAddress());
            mAddress.setCity(shopLocation.getCity());
        }
    }

    @Override
    protected View initActionBar() {
        ActionBarLayout actionbar = new ActionBarLayout(this);
        actionbar.setTitle("设置资料");
        actionbar.setLeftImageButton(R.drawable.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fields are copied first so that saveInfo validates and posts a body that reflects the
        // current screen.
        actionbar.setRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillMerChantInfo();
                saveInfo();
            }
        });
        // ARGB colour value with full alpha.
        actionbar.setRightTextButtonTextColor(0xffff884d);

        return actionbar;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_merchant_info);
        // Keeps the keyboard closed on entry even though the screen contains EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tvAddress = ((TextView) findViewById(R.id.tv_merchant_address));
        etName = (EditText) findViewById(R.id.et_merchant_name);
        etMobile = (EditText) findViewById(R.id.et_merchant_mobile);
        tvCategory = (TextView) findViewById(R.id.tv_merchant_category);
        tvCity = (TextView) findViewById(R.id.tv_merchant_city);
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerChantInfoActivity.this, CityListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CITY_RESULT);
            }
        });
        mMapView = (MapView) findViewById(R.id.mv_merchant_map);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        // The marker waits for the map to load and uses whatever coordinates mAddress holds at
        // that moment.
        mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLng latLng = new LatLng(mAddress.getLat(), mAddress.getLon());
                drawCurrentLocationMarker(latLng);
            }
        });

        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGoodsCategoryInfo();
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerChantInfoActivity.this, SelectAddressActivity.class);
                // The picker always gets the city text. It gets the current mAddress only while
                // the address field shows text, so after a city change has cleared the field it
                // starts without the old address.
                intent.putExtra("extra_default_city", tvCity.getText().toString());
                if (mAddress != null && !TextUtils.isEmpty(tvAddress.getText().toString())) {
                    intent.putExtra("extra_default_address", mAddress);
                }
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });
    }

    @Override
    protected void initLoad() {
        if (mUser != null){
            etName.setText(mUser.getBusinessName());
            etMobile.setText(mUser.getMobilePhone());
            tvCategory.setText(mUser.getGoodsCategory());
        }
        if (shopLocation!= null){
            tvAddress.setText(shopLocation.getAddress());
            tvCity.setText(shopLocation.getCity());
        }
    }

    /**
     * The address is the main and additional parts joined with no separator: "No. 5 Road" + "Room
     * 2" gives "No. 5 RoadRoom 2". The coordinates become strings by concatenation with "". The
     * category is not touched here.
     */
    private void fillMerChantInfo() {
        if (merChantInfo == null) {
            merChantInfo = new MerChantInfo();
        }
        merChantInfo.businessName = etName.getText().toString();
        merChantInfo.mobilePhone = etMobile.getText().toString();
        if (mAddress != null) {
            merChantInfo.address = mAddress.getAddress() + mAddress.getAdditionaladdress();
            merChantInfo.city = mAddress.getCity();
            merChantInfo.lon = mAddress.getLon() + "";
            merChantInfo.lat = mAddress.getLat() + "";
        }
    }

    /**
     * Checks the on-screen views, not merChantInfo, in the order name, mobile, category, address,
     * and reports only the first empty one. Trimming makes whitespace-only input count as empty.
     */
    private boolean checkMerChantInfo() {
        if (merChantInfo == null) {
            showToast("请填写完整资料");
            return false;
        }

        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("请输入商户名称");
            return false;
        } else if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            showToast("请输入联系电话");
            return false;
        } else if (TextUtils.isEmpty(tvCategory.getText().toString().trim())) {
            showToast("请选择货物品类");
            return false;
        } else if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            // An empty address names the current city in the message. The dialog's button reopens
            // the address picker with the same extras as the address field click.
            String content = String.format("详细地址“%s”过于模糊，资料保存失败，请完善详细地址！", tvCity.getText().toString().trim());
            DialogUtil.createSimpleOkDialog(MerChantInfoActivity.this, R.string.go_addr_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MerChantInfoActivity.this, SelectAddressActivity.class);
                    intent.putExtra("extra_default_city", tvCity.getText().toString());
                    if (mAddress != null && !TextUtils.isEmpty(tvAddress.getText().toString())) {
                        intent.putExtra("extra_default_address", mAddress);
                    }
                    startActivityForResult(intent, REQUEST_ADDRESS);
                }
            }, content, R.string.tips).show();
            return false;
        }

        return true;
    }

    /**
     * The list is fetched on every category tap. The progress dialog is shown in onStart and
     * removed in onFinish, which covers both outcomes; the picker dialog opens only on success.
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
                showCategoryDialog(goodsCategoryBeen);
            }

            @Override
            public void onFailure(int httpCode, String errStr) {
                showToast(errStr);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
        getGoodsCategoryInfoTask.sendPost(this);
    }

    private void showCategoryDialog(List<GoodsCategoryBean> goodsCategoryBeen) {
        // Preselects the entry whose name matches the shown category, or -1 when none matches.
        int selectIndex = indexOf(tvCategory.getText().toString(), goodsCategoryBeen);
        GoodsCategoryDialog dialog = new GoodsCategoryDialog(this).
                setOnRightButtonListener(new GoodsCategoryDialog.OnRightButtonListener() {
                    @Override
                    public void onRightClick(GoodsCategoryBean goodsCategoryBean) {
                        tvCategory.setText(goodsCategoryBean.getName());
                        // This is the only place categoryId is set. If the user keeps the
                        // prefilled category, merChantInfo keeps its default categoryId while the
                        // view still shows the old name.
                        merChantInfo.categoryId = Integer.valueOf(goodsCategoryBean.getClassID());
                    }
                }).setData(goodsCategoryBeen, selectIndex);
        dialog.show();
    }

    /**
     * Linear search that returns the first match. A null name matches the first null element;
     * otherwise names are compared with equals. For example, "Food" in [Drinks, Food] returns 1,
     * and "Toys" returns -1.
     */
    private int indexOf(String categoryName, List<GoodsCategoryBean> goodsCategoryBeens) {
        if (categoryName == null) {
            for (int i = 0; i < goodsCategoryBeens.size(); i++) {
                if (goodsCategoryBeens.get(i) == null) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < goodsCategoryBeens.size(); i++) {
                if (categoryName.equals(goodsCategoryBeens.get(i).getName())) {
                    return i;
                }
            }
        }

        return -1;
    }

    private void saveInfo() {
        // Nothing is sent when validation fails; checkMerChantInfo has already shown the toast or
        // dialog.
        if (checkMerChantInfo()) {
            UpdateMyInfoTask updateMyInfoTask = new UpdateMyInfoTask(merChantInfo);
            updateMyInfoTask.setCallback(new RrkdHttpResponseHandler<String>() {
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
                public void onSuccess(String s) {
                    // The refetch runs asynchronously while the activity finishes straight away.
                    // Its result is stored through the account manager, so the next opening of
                    // this screen reads the updated User.
                    httpRequestUserInfo();
                    showToast("设置成功");
                    finish();
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    showToast(error_msg);
                }
            });
            updateMyInfoTask.sendPost(this);
        }
    }

    private void httpRequestUserInfo() {
        UserC9Task userC9Task = new UserC9Task();
        userC9Task.setCallback(new RrkdHttpResponseHandler<User>() {

            @Override
            public void onSuccess(User user) {

                RrkdApplication.getInstance().getRrkdAccountManager().saveUser(user);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                showToast(error_msg);
            }
        });
        userC9Task.sendPost(this);
    }


    /**
     * The map is made visible even when nothing is drawn, which undoes the GONE set after a city
     * change. The marker is drawn only for a non-null point while the activity is not finishing.
     */
    private void drawCurrentLocationMarker(LatLng point) {
        mMapView.setVisibility(View.VISIBLE);
        if (!isFinishing() && point != null) {
            BaiduMapUtil.BiaduMapMarker locationMarker = new BaiduMapUtil.BiaduMapMarker(point, R.drawable.ic_guiji_shouhuo, "");
            BaiduMapUtil.drawMarkerCenter(this, mMapView.getMap(), locationMarker, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is tied to the activity lifecycle, so it is released here together with the
        // activity.
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CITY_RESULT:
                if (resultCode == RESULT_OK) {
                    // Clearing the address field makes checkMerChantInfo block saving until a new
                    // address is picked, although mAddress still holds the previous address in the
                    // meantime.
                    String city = data.getStringExtra(CityListActivity.NEARY_REQUEST_CITY_FLAG);
                    //清空地址
                    tvAddress.setText("");
                    //改变城市
                    tvCity.setText(city);
                    //取消地图
                    mMapView.setVisibility(View.GONE);
                }
                break;
            case REQUEST_ADDRESS:
                if (resultCode == RESULT_OK) {
                    Address address = (Address) data.getSerializableExtra("extra_result_key");
                    if (address != null) {
                        if (mAddress != null) {
                            // Carries the previous addressId onto the new address, so the
                            // replacement keeps the same id.
                            address.setAddressId(mAddress.getAddressId());
                        }
                        mAddress = address;
                        tvCity.setText(address.getCity());
                        // Shown with the same main-plus-additional concatenation that
                        // fillMerChantInfo sends.
                        tvAddress.setText(address.getAddress() + address.getAdditionaladdress());
                        LatLng latLng = new LatLng(address.getLat(), address.getLon());
                        //重新定位
                        drawCurrentLocationMarker(latLng);
                    }
                }
                break;
        }
    }
}
