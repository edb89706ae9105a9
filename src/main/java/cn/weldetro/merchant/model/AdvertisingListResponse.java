/*
 * Data holder for an advertising list response: resultMap holds a list of entries, each with a
 * title and its links.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class AdvertisingListResponse extends BaseBean {

    /**
     * Null until it is filled, so readers must check it and the advertisings list inside it before
     * use.
     */
    public ResultMapBean resultMap;


    public static class ResultMapBean {

        public List<AdvertisingsBean> advertisings;
    }

    public static class AdvertisingsBean {
        public String advertisingUrl;
        public String androidUrl;
        public String iosUrl;
        public String title;

    }

}
