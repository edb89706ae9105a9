/*
 * Carries an order's route points (time, lat, lon) and its handling log entries under one buyid;
 * both lists stay null until assigned.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

public class AgentTrackResponse extends BaseBean {
    public static class TrackdataBean {
        public String insertdate;
        public double lat;
        public double lon;
    }

    public static class FlowdataBean {
        public String content;
        public String handeldate;
        public String person;
    }

    public List<TrackdataBean> trackdata;
    public List<FlowdataBean> flowdata;
    public String buyid;
}
