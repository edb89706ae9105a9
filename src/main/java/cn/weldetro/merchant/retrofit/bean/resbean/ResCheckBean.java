/*
 * Result of the enterprise payment check, where data wraps a single isMatch flag. It extends
 * HttpState so it is Serializable. isMatch defaults to 0, which does not count as a match.
 */
package cn.weldetro.merchant.retrofit.bean.resbean;

import cn.weldetro.merchant.model.base.HttpState;

/**
 * 企业支付检查结果
 */
public class ResCheckBean extends HttpState {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 1: 可以企业支付
         */
        private int isMatch;

        public int getIsMatch() {
            return isMatch;
        }

        public void setIsMatch(int isMatch) {
            this.isMatch = isMatch;
        }
    }
}
