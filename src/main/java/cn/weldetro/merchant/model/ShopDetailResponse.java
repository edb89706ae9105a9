/*
 * Wraps one shop's detail with page count and index in a result map; GoodsStatus holds six int
 * status codes, from normal stock (1) to shop missing (6).
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class ShopDetailResponse extends BaseBean {
    public ResultMapBean resultMap;

    public interface GoodsStatus {
        int IS_STORE = 1;//正常
        int STOCKOUT = 2;//缺货
        int ALREADY_SOLD_OUT = 3;//已售罄
        int PAUSE_SOLD = 4;//计划临时停售
        int SHOP_PAUSE = 5;//商户临时停售
        int SHOP_NOT_EXIST = 6;//商户不存在
    }

    public static class ResultMapBean {

        public int pagecount;
        public int pageindex;
        public ShopDetailBean shopDetail;
    }
}
