/*
 * Carries a free-form string map and one bank account's card number, bank code, bank name and
 * account name.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.Map;

/**
 * 获取提现账号配置返回
 */
public class WithdrawConfigResponse extends BaseBean {

    public Map<String, String> data;
    public CommonlyBean commonly;

    public static class CommonlyBean {

        public String cardno;
        public String bankcode;
        public String bankname;
        public String acctname;
    }
}
