/*
 * Full-screen dialog that explains order send types by filling three text sections from an
 * OrderInfoTextResponse. Callers open it with show(response). A non-null response is rendered
 * right away. A null response makes updateUI fetch the text through OrderInfoTextTask and render
 * it from the success callback. A progress dialog, created just before the request, is shown and
 * dismissed by the task's start and finish callbacks, and a failure only shows a toast.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.util.ToastUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.task.OrderInfoTextTask;
import cn.weldetro.merchant.model.OrderInfoTextResponse;
import cn.weldetro.merchant.utils.DialogUtil;

public class SendTypeDialog extends SimpleDialog {

    private Context mContext;
    private LinearLayout layout_ptfd;
    private TextView tv_ptfd;
    private LinearLayout layout_yddd;
    private TextView tv_yddd;
    private LinearLayout layout_dxpd;
    private TextView tv_dxpd;
    private ImageView btn_close;
    private Dialog mProgressDlg;

    public SendTypeDialog(Context context) {
        super(context, R.style.CommonDialog);
        this.mContext = context;
    }

    @Override
    public void onUpdateWindowLayoutParams(WindowManager.LayoutParams lp) {
        super.onUpdateWindowLayoutParams(lp);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sendtype_introduce;
    }

    @Override
    public void initView() {
        layout_ptfd = (LinearLayout) findViewById(R.id.layout_ptfd);
        tv_ptfd = (TextView) findViewById(R.id.tv_ptfd);
        layout_yddd = (LinearLayout) findViewById(R.id.layout_yddd);
        tv_yddd = (TextView) findViewById(R.id.tv_yddd);
        layout_dxpd = (LinearLayout) findViewById(R.id.layout_dxpd);
        tv_dxpd = (TextView) findViewById(R.id.tv_dxpd);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendTypeDialog.this.dismiss();
            }
        });
    }

    /**
     * The dialog is shown before it is filled. Passing null starts a network load instead of
     * displaying text immediately.
     */
    public void show(OrderInfoTextResponse orderInfoText) {
        super.show();
        updateUI(orderInfoText);
    }

    private void updateUI(OrderInfoTextResponse orderInfoText) {
        //无数据时网络获取
        if (orderInfoText == null) {
            // The progress dialog must exist before the request is sent, because the task's
            // onStart and onFinish callbacks call show and dismiss on it.
            mProgressDlg = DialogUtil.createProgressDlg(mContext, "");
            httpRequestOrderInfoText();
        } else {
            //展示数据，不可定向派单时隐藏定向派单说明
            tv_ptfd.setText(orderInfoText.getNormalOrder());
            tv_yddd.setText(orderInfoText.getMultipleOrder());
            // Worked case: a value of 0 removes the third section from the layout. A value of 1,
            // or any other non-zero value, shows the section and sets its text.
            if (orderInfoText.getIsCanDirectedOrder() == 0) {
                layout_dxpd.setVisibility(View.GONE);
            } else {
                layout_dxpd.setVisibility(View.VISIBLE);
                tv_dxpd.setText(orderInfoText.getDirectedOrder());
            }
        }
    }

    private void httpRequestOrderInfoText() {
        // The request is keyed by the sender id of the user held by the application's account
        // manager.
        String senderId = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getSenderId();
        OrderInfoTextTask task = new OrderInfoTextTask(senderId);
        task.setCallback(new RrkdHttpResponseHandler<OrderInfoTextResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                mProgressDlg.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mProgressDlg.dismiss();
            }

            @Override
            public void onSuccess(OrderInfoTextResponse response) {
                // Success renders by calling updateUI again, this time with the fetched response.
                updateUI(response);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // On failure the sections keep whatever text the layout gave them, and only the
                // error message is shown.
                ToastUtil.showToast(mContext, error);
            }
        });
        task.sendPost(this);
    }
}
