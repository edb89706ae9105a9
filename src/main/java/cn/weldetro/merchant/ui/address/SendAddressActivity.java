/*
 * Shows the merchant's saved sending addresses in a list, reloading them from the server each time
 * the screen starts, so changes made in EditAddressActivity appear on return. A header button
 * switches the adapter between normal and edit mode. The same per-row icon opens the address for
 * editing, or in edit mode asks whether to delete it. The addressBeans list is shared with
 * MyAddressAdapter and refilled in place after each load, while deletions update the adapter
 * locally without a reload.
 */
package cn.weldetro.merchant.ui.address;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.DeleteAddressTask;
import cn.weldetro.merchant.http.task.GetAddressListTask;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.model.base.BaseBean;
import cn.weldetro.merchant.ui.adapter.MyAddressAdapter;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.widget.ActionBarLayout;

import java.util.ArrayList;
import java.util.List;

public class SendAddressActivity extends SimpleActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemChildClickListener{
    private RecyclerView mAddressRecycler;
    private TextView mAddressEmpty;
    /**
     * Created in initData and passed to the adapter in initView, so initData has to run first or
     * the adapter is built with null.
     */
    private ArrayList<Address> addressBeans;
    private MyAddressAdapter mAdapter;
    private ActionBarLayout actionbarLayout;

    @Override
    protected View initActionBar() {
        actionbarLayout = new ActionBarLayout(this);
        actionbarLayout.setTitle("我的发货地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles edit mode and redraws every row so each row's icon can switch what it does. The
        // label flips between 管理 and 完成 to show which mode a tap will leave.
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
        addressBeans = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address);
        RelativeLayout addAddress = findViewById(R.id.add_address);
        mAddressEmpty = findViewById(R.id.address_empty);
        mAddressRecycler = findViewById(R.id.address_recycler);
        mAddressRecycler.setLayoutManager(new LinearLayoutManager(this));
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
        super.onStart();
        // Loading here rather than in initLoad means the list is fetched again whenever the user
        // returns from adding or editing an address.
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
                // A null or empty result hides the list with INVISIBLE, which keeps its layout
                // space, and shows the empty message instead.
                if (addressBeen == null || addressBeen.size() == 0) {
                    mAddressRecycler.setVisibility(View.INVISIBLE);
                    mAddressEmpty.setVisibility(View.VISIBLE);
                } else {
                    mAddressRecycler.setVisibility(View.VISIBLE);
                    mAddressEmpty.setVisibility(View.GONE);
                }
                // Clearing and refilling keeps the same list object the adapter was built with; a
                // null result leaves it empty.
                addressBeans.clear();
                if (addressBeen != null) {
                    addressBeans.addAll(addressBeen);
                }
                mAdapter.setList(addressBeans);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                dismissProgressDialog();
                ToastUtil.showToast(SendAddressActivity.this, error);
            }

        });
        addressTask.sendPost(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // Caps saved addresses at 20: with 20 or more rows a toast is shown instead of
                // opening the add screen.
                if (mAdapter.getList() != null && mAdapter.getList().size() >= 20) {
                    showToast("只能保存不超过20条哦～");
                } else {
                    Intent intent = new Intent(this, EditAddressActivity.class);
                    intent.putExtra("isAdd", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, final int position) {
        switch (view.getId()) {
            case R.id.iv_item_address_edit:
                // In edit mode the icon deletes the row at position. Otherwise it opens
                // EditAddressActivity with isAdd false and the Address passed under EDIT_ADDRESS.
                if (mAdapter.isEditMode()) {
                    showDeleteAddressDialog(position);
                } else {
                    Address addressBean = addressBeans.get(position);
                    Intent intent = new Intent(SendAddressActivity.this, EditAddressActivity.class);
                    intent.putExtra("isAdd", false);
                    intent.putExtra("EDIT_ADDRESS", addressBean);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确认删除地址
     */
    private void showDeleteAddressDialog(final int position) {
        // The row is looked up by position only when the user confirms, and the cancel listener
        // does nothing. setCancelable(false) means the back key cannot close the dialog, so one of
        // the two buttons must be pressed.
        Dialog dlg = DialogUtil.createSimpleOkCacelDialog(SendAddressActivity.this,
                R.string.ensure,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        deleteAddress(mAdapter.getItem(position));
                    }
                },R.string.cancel,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                    }
                },
                "确定删除该地址吗？",R.string.mmp43);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * 确定删除地址
     */
    private void deleteAddress(final Address item) {
        // On success the item is removed from the adapter instead of reloading the list, and the
        // empty view appears once the last row is gone. A failure only shows the server's message
        // and leaves the list unchanged.
        DeleteAddressTask deleteTask = new DeleteAddressTask(item.getAddressId());
        deleteTask.setCallback(new RrkdHttpResponseHandler<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showToast("删除成功");
                mAdapter.removeItem(item);
                if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                    mAddressRecycler.setVisibility(View.INVISIBLE);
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
