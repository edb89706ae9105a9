/*
 * Result of the pack-order calculation: the regrouped orders, the main-order ids as one string and
 * the number of groups. Each Order in the list carries its original position in sort and its
 * receive coordinates in loc.
 */
package cn.weldetro.merchant.model;

import java.util.List;

/**
 * 拼单计算结果
 */
public class CountPackOrderResponse {

    private List<Order> list;
    private String mainPackOrderIds;
    private int packOrderCount; //分组数

    public List<Order> getList() {
        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    public String getMainPackOrderIds() {
        return mainPackOrderIds;
    }

    public void setMainPackOrderIds(String mainPackOrderIds) {
        this.mainPackOrderIds = mainPackOrderIds;
    }

    public int getPackOrderCount() {
        return packOrderCount;
    }

    public void setPackOrderCount(int packOrderCount) {
        this.packOrderCount = packOrderCount;
    }
}
