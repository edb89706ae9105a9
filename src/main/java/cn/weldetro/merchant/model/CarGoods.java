/*
 * A Serializable cart line holding a product's ids, name, picture, unit price, quantity, shelf
 * status and entry note.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;

/**
 * 购物车商品
 */
public class CarGoods implements Serializable {
    // -1：下架，1：上架
    public int status;
    public int number;
    public double price;
    public String goodPicture;
    public String goodName;
    public String shopId;
    public String goodId;
    /**
     * A boxed Integer, so it can be null, unlike the int fields.
     */
    public Integer id;
    /**
     * 商品录入备注
     */
    public String comment;
}
