/*
 * Response listing nearby couriers as InnerCourierInfo entries with a position and an avatar. It
 * also carries a count, the number of orders waiting to be accepted and a clickable flag. Fields
 * are public and also have matching accessors, so a value may be set either way.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.ArrayList;

/**
 * 附近的快递员
 */
public class NearCourierResponse extends BaseBean {

    public int count;

    public int paddingCounts; // 待接单订单数量

    /** 是否显示接单未读状态 0-否 1-是*/
    public int clickable ;

    public ArrayList<InnerCourierInfo> list;

	/**
	 * Latitude and longitude are kept as Strings, so they must be parsed before being placed on a
	 * map.
	 */
	public static class InnerCourierInfo extends BaseBean {

		public String lat; // 纬度

		public String lon; // 经度

		public String headImgUrl; // 用户头像

		public void setHeadImgUrl(String headImgUrl) {
			this.headImgUrl = headImgUrl;
		}

		public String getHeadImgUrl() {
			return headImgUrl;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLat() {
			return lat;
		}

		public void setLon(String lon) {
			this.lon = lon;
		}

		public String getLon() {
			return lon;
		}

	}

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * 设置待接单数量
     * @param paddingCounts 待接单数量
     */
    public void setPaddingCounts(int paddingCounts) {
        this.paddingCounts = paddingCounts;
    }

    public int getPaddingCounts() {
        return paddingCounts;
    }

    public void setList(ArrayList<InnerCourierInfo> list) {
        this.list = list;
    }

    public ArrayList<InnerCourierInfo> getList() {
        return list;
    }

    /**
     * Any nonzero clickable reads as true, not just 1; only 0 gives false.
     */
    public boolean isClickable() {
        return clickable == 0 ? false : true;
    }
}
