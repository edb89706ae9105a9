/*
 * A Serializable goods line with a note, the current price, an optional original price, a quantity
 * and a selection flag.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;

/**
 *	包含收藏信息
 */
public class CommentsBean  implements Serializable {

    public String comment;
    // 价格
    public double price;
    // 是否被选中，如果选中，Number = 1
    public boolean isSelected;
    // 数量
    public int number;
    /**
     * A boxed Double, so it may be null when no original price was set.
     */
    public Double originalPrice;
}
