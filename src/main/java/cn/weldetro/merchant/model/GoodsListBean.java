/*
 * Serializable goods item with a list of CommentsBean entries, each holding a number and a price.
 * The helpers sum or reset those numbers and pick the cheapest entry. getCommentNum,
 * setSingleCommentNum and clearSelect act only when the list has exactly one entry.
 */
package cn.weldetro.merchant.model;

import java.io.Serializable;
import java.util.List;

public class GoodsListBean implements Serializable{
	
	public Integer id; // 商品代码
	
	public String sid;// 商户代码

	public String goodId; // 唯一标识

	public String goodName; // 商品名称

	public String goodPicture; // 商品图片

	public String sellCount; // 销售数量

	public String upvote; // 点赞数量

	public String stamp; // 标签

    public String price; //价格

	public List<CommentsBean> comments;
	
	public int status; //上下架
	
	public GoodsListBean() {
		super();
	}

	/**
	 * 获取单一品类商品的合计数量，多品类时返回0
	 * @return
	 */
	public int getCommentNum() {
		int sellNumTotal = 0;
		// With a single entry whose number is 3, the loop returns 3; a list of two or more returns
		// 0.
		if (comments == null || comments.size() != 1) {
			return sellNumTotal;
		}
		for (CommentsBean comment : comments) {
			sellNumTotal += comment.number;
		}
		return sellNumTotal;
	}


	public int getSelectCommentNum() {
        int sellNumTotal = 0;
        // Unlike getCommentNum, this sums over every entry, so 2 and 5 give 7; only a null list
        // returns 0 early.
        if (comments == null) {
            return sellNumTotal;
        }
        for (CommentsBean comment : comments) {
            sellNumTotal += comment.number;
        }
        return sellNumTotal;

    }

	/**
	 * 设置单一商品品类商品项的数量
	 * @param num
	 */
	public void setSingleCommentNum(int num) {
		if (comments == null || comments.size() != 1) {
			return;
		}
		CommentsBean singleCommentsBean = comments.get(0);
		singleCommentsBean.number = num;
	}
	
	public void clearSelect() {
		// Entries are reset only when there is exactly one; with several, none of them changes.
		if (comments == null || comments.size() != 1) {
			return;
		}
		for (CommentsBean comment : comments) {
			comment.number = 0;
		}
	}

	/**
	 * 获取商品价格最低的品类商品信息
	 * @return
	 */
	public CommentsBean getLeastPriceComments(){
		// A linear scan keeps the first lowest-priced entry, since only a strictly higher price is
		// replaced; prices 5, 3, 3 return the second entry. A null or empty list returns null.
		CommentsBean result = null;
		if (comments == null || comments.size() == 0)
			return result ;
		result = comments.get(0);
		for (int i = 1; i < comments.size(); i ++){
			CommentsBean temp = comments.get(i);
			if (result.price > temp.price) result = temp;
		}
		return result;
	}
}
