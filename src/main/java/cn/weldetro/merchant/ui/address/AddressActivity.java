/*
 * Shows the merchant's saved shipping addresses in a list and lets the user add, edit or delete
 * them. The list is fetched from the server each time the screen becomes visible, and the results
 * are copied into addressBeans. That same list object is shared with MyAddressAdapter. A toolbar
 * button toggles the adapter's edit mode. That mode decides whether tapping a row's edit icon
 * opens EditAddressActivity or asks to delete the address. Deletions go to the server first, and
 * the row is removed locally only after the server confirms.
 */
package cn.weldetro.merchant.ui.address;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.FrameRecyclerAdapter;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.DeleteAddressTask;
import cn.weldetro.merchant.http.task.GetAddressListTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.base.BaseBean;
import cn.weldetro.merchant.ui.adapter.MyAddressAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.dialog.ActionTipsDialog;
import cn.weldetro.merchant.widget.ActionBarLayout;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends SimpleActivity implements View.OnClickListener, FrameRecyclerAdapter.OnItemChildClickListener {

    /**
     * Backing list shared by reference with the adapter; it is cleared and refilled on every
     * successful load.
     */
    private ArrayList<Address> addressBeans;
    private TextView mAddressEmpty;
    private RecyclerView mAddressRecycler;
    private MyAddressAdapter mAdapter;
    private ActionBarLayout actionbarLayout;
    /**
     * Request code for the add screen; the edit screen is started with 2000, which
     * onActivityResult does not match.
     */
    private int REQUEST_ADD = 100;
    /**
     * Set from the IS_ADD_SAVE extra when the add screen returns data, and reset to false for any
     * other result.
     */
    private boolean is_save = false;

    @Override
    protected View initActionBar() {
        actionbarLayout = new ActionBarLayout(this);
        actionbarLayout.setTitle("我的发货地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Flips the adapter's edit mode and swaps the button label. The full notifyDataSetChanged
        // redraws every row so each one switches between edit and delete behaviour at once.
        actionbarLayout.setRightTextButton("管理", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter.isEditMode()) {
                    mAdapter.setEditMode(false);
                    mAdapter.notifyDataSetChanged();
                    actionbarLayout.setRightTextButotnTxt("管理");
                } else {
                    mAdapter.setEditMode(true);
                    mAdapter.notifyDataSetChanged();
                    actionbarLayout.setRightTextButotnTxt("完成");
                }
            }
        });
        return actionbarLayout;
    }

    @Override
    protected void initData() {
        // Created here because initView hands this exact list to the adapter, so it must exist
        // before the adapter is built.
        addressBeans = new ArrayList<Address>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address);
        RelativeLayout addAddress = (RelativeLayout) findViewById(R.id.add_address);
        mAddressEmpty = (TextView) findViewById(R.id.address_empty);
        mAddressRecycler = (RecyclerView) findViewById(R.id.address_recycler);
        mAddressRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives the same list instance that the network callback later clears and
        // refills.
        mAdapter = new MyAddressAdapter(this, addressBeans);
        mAdapter.setOnItemChildClickListener(this);
        mAddressRecycler.setAdapter(mAdapter);
        addAddress.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected void onStart() {
        // Reloading in onStart means the list is refetched whenever the activity returns to the
        // foreground, including after an add or edit screen closes.
        super.onStart();
        httpAddress();
    }

    private void httpAddress() {
        GetAddressListTask addressTask = new GetAddressListTask(1);
        addressTask.setCallback(new RrkdHttpResponseHandler<List<Address>>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(List<Address> addressBeen) {
                dismissProgressDialog();
                // A null or empty result shows the empty placeholder; INVISIBLE keeps the list's
                // layout space rather than collapsing it.
                if (addressBeen == null || addressBeen.size() == 0) {
                    mAddressRecycler.setVisibility(View.INVISIBLE);
                    mAddressEmpty.setVisibility(View.VISIBLE);
                } else {
                    mAddressRecycler.setVisibility(View.VISIBLE);
                    mAddressEmpty.setVisibility(View.GONE);
                }
                // Clearing before addAll makes each load replace the previous contents instead of
                // appending; a null result leaves the list empty.
                addressBeans.clear();
                if (addressBeen != null) {
                    addressBeans.addAll(addressBeen);
                }
                mAdapter.setList(addressBeans);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                dismissProgressDialog();
                ToastUtil.showToast(AddressActivity.this, error);
            }
        });
        addressTask.sendPost(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // The cap is checked against the currently loaded rows: with 20 loaded a toast is
                // shown, and with 19 the add screen opens.
                if (mAdapter.getList().size() >= 20) {
                    showToast("只能保存不超过20条哦～");
                } else {
                    Intent intent = new Intent(this, EditAddressActivity.class);
                    intent.putExtra("isAdd", true);
                    startActivityForResult(intent, REQUEST_ADD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for the add request that carries data updates is_save; edit results or
        // results without data reset it to false.
        if (requestCode == REQUEST_ADD && data != null) {
            is_save = data.getBooleanExtra("IS_ADD_SAVE", false);
        } else {
            is_save = false;
        }
    }

    @Override
    public void onItemChildClick(View view, final int position) {

        switch (view.getId()) {
            case R.id.iv_item_address_edit:
                // The same icon serves two roles: in edit mode it asks to confirm deletion,
                // otherwise it opens the edit screen with the Address passed as an extra.
                if (mAdapter.isEditMode()) {
                    //点击之后出现提示框删除
                    showDeleteAddressDialog(position);
                } else {
                    Address addressBean = addressBeans.get(position);
                    Intent intent = new Intent(this, EditAddressActivity.class);
                    intent.putExtra("isAdd", false);
                    intent.putExtra("EDIT_ADDRESS", addressBean);
                    startActivityForResult(intent, 2000);
                }
                break;
        }
    }

    private void showDeleteAddressDialog(final int position) {
        // Type 2 shows both buttons: the left one cancels and the right one confirms deletion.
        final ActionTipsDialog actionTipsDialog = new ActionTipsDialog(this, "提示", "确定删除该地址吗？", "取消", "确定删除", 2);
        actionTipsDialog.setResultListener(new ActionTipsDialog.OnResultListener() {
            @Override
            public void OnConfirmClick() {
                // The item is looked up when confirm is tapped, using the position captured when
                // the dialog was opened.
                Address address = mAdapter.getItem(position);
                deleteAddress(address);
                // ActionTipsDialog does not close itself on confirm, so the listener must dismiss
                // it here.
                actionTipsDialog.dismiss();
            }

            @Override
            public void OnCancelClick() {
                actionTipsDialog.dismiss();
            }
        });
        actionTipsDialog.show();
    }

    private void deleteAddress(final Address item) {
        // The server delete is keyed by the address id; the local list is untouched until the
        // server reports success.
        final DeleteAddressTask deleteTask = new DeleteAddressTask(item.getAddressId());
        deleteTask.setCallback(new RrkdHttpResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showToast("删除成功");
                // The row is removed from the adapter directly instead of reloading the whole
                // list.
                mAdapter.removeItem(item);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }
        });
        deleteTask.sendPost(this);
    }
}
