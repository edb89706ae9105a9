package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

/**
 * 订单配送详情实体
 */

public class OrderTrackModule extends BaseBean {

    public String buyid;
    /**
     * Latitude : 纬度
     * Longitude : 经度
     * insertdate : 记录时间
     */

    public List<TrackData> trackdata;

    /**
     * A raw List, so its items are not built as FlowData; convert each one before reading its
     * fields.
     */
    public List flowdata;

    /**
     * One recorded position, with its time kept as text in insertdate.
     */
    public static class TrackData {
        public double Latitude;
        public double Longitude;
        public String insertdate;
    }

    /**
     * content : 流程内容
     * handledate : 处理时间
     * person: 骑手名 | 空
     */

    public static class FlowData {
        public String content;
        public String handledate;
        public String person;
    }
}
