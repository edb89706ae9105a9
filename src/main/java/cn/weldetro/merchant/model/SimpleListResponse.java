/*
 * A generic page of T items with page count and index, on top of BaseBean.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

import java.util.List;

/**
 * 简单的列表数据对象
 *
 * @param <T> 列表元素类型
 */
public class SimpleListResponse<T> extends BaseBean {

    public List<T> data;
    public int pagecount;
    public int pageindex;

}
