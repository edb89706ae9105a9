/*
 * Shows the user's saved addresses, fetched from the server, and lets the user pick one, add one,
 * edit one or delete one; the picked Address goes back to the caller under EXTRA_CHOOSE_ADDRESS.
 * initData reads any preselected address from the intent, initView binds two adapters to the
 * backing lists, and initLoad calls httpAddress, which refills the lists and shows or hides the
 * sections and the empty view. Adding and editing both open EditAddressActivity with request code
 * 2000, and the list is reloaded on each return. The action-bar button switches the service
 * adapter into edit mode, where a row's edit control deletes the address instead of opening the
 * editor.
 */
package cn.weldetro.merchant.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.task.DeleteAddressTask;
import cn.weldetro.merchant.http.task.GetAddressListTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.base.BaseBean;
import cn.weldetro.merchant.ui.adapter.ChooseAddressAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.widget.ActionBarLayout;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 地址选择
 */
@Deprecated
public class ChooseAddressActivity extends SimpleActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemChildClickListener {

    private RecyclerView mAddressRecycler;
    private RecyclerView mAddressUnRecycler;
    private ChooseAddressAdapter mServiceAdapter;
    private ChooseAddressAdapter mUnServiceAdapter;
    private TextView mAddressEmpty;
    private TextView mAddressTv;
    private TextView mAddressUnTv;
    /**
     * Backing lists handed to the two adapters. httpAddress clears and refills them on each load,
     * and the 20-entry limit counts both of them.
     */
    private ArrayList<Address> serviceAddresses;
    private ArrayList<Address> unServiceAddresses;
    /**
     * Set only when the editor comes back with RESULT_OK; back() hands it to the caller when it is
     * present.
     */
    private Address mSelectAddress;
    /**
     * Address passed in by the caller, used to mark the row with the same id as chosen. An editor
     * result replaces it.
     */
    private Address mAddress;
    private String mCurrentCity;
    public static final String EXTRA_CHOOSE_ADDRESS = "EXTRA_CHOOSE_ADDRESS";
    /**
     * Keeps the editor from opening on its own more than once: after the first empty load it is
     * false, so returning from the editor with still no addresses does not open it again in a
     * loop.
     */
    private boolean firstLoad = true;

    ActionBarLayout actionbarLayout;

    @Override
    protected View initActionBar() {
        actionbarLayout = new ActionBarLayout(this);
        actionbarLayout.setTitle("地址选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Toggles edit mode on the service adapter only. The label shows what the next tap will do
        // ("编辑" to enter edit mode, "完成" to leave it), and notifyDataSetChanged redraws the rows
        // so they pick up the mode.
        actionbarLayout.setRightTextButton("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mServiceAdapter.isEditMode()) {
                    mServiceAdapter.setEditMode(false);
                    mServiceAdapter.notifyDataSetChanged();
                    actionbarLayout.setRightTextButotnTxt("编辑");
                } else {
                    mServiceAdapter.setEditMode(true);
                    mServiceAdapter.notifyDataSetChanged();
                    actionbarLayout.setRightTextButotnTxt("完成");
                }
            }
        });

        return actionbarLayout;
    }

    @Override
    protected void initData() {
        serviceAddresses = new ArrayList<Address>();
        unServiceAddresses = new ArrayList<Address>();
        // Null when the caller passes no address; the city then falls back to the city selected in
        // the app settings.
        mAddress = (Address) getIntent().getSerializableExtra(EXTRA_CHOOSE_ADDRESS);

        if (mAddress != null) {
            mCurrentCity = mAddress.getCity();
        } else {
            mCurrentCity = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSelectCity();
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_address);


        RelativeLayout addAddress = (RelativeLayout) findViewById(R.id.add_address);
        addAddress.setOnClickListener(this);
        mAddressEmpty = (TextView) findViewById(R.id.address_empty);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mAddressRecycler = (RecyclerView) findViewById(R.id.address_recycler);
        mAddressRecycler.setLayoutManager(new AutoLinearLayoutManager(this));
        // The third constructor argument differs between the two adapters. Only the service
        // adapter gets the child-click listener, so rows in the second list do not react to taps
        // here.
        mServiceAdapter = new ChooseAddressAdapter(this, serviceAddresses,true);
        mServiceAdapter.setOnItemChildClickListener(this);
        mAddressRecycler.setAdapter(mServiceAdapter);
        mAddressUnTv = (TextView) findViewById(R.id.address_un_tv);
        mAddressUnRecycler = (RecyclerView) findViewById(R.id.address_un_recycler);
        mAddressUnRecycler.setLayoutManager(new AutoLinearLayoutManager(this));
        mUnServiceAdapter = new ChooseAddressAdapter(this, unServiceAddresses, false);
        mAddressUnRecycler.setAdapter(mUnServiceAdapter);
    }

    @Override
    protected void initLoad() {
        httpAddress();
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    // 获取地址
    private void httpAddress() {
        GetAddressListTask addressTask = new GetAddressListTask(1);
        addressTask.setCallback(new RrkdHttpResponseHandler<List<Address>>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<Address> addressBeans) {
                dismissProgressDialog();
                // Stays null unless a fetched address has the same id as mAddress. For example,
                // with fetched ids A, B and C and an mAddress id of B, it ends as B.
                String addressId = null;
                serviceAddresses.clear();
                unServiceAddresses.clear();
                for (Address addressBean : addressBeans) {
                    serviceAddresses.add(addressBean);
                    if (mAddress != null) {
                        if (addressBean.getAddressId().equals(mAddress.getAddressId())) {
                            addressId = addressBean.getAddressId();
                        }
                    }
                }
                // Each list is hidden together with its heading when it is empty, so no bare title
                // is left on screen.
                if (serviceAddresses.size() == 0) {
                    mAddressRecycler.setVisibility(View.GONE);
                    mAddressTv.setVisibility(View.GONE);
                } else {
                    mAddressRecycler.setVisibility(View.VISIBLE);
                    mAddressTv.setVisibility(View.VISIBLE);
                    mServiceAdapter.setChooseId(addressId);
                    mServiceAdapter.setList(serviceAddresses);
                }
                if (unServiceAddresses.size() == 0) {
                    mAddressUnRecycler.setVisibility(View.GONE);
                    mAddressUnTv.setVisibility(View.GONE);
                } else {
                    mAddressUnRecycler.setVisibility(View.VISIBLE);
                    mAddressUnTv.setVisibility(View.VISIBLE);
                    mUnServiceAdapter.setList(unServiceAddresses);
                }


                // The shared empty view appears only when both lists are empty.
                if ((serviceAddresses.size() == 0 && unServiceAddresses.size() == 0)) {
                    mAddressEmpty.setVisibility(View.VISIBLE);
                } else {
                    mAddressEmpty.setVisibility(View.GONE);
                }

                // On the first load only, an empty result sends the user straight to the
                // add-address editor.
                if (serviceAddresses.size() == 0 && unServiceAddresses.size() == 0 && firstLoad) {
                    firstLoad = false;
                    goEditAddressActivity();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                dismissProgressDialog();
                ToastUtil.showToast(ChooseAddressActivity.this, error);
            }
        });
        addressTask.sendPost(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // The total across both lists is capped at 20. With 19 saved the editor opens;
                // with 20 or more a toast appears instead.
                int services = serviceAddresses.size();
                int unServices = unServiceAddresses.size();
                if ((services + unServices) >= 20) {
                    showToast("只能保存不超过20条哦～");
                } else {
                    goEditAddressActivity();
                }
                break;
        }
    }

    private void goEditAddressActivity() {
        // isAdd set to true puts the editor in create mode. Request code 2000 is shared with the
        // edit path, so onActivityResult handles both returns the same way.
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("isAdd", true);
        startActivityForResult(intent, 2000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                // The returned address becomes the selection handed back on exit.
                mAddress = (Address) data.getSerializableExtra(EditAddressActivity.EDIT_ADDRESS);
                mSelectAddress = mAddress;
            }
            // The editor finishes without a result, so the list is reloaded on every return to
            // show the saved address.
            httpAddress();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() so an address chosen in the editor is still returned.
        // Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void backHandle() {
        if (serviceAddresses != null && serviceAddresses.size() > 0) {
            httpAddress();
        } else {
            back();
        }
    }


    private void back() {
        // Without a selection, the activity finishes without setting a result here, so the caller
        // gets RESULT_CANCELED.
        if (mSelectAddress != null) {
            Intent intentChoose = new Intent();
            intentChoose.putExtra(ChooseAddressActivity.EXTRA_CHOOSE_ADDRESS, mSelectAddress);
            setResult(Activity.RESULT_OK, intentChoose);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {
        switch (view.getId()) {
            // Tapping a row's main area returns that address at once with RESULT_OK.
            case R.id.address_layout:
                Address address = serviceAddresses.get(position);
                Intent intentChoose = new Intent();
                intentChoose.putExtra(ChooseAddressActivity.EXTRA_CHOOSE_ADDRESS, address);
                setResult(Activity.RESULT_OK, intentChoose);
                finish();
                break;
            case R.id.address_edit:
                // In edit mode the same control deletes the row. Otherwise it opens the editor
                // with the address and isAdd set to false.
                if (mServiceAdapter.isEditMode()) {
                    deleteAddress(mServiceAdapter.getItem(position));
                } else {
                    Address addressBean = serviceAddresses.get(position);
                    Intent intent = new Intent(this, EditAddressActivity.class);
                    intent.putExtra("isAdd", false);
                    intent.putExtra(EditAddressActivity.EDIT_ADDRESS, addressBean);
                    startActivityForResult(intent, 2000);
                }

                break;
        }
    }

    /**
     * Deletes on the server first and removes the row from the adapter only when the call
     * succeeds; on failure only a toast is shown. Unlike the list load, it shows no progress
     * dialog.
     */
    private void deleteAddress(final Address item) {
        DeleteAddressTask deleteTask = new DeleteAddressTask(item.getAddressId());
        deleteTask.setCallback(new RrkdHttpResponseHandler<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                showToast("删除成功");
                mServiceAdapter.removeItem(item);
                // When nothing remains, the list section is hidden and the empty view is shown,
                // matching what httpAddress does for an empty result.
                if (serviceAddresses.size() == 0 && unServiceAddresses.size() == 0) {
                    mAddressRecycler.setVisibility(View.GONE);
                    mAddressTv.setVisibility(View.GONE);
                    mAddressEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }

        });
        deleteTask.sendPost(this);
    }
}
