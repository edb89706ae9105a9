package cn.weldetro.merchant.model.base;

/**
 * 一般的数据bean
 */
public class BaseBean extends HttpState {

}
