/*
 * Single-field response holding the token the server returns.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

/**
 * 修改密码返回的token
 */
public class ModifyPasswordResponse extends BaseBean {

	public String token;
}
