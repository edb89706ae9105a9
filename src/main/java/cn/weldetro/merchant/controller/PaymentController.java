/*
 * Holds the Activity and a progress dialog built at construction for payment flows. Both pay
 * methods switch on the channel with only a default branch, so every channel value returns at once
 * without using the dialog.
 */
package cn.weldetro.merchant.controller;

import android.app.Activity;
import android.app.Dialog;

import cn.weldetro.merchant.utils.DialogUtil;

/**
 * 支付操作
 * 
 */
public class PaymentController {

    private Activity mActivity;
    private Dialog mProgressDialog;

    public PaymentController(Activity activity) {
        mActivity = activity;
        // The dialog is created with an empty message as soon as the controller exists.
        mProgressDialog = createProgressDialog(activity);
    }

    public void payForMoney(int paymentChannel, double cash) {
        switch (paymentChannel) {
            default:
                return;
        }
    }

    public void payForOrder(int paymentChannel, String orderId) {
        switch (paymentChannel) {
            default:
                return;
        }
    }

    private Dialog createProgressDialog(Activity activity) {
        return DialogUtil.createProgressDlg(activity, "");
    }
}
