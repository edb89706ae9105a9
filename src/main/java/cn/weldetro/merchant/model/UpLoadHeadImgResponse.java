/*
 * Two avatar URL strings plus BaseBean's inherited state; nothing validates them.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 上传头像返回数据
 */
public class UpLoadHeadImgResponse extends BaseBean {

    public String bigheadimgurl;//用户的大头像URL
    public String smallheadimgurl;//用户的小头像URL
}
