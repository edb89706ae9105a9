/*
 * Response body for a user's basic info: the HttpState fields plus a User payload under
 * userBasicInfo, read and written through a plain getter and setter.
 */
package cn.weldetro.merchant.retrofit.bean.resbean;

import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.model.base.HttpState;

/**
 * 用户基本信息
 */
public class ResUserBean extends HttpState {

    private User userBasicInfo;

    public User getUserBasicInfo() {
        return userBasicInfo;
    }

    public void setUserBasicInfo(User userBasicInfo) {
        this.userBasicInfo = userBasicInfo;
    }
}
