/*
 * Holds one score record; setting date also derives the day and time strings from it.
 */
package cn.weldetro.merchant.model;

import android.text.TextUtils;

import cn.weldetro.merchant.model.base.BaseBean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *  用户积分对象
 */
public class UserScore extends BaseBean {

    public int score;
    public String date;
    public String remark;
    public String ordernum;
    public String day="";//年月日
    public String time="";//时间
    private boolean display;

    @JSONField
    public void setDate(String date) {
        this.date = date;
        if(!TextUtils.isEmpty(date)){
            // Splits on each single whitespace character and applies only with exactly two parts.
            // Two spaces give three parts and leave day and time as they were, empty strings at
            // first.
            String arr[] = date.split("\\s");
            if(arr.length==2){
                day = arr[0];
                time = arr[1];
            }
        }
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isDisplay() {
        return display;
    }
}
