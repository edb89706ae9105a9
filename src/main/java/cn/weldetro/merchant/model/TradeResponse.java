/*
 * Pairs a content string with a sign string, both kept as raw text.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 查询交易返回
 */
public class TradeResponse extends BaseBean {

    public String content;
    public String sign;

}
