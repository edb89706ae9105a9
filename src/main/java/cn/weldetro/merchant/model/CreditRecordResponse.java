/*
 * One page of credit fund records, with balance and points figures and the paging counters
 * pageindex and pagecount.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class CreditRecordResponse extends BaseBean {

    /**
     * 资金流返回详情
     */
    public List<CreditRecord> detail;
    /**
     * 当前骑士信用资金
     */
    public double creditmoney;
    public double balanceprice;
    public int pagecount;
    public double usedceprice;
    public int pageindex;
    /**
     * 交圾可用积分
     */
    public double aloneceprice;
    public double platformceprice;


    /**
     * One fund change. price is a double, so a sum over many records can carry rounding error.
     */
    public static class CreditRecord {
        /**
         * 变化金额
         */
        public double price;
        /**
         * 资金流描述
         */
        public String goodsnum;
        /**
         * 日期
         */
        public String date;
    }

}
