/*
 * Holds one advertisement from the server: its position code as a string, so compare it with "12"
 * or "13" rather than numbers, plus title, image address and target link, all read through
 * getters.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 广告信息，position 12 弹窗、13 横幅
 */
public class AdInfoResponse extends BaseBean {

    public String position;
    public String title;
    public String imageUrl;
    public String advertisingUrl;

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAdvertisingUrl() {
        return advertisingUrl;
    }
}
