/*
 * Builds a centered, title-less confirmation dialog with a title, a message and one or two text
 * buttons. Button taps are forwarded to an OnResultListener. Only the six-argument constructor
 * inflates the layout and fills in the texts; the other constructors just pass through to Dialog.
 * The type argument chooses between a confirm-only layout and a confirm-plus-cancel layout.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.weldetro.merchant.R;

public class ActionTipsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String title;
    private String msg;
    private String leftTxt;
    private String rightTxt;
    private TextView tvTitle;
    private TextView tvMsgContent;
    private TextView btnCancel;
    private TextView btnConfirm;
    private OnResultListener resultListener;

    public ActionTipsDialog(Context context) {
        super(context);
    }

    public ActionTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ActionTipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * @param type 1:只显示确认键  2:显示确认键和取消键
     */
    public ActionTipsDialog(Context mContext, String title, String msg, String leftTxt, String rightTxt, int type) {
        // Uses the app's custom dialog style instead of the platform default theme.
        super(mContext, R.style.rrkddlg_custom);
        this.mContext = mContext;
        this.title = title;
        this.msg = msg;
        this.leftTxt = leftTxt;
        this.rightTxt = rightTxt;
        initView(type);
    }

    /**
     * @param type 1:只显示确认键  2:显示确认键和取消键
     */
    private void initView(int type) {
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_confirmcancel_title);
        tvMsgContent = (TextView) findViewById(R.id.tv_dialog_confirmcancel_msg);
        btnCancel = (TextView) findViewById(R.id.tv_dialog_confirmcancel_left);
        btnConfirm = (TextView) findViewById(R.id.tv_dialog_confirmcancel_right);
        tvTitle.setText(title);
        tvMsgContent.setText(msg);
        // A type other than 1 or 2 leaves both buttons with the layout's own visibility and text.
        if (type == 1) {
            btnCancel.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(rightTxt);
        } else if (type == 2) {
            btnCancel.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnCancel.setText(leftTxt);
            btnConfirm.setText(rightTxt);
        }

        // Listeners are attached even when cancel is hidden; a GONE view receives no clicks, so
        // this is harmless in the confirm-only layout.
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // The window is sized to its content and centered. Outside taps do not close it, but the
        // back key can still cancel it without reaching the listener.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel notifies the listener and then closes the dialog itself. A listener must be
            // set before either button is tapped, because it is called without a null check.
            case R.id.tv_dialog_confirmcancel_left:
                resultListener.OnCancelClick();
                dismiss();
                break;
            case R.id.tv_dialog_confirmcancel_right:
                // Confirm only notifies the listener; the dialog stays open until the listener
                // calls dismiss.
                resultListener.OnConfirmClick();
                break;
        }
    }

    public interface OnResultListener {
        void OnConfirmClick();

        void OnCancelClick();
    }
}
