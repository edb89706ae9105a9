/*
 * Night-time settings reply holding an isnight flag and three integers: max, min and start.
 */
package cn.weldetro.merchant.model;

import cn.weldetro.merchant.model.base.BaseBean;

public class NightDataConfigResponse extends BaseBean {
    public boolean isnight;
    public int max;
    public int min;
    public int start;
}
