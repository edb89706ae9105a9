/*
 * Presents a bottom-anchored dialog that lists goods categories in a three-column grid, where
 * tapping a cell marks it as selected. The right button passes the selected GoodsCategoryBean to
 * its listener and the left button only notifies its listener; both buttons then close the dialog.
 * setData depends on initView having already run, because initView creates mDataList and the
 * adapter that shares it.
 */
package cn.weldetro.merchant.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.FrameRecyclerAdapter;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.GoodsCategoryBean;
import cn.weldetro.merchant.ui.adapter.GoodsCategoryGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewDialog extends SimpleDialog implements View.OnClickListener {

    private RecyclerView mRvContent;
    private TextView mTvTitle;
    private Button mBtnLeft;
    private Button mBtnRight;
    private GoodsCategoryGridAdapter mAdapter;
    private int index;
    private List<GoodsCategoryBean> mDataList;


    /**
     * Both listeners are optional; the dialog is dismissed whether or not one is set.
     */
    public interface OnLeftButtonListener {
        void onLeftClick();
    }

    public interface OnRightButtonListener {
        void onRightClick(GoodsCategoryBean bean);
    }

    private OnLeftButtonListener mOnLeftButtonListener;
    private OnRightButtonListener mOnRightButtonListener;

    public RecyclerViewDialog(Context context) {
        super(context);
    }

    /**
     * The setters return this so they can be chained with setData when building the dialog.
     */
    public RecyclerViewDialog setOnLeftButtonListener(OnLeftButtonListener listener) {
        mOnLeftButtonListener = listener;
        return this;
    }

    public RecyclerViewDialog setOnRightButtonListener(OnRightButtonListener listener) {
        mOnRightButtonListener = listener;
        return this;
    }

    public RecyclerViewDialog setData(List<GoodsCategoryBean> list, int index) {
        // Items are appended rather than replacing the list, so calling setData twice shows both
        // batches.
        mDataList.addAll(list);
        mAdapter.setList(mDataList);
        // An index of -1 or below leaves the adapter's selection as it was; for example, index 2
        // highlights the third category.
        if (mAdapter != null && index > -1) {
            mAdapter.setSelectedIndex(index);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 控制SimpleDialog窗口大小及对齐的重载方法
     */
    @Override
    public void onUpdateWindowLayoutParams(WindowManager.LayoutParams lp) {
        // The fields are set after the super call so that full width, content height and bottom
        // gravity override whatever the base class applied.
        super.onUpdateWindowLayoutParams(lp);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recyclerview_list;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(false);
        mTvTitle = (TextView) findViewById(R.id.tv_dialog_recyclerview_title);
        mBtnLeft = (Button) findViewById(R.id.btn_dialog_recyclerview_left);
        mBtnRight = (Button) findViewById(R.id.btn_dialog_recyclerview_right);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        // The list is created before the adapter so that both hold the same instance that setData
        // later fills.
        mDataList = new ArrayList<>();
        mRvContent = (RecyclerView) findViewById(R.id.rv_dialog_recyclerview_content);
        // The column count of 3 must match the modulus used in InnerSpaceItemDecoration.
        mRvContent.setLayoutManager(new GridLayoutManager(getContext(), 3));//设置布局管理器
        mRvContent.setHasFixedSize(false);//设置为false，当Adapter更新时，RecyclerView也会重新计算大小
        // Adds 25 pixels of spacing to the left and bottom of each cell.
        mRvContent.addItemDecoration(new InnerSpaceItemDecoration(25));
        mAdapter = new GoodsCategoryGridAdapter(getContext(), mDataList);
        mAdapter.setOnItemClickListener(new FrameRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tap only records the selection and redraws the grid; it does not close the
                // dialog.
                mAdapter.setSelectedIndex(pos);
                mAdapter.notifyDataSetChanged();
            }
        });
        mRvContent.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_recyclerview_left:
                if (null != mOnLeftButtonListener) {
                    mOnLeftButtonListener.onLeftClick();
                }
                dismiss();
                break;
            case R.id.btn_dialog_recyclerview_right:
                if (null != mOnRightButtonListener) {
                    // The selected index must point into mDataList when confirm is tapped, so it
                    // has to be set beforehand either through setData or by a tap.
                    mOnRightButtonListener.onRightClick(mDataList.get(mAdapter.getSelectedIndex()));
                }
                dismiss();
                break;
        }
    }

    /**
     * Adds fixed spacing between grid cells, assuming the three-column layout set in initView.
     */
    class InnerSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public InnerSpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets the same bottom gap, and by default the same left gap.
            outRect.left = space;
            outRect.bottom = space;

            // The first column of each row gets no left spacing
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                // For example, positions 0, 3 and 6 get a left offset of 0, while position 4 gives
                // 4 % 3 = 1 and keeps the 25-pixel left offset.
                outRect.left = 0;
            }
        }
    }
}
