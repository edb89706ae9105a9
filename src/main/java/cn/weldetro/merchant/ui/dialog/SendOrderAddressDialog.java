/*
 * Shows a bottom-anchored list of Address entries in a RecyclerView and reports the one the user
 * taps. The constructor stores the list and builds the whole view at once through initView.
 * initView sizes the window, attaches the adapter with a footer label, and chooses between showing
 * the list and showing an empty-state text. Taps reach the adapter's click listener, which passes
 * the item to the OnResultListener set by setOnResultListener. The close icon dismisses the dialog
 * through onClick.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Address;
import cn.weldetro.merchant.ui.adapter.SendOrderAddrAdapter;

import java.util.ArrayList;

public class SendOrderAddressDialog extends Dialog implements View.OnClickListener{

    private ImageView ivClose;
    private RecyclerView recycler_view;

    /**
     * The constructor replaces this with its argument before initView runs. A null argument leaves
     * the field null, and the empty check in initView treats that the same as an empty list.
     */
    private ArrayList<Address> mList = new ArrayList<>();
    private SendOrderAddrAdapter mAdapter;
    private OnResultListener onResultListener;
    private TextView mAddressEmpty;

    public SendOrderAddressDialog(Context context,ArrayList<Address> list) {
        super(context, R.style.rrkddlg_custom);
        this.mList = list;
        initView();
    }


    /**
     * 初始化&绑定事件
     */
    public void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sendorder_addr_list);
        setCanceledOnTouchOutside(false);

        /*设置window参数*/
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // lp is the window's own attributes object, so setting its width here changes the width
        // the dialog uses. The width becomes the screen width minus the value DensityUtil returns
        // for 64.
        lp.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dipToPx(getWindow().getContext(), 64);
        this.onWindowAttributesChanged(lp);
        // This footer label is built in code rather than from the layout, and addFooterView
        // appends it after the last item.
        TextView moreEmpty = new TextView(getContext());
        moreEmpty.setText("没有更多...");
        moreEmpty.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
        moreEmpty.setTextSize(12);
        moreEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        moreEmpty.setGravity(Gravity.CENTER);
        moreEmpty.setPadding(24,24,24,24);
        mAddressEmpty = (TextView) findViewById(R.id.tv_sendorderaddr_empty);
        recycler_view = (RecyclerView) findViewById(R.id.rv_dialog_singlechoice_content);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recycler_view.setHasFixedSize(false);
        mAdapter = new SendOrderAddrAdapter(getContext(), mList);
        // The selected item is reported only after setOnResultListener has been called. A tap made
        // earlier still refreshes every row but reports nothing.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(null != onResultListener) {
                    onResultListener.onItemSelected(mAdapter.getItem(position));
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.addFooterView(moreEmpty);
        recycler_view.setAdapter(mAdapter);
        // A null or empty list hides the RecyclerView with INVISIBLE, so it keeps its space in the
        // layout, and shows the empty-state text instead. The footer label is hidden along with
        // the list.
        if (mList == null || mList.size() == 0) {
            recycler_view.setVisibility(View.INVISIBLE);
            mAddressEmpty.setVisibility(View.VISIBLE);
        }else {
            recycler_view.setVisibility(View.VISIBLE);
            mAddressEmpty.setVisibility(View.GONE);
        }

        // The close icon goes to onClick below, which matches the view by its id.
        ivClose = (ImageView) findViewById(R.id.iv_dialog_singlechoice_close);
        ivClose.setOnClickListener(this);

    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_singlechoice_close://关闭
                dismiss();
                break;
        }
    }

    /**
     * Receives whatever the adapter returns as the item for the tapped position.
     */
    public interface OnResultListener{
        public void onItemSelected(Address address);
    }
}
