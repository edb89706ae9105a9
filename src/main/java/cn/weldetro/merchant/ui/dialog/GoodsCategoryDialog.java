/*
 * Shows a bottom sheet with goods categories in a three-column grid. The user taps a category to
 * select it, and the right button reports the selected category. Layout and window placement come
 * from the SimpleDialog hooks getLayoutId, onUpdateWindowLayoutParams and initView. initView
 * creates the list and adapter that setData later fills. The selection lives only in the adapter's
 * selected index, which both setData and item taps set.
 */
package cn.weldetro.merchant.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.GoodsCategoryBean;
import cn.weldetro.merchant.ui.adapter.GoodsCategoryGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryDialog extends SimpleDialog implements View.OnClickListener {

    private TextView mTvTitle;
    private RecyclerView mRvContent;
    private Button mBtnLeft, mBtnRight;
    private GoodsCategoryGridAdapter mAdapter;

    private OnLeftButtonListener mOnLeftButtonListener;
    private OnRightButtonListener mOnRightButtonListener;
    private List<GoodsCategoryBean> mDataList;
    private int index;


    public GoodsCategoryDialog(Context context) {
        super(context);
    }

    public GoodsCategoryDialog setOnLeftButtonListener(OnLeftButtonListener onLeftButtonListener) {
        this.mOnLeftButtonListener = onLeftButtonListener;
        return this;
    }

    public GoodsCategoryDialog setOnRightButtonListener(OnRightButtonListener onRightButtonListener) {
        this.mOnRightButtonListener = onRightButtonListener;
        return this;
    }

    /**
     * Appends to the existing list rather than replacing it, so a second call shows both lists;
     * mDataList and mAdapter are created in initView, so this must run after it, and index becomes
     * the adapter's initial selection.
     */
    public GoodsCategoryDialog setData(List<GoodsCategoryBean> list, int index) {
        mDataList.addAll(list);
        mAdapter.setList(mDataList);
        if (mAdapter != null) {
            mAdapter.setSelectedIndex(index);
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public void onUpdateWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.onUpdateWindowLayoutParams(layoutParams);
        // Full width at the bottom of the screen, as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recyclerview_list;
    }

    @Override
    public void initView() {
        // Touching outside does not close it; only the two buttons do.
        setCanceledOnTouchOutside(false);
        mTvTitle = (TextView) findViewById(R.id.tv_dialog_recyclerview_title);
        mBtnLeft = (Button) findViewById(R.id.btn_dialog_recyclerview_left);
        mBtnRight = (Button) findViewById(R.id.btn_dialog_recyclerview_right);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        // The adapter gets this same list instance, which setData later fills and onClick reads by
        // the adapter's selected index.
        mDataList = new ArrayList<GoodsCategoryBean>();
        mRvContent = (RecyclerView) findViewById(R.id.rv_dialog_recyclerview_content);
        mRvContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvContent.setHasFixedSize(false);
        mRvContent.addItemDecoration(new InnerSpaceItemDecoration(25));
        mAdapter = new GoodsCategoryGridAdapter(getContext(), mDataList);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only moves the selection; nothing is reported until the right button is
                // pressed.
                mAdapter.setSelectedIndex(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        mRvContent.setAdapter(mAdapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_recyclerview_left:
                if (mOnLeftButtonListener != null) {
                    mOnLeftButtonListener.onLeftClick();
                }
                // The left button always closes after its callback, whether or not a listener is
                // set.
                dismiss();

                break;
            case R.id.btn_dialog_recyclerview_right:
                if (mOnRightButtonListener != null) {
                    // With a listener but nothing selected (index below 0), the press is ignored
                    // and the dialog stays open; without a listener it simply closes.
                    if (mAdapter.getSelectedIndex() < 0) return;
                    mOnRightButtonListener.onRightClick(mDataList.get(mAdapter.getSelectedIndex()));
                }
                dismiss();
                break;
        }
    }


    public interface OnLeftButtonListener {
        void onLeftClick();
    }

    public interface OnRightButtonListener {
        void onRightClick(GoodsCategoryBean goodsCategoryBean);
    }


    /**
     * Spacing for the three-column grid: every item gets space pixels on its left and bottom,
     * except the first column, which gets no left gap. Example with 25: positions 0 and 3 get left
     * 0, while positions 1, 2 and 4 get left 25.
     */
    class InnerSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public InnerSpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }

    }
}
