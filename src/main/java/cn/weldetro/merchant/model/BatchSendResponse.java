/*
 * Result of submitting orders. sendCounts tells how many were placed, failed or cancelled. For
 * online payment the response may carry the Alipay content and sign pair or the WeChat payPackage.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 下单结果：下单数量，以及在线支付时的微信预支付包或支付宝订单信息
 */
public class BatchSendResponse extends BaseBean {

    public String content; //支付宝订单信息
    public String sign; //支付宝签名
    public PayPackage payPackage; //微信支付
    public SendCountsBean sendCounts;

    public String getContent() {
        return content;
    }

    public String getSign() {
        return sign;
    }

    public PayPackage getPayPackage() {
        return payPackage;
    }

    public SendCountsBean getSendCounts() {
        return sendCounts;
    }

    public void setSendCounts(SendCountsBean sendCounts) {
        this.sendCounts = sendCounts;
    }

    /**
     * Per-batch tallies. failCounts has only a getter, so it changes through the public field
     * alone, while the success and cancel counts also have setters.
     */
    public static class SendCountsBean {
        public int successCounts;
        public int failCounts;
        public int cancelCounts;

        public int getSuccessCounts() {
            return successCounts;
        }

        public void setSuccessCounts(int successCounts) {
            this.successCounts = successCounts;
        }

        public int getFailCounts() {
            return failCounts;
        }

        public int getCancelCounts() {
            return cancelCounts;
        }

        public void setCancelCounts(int cancelCounts) {
            this.cancelCounts = cancelCounts;
        }
    }
}
