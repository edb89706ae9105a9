/*
 * Lists the stored messages of one type, taken from the "type" intent extra, and lets the user
 * clear them or open one. initData reads the type and creates the DAO, and initLoad pushes that
 * type's messages into the adapter built in onCreateAdapter. The action bar's clear button asks
 * for confirmation, then deletes the type's messages through the DAO, empties the adapter and
 * hides itself. Tapping a message marks it read and reloads the list; for order messages it also
 * opens the order detail screen. An adapter observer shows an empty page whenever the list ends up
 * empty.
 */
package cn.weldetro.merchant.ui.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.MessageEntry;
import cn.weldetro.merchant.model.OrderListResponse;
import cn.weldetro.merchant.ui.adapter.MessageAdapterV3;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.base.SimpleListActivity;
import cn.weldetro.merchant.ui.message.dao.MessageDao;
import cn.weldetro.merchant.ui.order.OrderDetailActivity;
import cn.weldetro.merchant.utils.DialogUtil;
import cn.weldetro.merchant.widget.ActionBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageListActivity extends SimpleListActivity {

    /**
     * MessageBoxActivity puts the clicked row's type under the same literal "type" key.
     */
    public static final String EXTRA_TYPE = "type";

    private MessageAdapterV3 mAdapterV3;
    private MessageDao mMessageDao;
    private ActionBarLayout mActionBarLayout;

    /**
     * Set to -1 when the extra is missing; that value matches neither case below, so the default
     * title and dialog text are kept.
     */
    private int mType;

    private String mTitle = "消息中心";
    private String mDialogContent = "确定要清空消息吗？";

    @Override
    protected View initActionBar() {
        mActionBarLayout = new ActionBarLayout(this);
        mActionBarLayout.setRightTextButton("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.createSimpleOkCacelDialog(MessageListActivity.this, R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The store is cleared before the in-memory list, and notifyDataSetChanged
                        // then fires the adapter observer, which shows the empty page.
                        mMessageDao.deleteAllMsgByType(mType);
                        mAdapterV3.getList().clear();
                        mAdapterV3.notifyDataSetChanged();

                        mActionBarLayout.hideRightTextButton();
                    }
                }, R.string.cancel, null, mDialogContent, R.string.mmp43).show();
            }
        });

        // The click listener above reads mDialogContent only when tapped, so the type-specific
        // text set here is what the dialog shows.
        switch (mType) {
            case MessageDao.TYPE_SYSTEM:
                mTitle = "系统通知";
                mDialogContent = "确定要清空系统通知吗？";
                break;
            case MessageDao.TYPE_ORDER:
                mTitle = "订单消息";
                mDialogContent = "确定要清空订单消息吗？";
                break;
        }

        mActionBarLayout.setTitle(mTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return mActionBarLayout;
    }

    @Override
    protected void initData() {
        mMessageDao = new MessageDao(this);

        mType = getIntent().getIntExtra(EXTRA_TYPE, -1);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public SimpleRecyclerAdapter onCreateAdapter() {

        List<MessageEntry> list = new ArrayList<>();
        mAdapterV3 = new MessageAdapterV3(this, list);

        // onChanged runs on every notifyDataSetChanged. It covers both an empty first load and a
        // list just cleared, and it also hides the clear button.
        mAdapterV3.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if(mAdapterV3.getItemCount() == 0){
                    showEmptyPage("暂无消息", R.drawable.ic_empty_nomsg);
                    mActionBarLayout.hideRightTextButton();
                }
            }
        });
        // Item taps arrive through this adapter callback instead of onItemClick, which is left
        // empty.
        mAdapterV3.setOnMessageListener(new MessageAdapterV3.MessageListener() {
            @Override
            public void messageClike(View view, Object obj) {
                onItemClike(obj);
            }
        });
        return mAdapterV3;
    }

    @Override
    protected void initLoad() {
        getRecyclerView().setPullRefreshEnable(false);
        getRecyclerView().setPullLoadMoreEnable(false);

        List<MessageEntry> list = mMessageDao.getMsgByType(mType);
        // A null list from the DAO leaves the adapter untouched.
        if (mAdapterV3 != null && list != null) {
            setPullRequestSuccess(list, list.size());
            mAdapterV3.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    public void onItemClike(Object obj) {

        MessageEntry entry = (MessageEntry) obj;
        // The entry is marked read before the reload, so the refreshed list already shows its read
        // state.
        mMessageDao.updateMessageToReadById(entry.getId());

        initLoad();

        switch (mType) {
            // Only order messages navigate anywhere; other types are just marked read. The
            // message's goods id (getGn) is sent as the order id.
            case MessageDao.TYPE_ORDER:
                OrderListResponse.OrderBean orderBean = new OrderListResponse.OrderBean();
                orderBean.goodsid = entry.getGn();

                Intent intent = new Intent(this,OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.PARAM_ORDER_ID,orderBean.goodsid);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }
}
