/*
 * Response body holding one payment-status code; PayStatus names its two known values for
 * comparison.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class GetPayStatusResponse extends BaseBean {
  
  /** 支付状态：0-待支付；1-已支付*/
  public int pay_status;
  
  public interface PayStatus{
    
    /** 待支付*/
    public int WAIT_APY = 0;
    
    /** 已支付*/
    public int ALREADY_PAY = 1;
  }
}
