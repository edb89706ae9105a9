/*
 * Shows a two-row summary of stored messages: one row for system notices and one for order
 * notices. Each row holds the first stored entry of its type with that type's unread count, or a
 * placeholder text when the type has none. initData creates the DAO and registers a content
 * observer on the message URI, so any change to stored messages reruns initLoad and rebuilds both
 * rows. Tapping a row opens MessageListActivity for that row's type, and onDestroy unregisters the
 * observer.
 */
package cn.weldetro.merchant.ui.message;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.db.MessageColumn;
import cn.weldetro.merchant.model.MessageEntry;
import cn.weldetro.merchant.ui.adapter.MessageAdapter;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.base.SimpleListActivity;
import cn.weldetro.merchant.ui.message.dao.MessageDao;
import cn.weldetro.merchant.widget.ActionBarLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageBoxActivity extends SimpleListActivity<MessageEntry> {
    public static String PARAM_MSG_TYPE = "msgtype";

    /**
     * Filled in initLoad with every stored message of each type, but only element 0 of each list
     * is shown.
     */
    private List<MessageEntry> listSystem = null,
            listOrder = null;

    private MessageAdapter mAdapter;
    private MessageDao mMessageDao;
    private ContentObserver mContentObserver;

    @Override
    protected View initActionBar() {
        ActionBarLayout actionBarLayout = buildActionBarLayout("消息中心");
        actionBarLayout.getActionbarLine().setVisibility(View.VISIBLE);
        return actionBarLayout;
    }

    @Override
    protected void initData() {
        mMessageDao = new MessageDao(this);

        registerObserver();
    }

    /**
     * This only rebinds the rows already held; fresh data arrives through the content observer
     * calling initLoad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected SimpleRecyclerAdapter onCreateAdapter() {
        mAdapter = new MessageAdapter(this);
        return mAdapter;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore(int pageIndex) {

    }

    @Override
    protected void initLoad() {
        // Paging and pull-to-refresh stay off because the summary is built locally and always has
        // exactly two rows.
        getRecyclerView().setPullLoadMoreEnable(false);
        getRecyclerView().setPullRefreshEnable(false);

        // When the user is not logged in nothing is loaded, and the list keeps whatever it held
        // before.
        if (RrkdApplication.getInstance().isLogin()) {
            listSystem = mMessageDao.getMsgByType(MessageDao.TYPE_SYSTEM);
            listOrder = mMessageDao.getMsgByType(MessageDao.TYPE_ORDER);

            List<MessageEntry> list = new ArrayList<>();
            // Placeholders keep both rows present even when a type has no messages. System is
            // always added first and order second, so positions 0 and 1 always map to those types.
            MessageEntry systemMsg = new MessageEntry(),
                    orderMsg = new MessageEntry();

            systemMsg.setContent("暂无系统通知");
            systemMsg.setMsgt(MessageEntry.MessageType.SYSTEM_MESSAGE);

            orderMsg.setContent("暂无订单通知");
            orderMsg.setMsgt(MessageEntry.MessageType.ORDER_MESSAGE);

            if(listSystem != null && listSystem.size() >0){
                // A stored entry replaces the placeholder and carries the unread count of its
                // whole type. For example, five order messages with two unread show the first
                // order message with 2.
                systemMsg = listSystem.get(0);
                systemMsg.setUnReadNum(mMessageDao.getUnReadCountByType(MessageDao.TYPE_SYSTEM));
            }
            if(listOrder != null && listOrder.size() >0){
                orderMsg = listOrder.get(0);
                orderMsg.setUnReadNum(mMessageDao.getUnReadCountByType(MessageDao.TYPE_ORDER));
            }

            list.add(systemMsg);
            list.add(orderMsg);

            if (list != null) {
                setPullRequestSuccess(list, list.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this,MessageListActivity.class);
        Bundle mBundle = new Bundle();
        // MessageListActivity reads this extra with getIntExtra under the same key and matches it
        // against the MessageDao type constants.
        intent.putExtra("type",getRecyclerAdapter().getItem(position).getMsgt());
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // unregister data observer
        getContentResolver().unregisterContentObserver(mContentObserver);
        super.onDestroy();
    }

    /**
     * new Handler() binds to the creating thread's looper, so onChange runs there and can touch
     * views in initLoad. Passing true also reacts to changes on URIs below MESSAGE_URI.
     */
    private void registerObserver() {
        // 注册messege数据变化监听器
        mContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                initLoad();
            }
        };

        getContentResolver().registerContentObserver(MessageColumn.MESSAGE_URI, true, mContentObserver);
    }
}
