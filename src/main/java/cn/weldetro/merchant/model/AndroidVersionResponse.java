/*
 * Describes an available app update: its version number, the force-update flag, the download path,
 * notes, a name and a patch field.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class AndroidVersionResponse extends BaseBean {
    /**
     * 是否强制更新 1 否 2 是
     */
    public int isforcedupdate;

    /**
     * 更新内容
     */
    public String remark;

    public String downloadpath;

    /**
     * 更新名
     */
    public String name;

    /**
     * 更新补丁
     */
    public String androidpatch;

    /**
     * 版本
     */
    public int version;
}
