/*
 * Fluent settings for a circle: fill color, radius and an optional stroke, with each setter
 * returning this.
 */
package cn.weldetro.merchant.map.rrmodel;

import cn.weldetro.merchant.map.model.RrkdStroke;

/**
 * 定义圆属性参数
 */
public class RrkdCenterCircleOptions {
    /**
     * The fill color and radius stay 0 until they are set.
     */
    private int mFillColor;
    private int mRadius;
    /**
     * Null until stroke() is called; each call replaces the previous stroke.
     */
    private RrkdStroke mRrkdStroke;
    public int getFillColor() {
        return mFillColor;
    }

    public int getRadius() {
        return mRadius;
    }

    public RrkdStroke getStroke(){
        return mRrkdStroke;
    }

    public RrkdCenterCircleOptions fillColor(int color){
        mFillColor = color;
        return this;
    }
    public RrkdCenterCircleOptions radius(int radius){
        mRadius = radius;
        return this;
    }
    public RrkdCenterCircleOptions stroke(int strokeWidth, int color){
        mRrkdStroke = new RrkdStroke(strokeWidth, color);
        return this;
    }
}
