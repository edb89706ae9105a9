/*
 * Abstract dialog base. During construction it removes the title, sets the layout from getLayoutId
 * and calls initView. It then applies optional window animations and lets subclasses adjust the
 * window layout params.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框基类: 构造时设置布局(getLayoutId)并调用 initView, 然后应用窗口参数
 */
public abstract class SimpleDialog extends Dialog {

    public SimpleDialog(Context context) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // initView runs from this superclass constructor, before the subclass's field initializers
        // and constructor body, so subclass fields are not set yet here.
        initView();
        Window window = getWindow();
        if (getWindowAnimations() != 0) {
            window.setWindowAnimations(getWindowAnimations());
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Subclasses edit lp in place, and setAttributes writes it back to the window.
        onUpdateWindowLayoutParams(lp);
        window.setAttributes(lp);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * 子类调整窗口宽高、对齐等
     */
    public void onUpdateWindowLayoutParams(WindowManager.LayoutParams lp) {
    }

    /**
     * 窗口动画样式, 0 表示不设置
     */
    public int getWindowAnimations() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findTViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a wrong type fails with
        // ClassCastException at the call site.
        return (V) findViewById(id);
    }
}
