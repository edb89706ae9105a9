/*
 * Carries the single token value returned after a login password change.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class ChangeLoginPasswordResponseBean extends BaseBean {

    public String token;
}
