/*
 * Describes one shop as a Serializable bean and tells whether it is open at a given moment.
 * isOpenTime walks the top-level businessHoursDetails list, asks each BusinessTime to parse and
 * cache its times, then compares them with the hour and minute of the given Calendar. The first
 * entry that matches, or that has a blank time, makes the answer true. The per-weekday
 * BusinessHours lists are not read by that check.
 */
package cn.weldetro.merchant.model;

import android.text.TextUtils;

import cn.weldetro.common.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ShopDetailBean implements Serializable {
    public String address; //地址
    public String addressDetail; //详细地址
    public double distance; //距离
    public String banner; //门头照
    public String logoPic; //logo
    public String shopName; //店名
    public String id; //店id
    public int reachetime; //预达时间
    public String district; //地区
    public List<GoodsListBean> goodsList;//产品列表
    public double lat;
    public double lgt;
    public int realCommentNum; //实时评价数量
    public List<BusinessHours> businessHours; //营业时间
    public boolean isOpen;
    public List<BusinessTime> businessHoursDetails;
    public float stars;//星级评分


    /**
     * Returns false at once when the isOpen flag is off or the list is null or empty, whatever the
     * clock says.
     */
    public synchronized boolean isOpenTime(Calendar calendar) {
        boolean result = false;
        if (businessHoursDetails == null || businessHoursDetails.size() == 0 || !isOpen) {
            return result;
        }
        for (BusinessTime time : businessHoursDetails) {
            // 未设置营业时间的视为全天营业
            if (TextUtils.isEmpty(time.openTime) || TextUtils.isEmpty(time.closeTime)) {
                result = true;
                break;
            }
            // Must run before the getters below, which return null until parsed; unboxing a null
            // into an int would throw. Blank times were handled above, so they never reach the
            // parser.
            time.parseOpenTime();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int start_hour = time.getOpenHour();
            int start_min = time.getOpenMinute();
            int end_min = time.getCloseMinute();
            // Both bounds are exclusive. With 09:00 to 22:30, the shop counts as open from 09:01
            // through 22:29. An entry that closes
            // earlier than it opens never matches.
            int end_hour = time.getCloseHour();

            boolean hasStart = false;
            boolean hasEnd = false;

            // For 09:00 to 22:30 at 14:05, 14 > 9 sets hasStart and 14 < 22 sets hasEnd, so the
            // shop is open. At 22:45 the hour equals 22, but 45 is not below 30, so hasEnd stays
            // false.
            if (hour > start_hour) {
                hasStart = true;
            } else if (hour == start_hour) {
                if (min > start_min) {
                    hasStart = true;
                }
            }

            if (hour < end_hour) {
                hasEnd = true;
            } else if (hour == end_hour) {
                if (min < end_min) {
                    hasEnd = true;
                }
            }
            if (hasStart && hasEnd) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static class BusinessHours implements Serializable {
        public int week;
        public boolean isRestDay;
        public List<BusinessTime> businessHoursDetails;//营业时间实体
    }

    public static class BusinessTime implements Serializable {

        public int id;
        public int oID;
        public String openTime;
        public String closeTime;
        /**
         * Null until parseOpenTime fills them; not transient, so a serialized copy keeps any
         * cached values.
         */
        private Integer openHour;
        private Integer openMinute;
        private Integer closeHour;
        private Integer closeMinute;
        public long createTime;

        public Integer getOpenHour() {
            return openHour;
        }

        public Integer getOpenMinute() {
            return openMinute;
        }

        public Integer getCloseHour() {
            return closeHour;
        }

        public Integer getCloseMinute() {
            return closeMinute;
        }

        /**
         * Parses each side only while its hour is still null, so later calls reuse the cache; open
         * and close are cached separately. Hour and minute are read from the parsed Date in the
         * default time zone, and any date part is ignored.
         */
        public synchronized void parseOpenTime() {
            if (openHour == null) {
                Date date = DateUtil.getDateTime(openTime);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                openHour = cal.get(Calendar.HOUR_OF_DAY);
                openMinute = cal.get(Calendar.MINUTE);
            }

            if (closeHour == null) {
                Date date = DateUtil.getDateTime(closeTime);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                closeHour = cal.get(Calendar.HOUR_OF_DAY);
                closeMinute = cal.get(Calendar.MINUTE);
            }
        }
    }
}
