/*
 * Shows a single-choice list in a dialog and reports the chosen row to a listener when the submit
 * button is pressed. initView finds the views and builds the RecyclerView with an empty backing
 * list; setData then fills it, and tapping a row marks it as selected in ChoiceListAdapter. The
 * fluent setters touch views that initView assigns, so they only work once initView has run.
 * Tapping outside does not dismiss; the close icon dismisses without a callback.
 */
package cn.weldetro.merchant.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.adapter.ChoiceListAdapter;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ChoiceListDialog extends SimpleDialog implements View.OnClickListener {

    private RecyclerView recycler_view;
    private TextView tv_title;
    private ImageView ib_close;
    private Button btn_submit;
    private ChoiceListAdapter mAdapter;
    private OnSubmitListener onSubmitListener;
    private List<String> mList;

    /**
     * The listener is optional; submit still dismisses when none is set.
     */
    public ChoiceListDialog setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
        return this;
    }

    public ChoiceListDialog setTitleText(String title) {
        tv_title.setText(title);
        return this;
    }

    public ChoiceListDialog setButtonText(String button) {
        btn_submit.setText(button);
        return this;
    }

    /**
     * Moves the dialog within the screen by setting the window gravity, for example to the bottom.
     */
    public ChoiceListDialog setLayoutParams(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public ChoiceListDialog(Context context) {
        super(context);
    }

    @Override
    public void onUpdateWindowLayoutParams(WindowManager.LayoutParams wlp) {
        super.onUpdateWindowLayoutParams(wlp);
        // Full screen width minus 150dp converted to pixels.
        wlp.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dipToPx(getWindow().getContext(), 150);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choice_list;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(false);
        recycler_view = findTViewById(R.id.recycler_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ib_close = (ImageView) findViewById(R.id.ib_close);
        ib_close.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter keeps this same list, so setData appends to it instead of replacing the
        // adapter.
        mList = new ArrayList<>();
        recycler_view.setLayoutManager(new AutoLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view.setHasFixedSize(false);
        mAdapter = new ChoiceListAdapter(getContext(), mList);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The selection lives in the adapter; redrawing every row clears the mark on the
                // previously selected one.
                mAdapter.setSelectedIndex(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * Appends to the items already there, so calling it twice shows both lists one after the
     * other.
     */
    public ChoiceListDialog setData(List<String> list) {
        mList.addAll(list);
        mAdapter.setList(mList);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.btn_submit:
                // The dialog is dismissed before the listener runs, then the listener receives the
                // adapter's selected index.
                dismiss();
                if (onSubmitListener != null) onSubmitListener.onSubmit(mAdapter.getSelectedIndex());
                break;
            default:
                break;
        }
    }

    public void setSubmitBtnEnabled(boolean enabled) {
        btn_submit.setEnabled(enabled);
    }

    /**
     * Receives the index of the selected row in the list given to setData.
     */
    public interface OnSubmitListener {
        void onSubmit(int selectedIndex);
    }

}
