/*
 * Data for one privilege entry: flow id, logo, business name, address and bid, business types,
 * date, and evaluation flag, text and image URL.
 */
package cn.weldetro.merchant.model;

import java.util.ArrayList;

public class Privilege {
    public int flowid;
    public String logo;
    public String privilege;
    public String business;
    /**
     * 是否评价过
     */
    public String isevaluat;
    public String date;
    public ArrayList<String> businesstypes;
    public String address;
    public String bid;
    /**
     * 评价内容
     */
    public String evaluationcontent;
    /**
     * 评价图片
     */
    public String evaluationimgurl;
}
