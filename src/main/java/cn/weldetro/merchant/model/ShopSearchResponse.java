/*
 * Holds one page of ShopDetailBean entries plus page count and index inside a nested result map.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class ShopSearchResponse extends BaseBean {

    public ResultMapBean resultMap;

    public static class ResultMapBean {

        public int pagecount;
        public int pageindex;
        public List<ShopDetailBean> shopList;
    }
}
