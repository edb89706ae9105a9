/*
 * Builds the app's custom dialogs from layout resources in the rrkddlg_custom style and returns
 * them unshown, so callers must call show(). The overloads resolve string resources and supply a
 * zero icon or the default tip title. They then hand off to two full builders, one for OK/cancel
 * dialogs and one for single-button dialogs, while the remaining builders use their own layouts.
 * Every dialog ignores touches outside it. Button handlers dismiss the dialog before calling the
 * caller's listener, and a resource id of zero generally hides the matching button or selects the
 * default title.
 */
package cn.weldetro.merchant.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.dialog.LoadingDialog;

/**
 * 弹出框
 */
public class DialogUtil {

    /**
     * The message goes to LoadingDialog; only outside-touch cancelling is turned off here, so
     * whether Back closes it is left to LoadingDialog.
     */
    public static Dialog createProgressDlg(Context context, String msg) {
        Dialog progressDlg = new LoadingDialog(context, msg);

        progressDlg.setCanceledOnTouchOutside(false);
        return progressDlg;
    }

    public static Dialog createProgressDlg(Context context, int strResId) {
        return createProgressDlg(context, context.getString(strResId));
    }

    public static Dialog createSimpleOkCacelDialog(Context context,
                                                   int okResId, final View.OnClickListener okListener,
                                                   int cancelResId, final View.OnClickListener cancelListener,
                                                   int contentResId, int titleResId) {

        // Resolves the content string resource and passes icon 0, so the title and divider stay
        // visible.
        return createSimpleOkCacelDialog(context, okResId, okListener, cancelResId, cancelListener, context.getResources().getString(contentResId), 0, titleResId);
    }

    public static Dialog createSimpleOkCacelDialog(Context context,
                                                   int okResId, final View.OnClickListener okListener,
                                                   int cancelResId, final View.OnClickListener cancelListener,
                                                   String content, int titleResId) {

        return createSimpleOkCacelDialog(context, okResId, okListener, cancelResId, cancelListener, content, 0, titleResId);
    }

    public static Dialog createSimpleOkCacelDialog(Context context,
                                                   int okResId, final View.OnClickListener okListener,
                                                   int cancelResId, final View.OnClickListener cancelListener,
                                                   int contentResId, int iconResId, int titleResId) {

        return createSimpleOkCacelDialog(context, okResId, okListener, cancelResId, cancelListener, context.getResources().getString(contentResId), iconResId, titleResId);
    }

    @SuppressWarnings("deprecation")
    public static Dialog createSimpleOkCacelDialog(Context context,
                                                   int okResId, final View.OnClickListener okListener,
                                                   int cancelResId, final View.OnClickListener cancelListener,
                                                   String content, int iconResId, int titleResId) {
        // Full two-button builder: the left button is cancel and the right is OK, and a zero id
        // hides either one.
        final Dialog dlg = new Dialog(context, R.style.rrkddlg_custom);

        dlg.setContentView(R.layout.custom_dialog);

        dlg.setCanceledOnTouchOutside(false);
        TextView dialogTitle = ((TextView) dlg.findViewById(R.id.dialogTitle));
        // A title id of 0 or less falls back to the rrkd_tip string.
        dialogTitle.setText(titleResId > 0 ? titleResId : R.string.rrkd_tip);
        View dialogDivider = (dlg.findViewById(R.id.dialogDivider));

        TextView tv = (TextView) dlg.findViewById(R.id.dialogText);
        tv.setText(content);
        // A positive icon replaces the header: title and divider are hidden and the icon is drawn
        // above the text with 32 pixels of padding.
        if (iconResId > 0) {
            dialogTitle.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
            tv.setCompoundDrawablePadding(32);
        } else {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogDivider.setVisibility(View.VISIBLE);
        }

        TextView dialogLeftBtn = (TextView) dlg.findViewById(R.id.dialogLeftBtn);
        TextView dialogRightBtn = (TextView) dlg.findViewById(R.id.dialogRightBtn);

        // With cancelResId 0 the left button is hidden; passing 0 for both ids yields a dialog
        // with no buttons, which only Back can close, since no key listener is set here.
        if (cancelResId == 0) {
            dialogLeftBtn.setVisibility(View.GONE);
        } else {
            dialogLeftBtn.setText(cancelResId);
            dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isShowing check makes taps after dismissal do nothing, and the dialog is
                    // already dismissed when the cancel listener runs.
                    if (null != dlg && dlg.isShowing()) {
                        dlg.dismiss();
                        if (null != cancelListener) {
                            cancelListener.onClick(v);
                        }

                    }
                }
            });
        }

        if (okResId == 0) {
            dialogRightBtn.setVisibility(View.GONE);
        } else {
            dialogRightBtn.setText(okResId);
            dialogRightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same order as the cancel button: dismiss first, then call the OK listener,
                    // and only while the dialog is still showing.
                    if (null != dlg && dlg.isShowing()) {
                        dlg.dismiss();
                        if (null != okListener) {
                            okListener.onClick(v);
                        }
                    }

                }
            });
        }

        return dlg;
    }

    public static Dialog createSimpleOkDialog(Context context,
                                              int okResId, final View.OnClickListener okListener,
                                              int contentResId, int titleResId) {

        // Resolves content and passes icon 0; a resolved resource string is not null, so this path
        // always yields a dialog.
        return createSimpleOkDialog(context, okResId, okListener, context.getResources().getString(contentResId), 0, titleResId);
    }

    public static Dialog createSimpleOkDialog(Context context,
                                              int okResId, final View.OnClickListener okListener,
                                              int contentResId, int iconResId, int titleResId) {

        return createSimpleOkDialog(context, okResId, okListener, context.getResources().getString(contentResId), iconResId, titleResId);
    }

    public static Dialog createSimpleOkDialog(Context context,
                                              int okResId, final View.OnClickListener okListener,
                                              String content) {

        // Passes rrkd_tip explicitly, which gives the same title a zero id would.
        return createSimpleOkDialog(context, okResId, okListener, content, 0, R.string.rrkd_tip);
    }

    public static Dialog createSimpleOkDialog(Context context,
                                              int okResId, final View.OnClickListener okListener,
                                              String content, int titleResId) {

        return createSimpleOkDialog(context, okResId, okListener, content, 0, titleResId);
    }

    @SuppressWarnings("deprecation")
    public static Dialog createSimpleOkDialog(Context context,
                                              int okResId, final View.OnClickListener okListener,
                                              String content, int iconResId, int titleResId) {

        // A null content returns null instead of a dialog, so callers of the single-button
        // overloads must check the result; the two-button builder has no such check.
        if (content == null)
            return null;

        final Dialog dlg = new Dialog(context, R.style.rrkddlg_custom);
        dlg.setContentView(R.layout.custom_dialog_single);

        dlg.setCanceledOnTouchOutside(false);
        TextView dialogTitle = ((TextView) dlg.findViewById(R.id.dialogTitle));
        dialogTitle.setText(titleResId > 0 ? titleResId : R.string.rrkd_tip);
        View dialogDivider = (dlg.findViewById(R.id.dialogDivider));

        TextView tv = (TextView) dlg.findViewById(R.id.dialogText);
        tv.setText(content);
        // Icon handling matches the two-button builder: a positive icon hides title and divider
        // and sits above the text.
        if (iconResId > 0) {
            dialogTitle.setVisibility(View.GONE);
            dialogDivider.setVisibility(View.GONE);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
            tv.setCompoundDrawablePadding(32);
        } else {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogDivider.setVisibility(View.VISIBLE);
        }

        // The only button uses the dialogLeftBtn id of the single layout and is always shown,
        // since okResId is not checked for zero here.
        TextView dialogOkBtn = (TextView) dlg.findViewById(R.id.dialogLeftBtn);
        dialogOkBtn.setText(okResId);

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dlg && dlg.isShowing()) {
                    dlg.dismiss();
                    if (null != okListener) {
                        okListener.onClick(v);
                    }
                }
            }
        });

        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every Back key event, down and up, consumes it, so Back never
                // closes the dialog and the OK button is the only way out.
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });

        return dlg;
    }

    public static Dialog createSpecialExpreserDialog(Context context,
                                                     int okResId, final View.OnClickListener okListener,
                                                     String content) {
        // The preference layout gets no title or icon handling here; only the content and one OK
        // button are set.
        final Dialog dlg = new Dialog(context, R.style.rrkddlg_custom);
        dlg.setContentView(R.layout.custom_dialog_preference);

        dlg.setCanceledOnTouchOutside(false);

        TextView tv = (TextView) dlg.findViewById(R.id.dialogText);
        tv.setText(content);

        TextView dialogOkBtn = (TextView) dlg.findViewById(R.id.dialogLeftBtn);
        dialogOkBtn.setText(okResId);

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dlg && dlg.isShowing()) {
                    dlg.dismiss();
                    if (null != okListener) {
                        okListener.onClick(v);
                    }
                }
            }
        });

        // As in createSimpleOkDialog, Back is swallowed, so only the button dismisses this dialog.
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
            }
        });

        return dlg;

    }

    public static Dialog createSpecialExpreserRefuseDialog(Context context,
                                                           int okResId, final View.OnClickListener okListener,
                                                           String content) {
        // Same shape as createSpecialExpreserDialog with the refuse layout, but with no key
        // listener, so Back can still cancel this dialog.
        final Dialog dlg = new Dialog(context, R.style.rrkddlg_custom);
        dlg.setContentView(R.layout.custom_dialog_preference_refuse);

        dlg.setCanceledOnTouchOutside(false);

        TextView tv = (TextView) dlg.findViewById(R.id.dialogText);
        tv.setText(content);

        TextView dialogOkBtn = (TextView) dlg.findViewById(R.id.dialogLeftBtn);
        dialogOkBtn.setText(okResId);

        dialogOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dlg && dlg.isShowing()) {
                    dlg.dismiss();
                    if (null != okListener) {
                        okListener.onClick(v);
                    }
                }
            }
        });

        return dlg;

    }

    public static Dialog createSimpleIconContentDialog(Context context,
                                                       int iconResid, int okResId, final View.OnClickListener okListener,
                                                       int cancelResId, final View.OnClickListener cancelListener,
                                                       String content) {

        final Dialog dlg = new Dialog(context, R.style.rrkddlg_custom);

        dlg.setContentView(R.layout.custom_dialog_refuse_assign_order);
        dlg.setCanceledOnTouchOutside(false);

        ImageView imageView = (ImageView) dlg.findViewById(R.id.iv_icon);
        // An icon id of 0 or less hides the image view instead of leaving it empty.
        if (iconResid > 0) {
            imageView.setImageResource(iconResid);
        } else {
            imageView.setVisibility(View.GONE);
        }


        TextView tv = (TextView) dlg.findViewById(R.id.dialogText);
        tv.setText(content);

        TextView dialogLeftBtn = (TextView) dlg.findViewById(R.id.dialogLeftBtn);
        // Here the cancel button is hidden for any id of 0 or less, not only for 0 as in
        // createSimpleOkCacelDialog.
        if (cancelResId > 0) {
            dialogLeftBtn.setText(cancelResId);
            dialogLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These handlers skip the isShowing check used elsewhere and dismiss, then
                    // call the listener, on each click.
                    dlg.dismiss();
                    if (null != cancelListener) {
                        cancelListener.onClick(v);
                    }
                }
            });
        } else {
            dialogLeftBtn.setVisibility(View.GONE);
        }

        TextView dialogRightBtn = (TextView) dlg.findViewById(R.id.dialogRightBtn);
        // The OK button has no zero check and is always shown.
        dialogRightBtn.setText(okResId);

        dialogRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (null != okListener) {
                    okListener.onClick(v);
                }
            }
        });

        return dlg;
    }

}
