/*
 * Shows a coupon red packet in a non-cancelable dialog sized to the screen, and forwards taps on
 * the packet's action view to a caller-supplied Callback. The callback gets ACTION_OPEN while the
 * RedPacketView is closed and ACTION_USE once it is open. openRedPacket passes a fee to the view
 * once onCreate has created it.
 */
package cn.weldetro.merchant.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.widget.RedPacketView;

/**
 * 优惠券红包 对话框
 */
public class RedPacketDialog extends Dialog
{
    public RedPacketView mRedPacketView;
    private Callback mCallback;

    public RedPacketDialog(@NonNull Context context)
    {
        this(context, R.style.rrkddlg_custom);
    }

    public RedPacketDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back press and outside taps do not close it; only btn_cancel dismisses it.
        setCancelable(false);
        setContentView(R.layout.lt_redpacket_dialog);

        mRedPacketView = (RedPacketView) findViewById(R.id.RedPacketView);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.DialogScale);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        lp.gravity = Gravity.CENTER;
        // Example: a 1080 by 1920 screen gives a centered window of 1026 by 1344 pixels.
        lp.width = (int) (metrics.widthPixels * .95f);
        lp.height = (int) (metrics.heightPixels * .7f); // 高度
        window.setAttributes(lp);

        mRedPacketView.ActionView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With no callback set, taps on the action view do nothing.
                if (mCallback != null)
                {
                    if (mRedPacketView.isOpen())
                        mCallback.onRequest(RedPacketDialog.this, mRedPacketView, Callback.ACTION_USE);
                    else
                        mCallback.onRequest(RedPacketDialog.this, mRedPacketView, Callback.ACTION_OPEN);
                }
            }
        });
    }

    /**
     * 请调用这里进行红包数据设置
     */
    public void openRedPacket(String fee)
    {
        // Before onCreate the view is still null, so a call made then is dropped.
        if (mRedPacketView != null)
            mRedPacketView.openRedPacket(fee);
    }

    public interface Callback
    {
        int ACTION_OPEN = 1;
        int ACTION_USE = 2;

        void onRequest(RedPacketDialog redPacketDialog, RedPacketView redPacketView, int action);
    }

    /**
     * Returns this so it can be chained after construction. The callback is read at tap time, so
     * it may be set before or after show.
     */
    public RedPacketDialog setCallback(Callback callback)
    {
        mCallback = callback;
        return this;
    }
}
