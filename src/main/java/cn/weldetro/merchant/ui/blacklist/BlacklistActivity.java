/*
 * Shows the blacklist in a list that has no pull refresh or load more, loading it once on start
 * and again each time the search box text settles. OnInitHeaderView inflates the header that holds
 * the search EditText, and initLoad attaches a watcher to that field, so the header has to exist
 * before initLoad runs. A delete tap on an adapter row calls removeBlackListData, which posts the
 * row's id and then drops that item from the local list. Both requests show a progress dialog
 * while they run and are bound to the activity lifecycle.
 */
package cn.weldetro.merchant.ui.blacklist;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.weldetro.common.ui.xrecyclerview.SpaceItemDecoration;
import cn.weldetro.common.ui.xrecyclerview.XRecyclerView;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.base.HttpState;
import cn.weldetro.merchant.retrofit.Apiservice;
import cn.weldetro.merchant.retrofit.RequestUtils;
import cn.weldetro.merchant.retrofit.bean.reqbean.ReqKey;
import cn.weldetro.merchant.retrofit.bean.resbean.ResBlackListBean;
import cn.weldetro.merchant.rxlife.RxLifecycleUtils;
import cn.weldetro.merchant.ui.adapter.BlackListAdapter;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.ui.base.SimpleListActivity;
import cn.weldetro.merchant.utils.SystemListenerManage;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 黑名单
 */
public class BlacklistActivity extends SimpleListActivity<ResBlackListBean.DataEntity> {
    /**
     * Assigned in OnInitHeaderView and null before that, so initLoad and the load result handler
     * both depend on the header having been inflated first.
     */
    EditText editText;
    @Override
    protected SimpleRecyclerAdapter onCreateAdapter() {
        BlackListAdapter adapter = new BlackListAdapter(this);
        // The adapter's delete callback goes straight to the server removal, with no confirmation
        // step in this class.
        adapter.setDelListener(new BlackListAdapter.DelListener() {
            @Override
            public void delBlackMan(final ResBlackListBean.DataEntity item) {
                removeBlackListData(item);
            }
        });
        return adapter;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore(int pageIndex) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("黑名单");
    }

    @Override
    protected void OnInitXRecyclerView(XRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(this,15));
    }

    @Override
    protected void initLoad() {
        // With both pull gestures off, the empty onRefresh and onLoadMore hooks are not triggered
        // from the list, and each search key fetches the whole result in one request.
        getRecyclerView().setPullLoadMoreEnable(false);
        getRecyclerView().setPullRefreshEnable(false);
        loadBlackListData("");
        // onTextChangedComplete reloads using the current text, so clearing the box sends an empty
        // key and brings back the unfiltered list.
        SystemListenerManage.DelayTextWatcher delayTextWatcher = new SystemListenerManage.DelayTextWatcher(800) {
            @Override
            protected void onTextChangedComplete() {
                loadBlackListData(editText.getText().toString());
            }
        };
        editText.addTextChangedListener(delayTextWatcher);
    }

    @Override
    public void onItemChildClick(View v, int position) {

    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    protected void OnInitHeaderView(LinearLayout headerContainerLayout) {
        headerContainerLayout.removeAllViews();
        // With attachToRoot set to true, inflate returns the container itself, so findViewById
        // searches the container; this works because removeAllViews has just emptied it.
        View rootView = LayoutInflater.from(this).inflate(R.layout.header_blacklist,headerContainerLayout,true);
        editText = (EditText) rootView.findViewById(R.id.et_search);

    }

    private void loadBlackListData(final String key){
        Apiservice apiService = RrkdApplication.getInstance().getApiservice();
        ReqKey reqKey;
        // A null or empty key sends a ReqKey built without a key, which is the unfiltered request.
        if (TextUtils.isEmpty(key)){
            reqKey = new ReqKey();
        }else {
            reqKey = new ReqKey(key);
        }
        String reqkey = JSON.toJSONString(reqKey);
        // The first subscribeOn sends the network call to the io scheduler, while the later
        // subscribeOn(mainThread) sets where doOnSubscribe runs, so showProgressDialog is called
        // on the main thread.
        apiService.getBlackList(RequestUtils.json2Body(reqkey))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissProgressDialog();
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(BlacklistActivity.this))
                .subscribe(new ErrorHandleSubscriber<ResBlackListBean>(RrkdApplication.getInstance().getmRxErrorHandler()) {
                    @Override
                    public void onNext(ResBlackListBean resBlackListBean) {
                        if (resBlackListBean.getData()==null||resBlackListBean.getData().isEmpty()){
                            // An empty unfiltered result hides the search box; a search with no
                            // matches keeps it so the key can still be changed.
                            if (TextUtils.isEmpty(key)){
                                editText.setVisibility(View.GONE);
                            }
                            showEmptyPage("暂无黑名单", R.drawable.icon_heimingdan_kongbai);
                        }else {
                            // The adapter always receives a non-empty key: the typed text for a
                            // search, or the fixed string "&&&" for an unfiltered load.
                            if (TextUtils.isEmpty(key)){
                                ((BlackListAdapter)getRecyclerAdapter()).setKey("&&&");
                            }else {
                                ((BlackListAdapter)getRecyclerAdapter()).setKey(key);
                            }
                            // The whole list is replaced by the new result instead of being
                            // appended to, because paging is disabled.
                            getRecyclerAdapter().setList(resBlackListBean.getData());
                            getRecyclerAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }
    private void removeBlackListData(final ResBlackListBean.DataEntity item){
        Apiservice apiService = RrkdApplication.getInstance().getApiservice();
        ReqKey reqKey = new ReqKey();
        // The id is turned into a string by concatenation before it is serialized.
        reqKey.setId(item.getId()+"");
        String reqkey = JSON.toJSONString(reqKey);
        apiService.removeBlackList(RequestUtils.json2Body(reqkey))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissProgressDialog();
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(BlacklistActivity.this))
                .subscribe(new ErrorHandleSubscriber<HttpState>(RrkdApplication.getInstance().getmRxErrorHandler()) {
                    @Override
                    public void onNext(HttpState httpState) {
                        // After the server answers, the item is removed from the local list by
                        // object equality and the list is not fetched again.
                        getRecyclerAdapter().getList().remove(item);
                        getRecyclerAdapter().notifyDataSetChanged();
                    }
                });
    }
}
