/*
 * Holds four share-text strings as public fields, with no accessors or checks.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 获取分享内容
 */

public class ShareResponse extends BaseBean {

    public String dgsharecontent;
    public String fastsharecontent;
    public String sharecontent;
    public String sharetalkcontent;
}
