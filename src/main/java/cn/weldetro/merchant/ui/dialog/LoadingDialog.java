/*
 * Loading dialog built entirely in its constructor from R.layout.dialog_loading with no title. It
 * shows the message, or hides the text view when the message is null or empty.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.weldetro.merchant.R;

/**
 * 加载中对话框: 进度圈和提示文字, 文字为空时不显示
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, CharSequence msg) {
        super(context);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        TextView message = (TextView) findViewById(R.id.dialog_loading_message);
        message.setText(msg);
        message.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only builds the dialog; the caller still has to call show.
     */
    public static LoadingDialog create(Context context, CharSequence msg) {
        return new LoadingDialog(context, msg);
    }
}
