/*
 * Nests a list of id and status pairs under resultMap; callers reach it through resultMap.info,
 * and either level may be null.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class ConfirmGoodsCanBuyResponse extends BaseBean {

    /**
     * resultMap : {"info":[{"id":1,"status":-1}]}
     */

    public ResultMapBean resultMap;

    public static class ResultMapBean {
        /**
         * id : 1
         * status : -1
         */

        public List<InfoBean> info;
    }

    public static class InfoBean {
        public int id;
        public int status;
    }
}
