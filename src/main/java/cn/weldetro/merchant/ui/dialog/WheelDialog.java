/*
 * Bottom-anchored, full-width dialog with a title and one vertical wheel. The caller sets the
 * wheel's adapter, either any text adapter or a string list through setDefaultStringArrayAdapter.
 * The selection is read back as an index or a string, and the ensure button only runs the caller's
 * listener.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.widget.wheel.WheelVerticalView;
import cn.weldetro.merchant.widget.wheel.adapter.AbstractWheelTextAdapter;
import cn.weldetro.merchant.widget.wheel.adapter.ArrayListWheelAdapter;

import java.util.List;

/**
 * 底部单滚轮选择框。确定按钮只回调监听器, 由调用方关闭对话框
 */
public class WheelDialog extends Dialog {

    private final TextView mTitleView;
    private final WheelVerticalView mWheelView;
    /**
     * Set only by setDefaultStringArrayAdapter; stays null when a custom adapter is used.
     */
    private List<String> mItems;

    public WheelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheel);
        mTitleView = (TextView) findViewById(R.id.dialog_wheel_title);
        mWheelView = (WheelVerticalView) findViewById(R.id.dialog_wheel_view);
        // Gravity and layout are applied after setContentView so the window spans the screen width
        // and sits at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setWheelTextAdapter(AbstractWheelTextAdapter adapter) {
        mWheelView.setViewAdapter(adapter);
    }

    /**
     * 以字符串列表作为滚轮数据, getWheelSheetValue 返回选中的字符串
     */
    public void setDefaultStringArrayAdapter(List<String> items, int itemResource, int itemTextResource) {
        mItems = items;
        ArrayListWheelAdapter<String> adapter = new ArrayListWheelAdapter<>(getContext(), items);
        adapter.setItemResource(itemResource);
        adapter.setItemTextResource(itemTextResource);
        setWheelTextAdapter(adapter);
    }

    public void setOnEnsureClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener on the ensure button.
        findViewById(R.id.dialog_wheel_ensure).setOnClickListener(listener);
    }

    public int getWheelSheetIndex() {
        return mWheelView.getCurrentItem();
    }

    public String getWheelSheetValue() {
        // Needs setDefaultStringArrayAdapter first; after only setWheelTextAdapter, mItems is null
        // and this throws NullPointerException. For example, items [A, B, C] with the wheel on
        // index 1 return B.
        return mItems.get(getWheelSheetIndex());
    }
}
