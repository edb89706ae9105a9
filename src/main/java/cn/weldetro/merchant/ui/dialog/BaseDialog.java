/*
 * Dialog that only passes a theme resource id to the framework constructor.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类, 使用指定主题
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
