/*
 * Immutable pair of stroke width and color, as built by RrkdCenterCircleOptions.stroke.
 */
package cn.weldetro.merchant.map.model;

public class RrkdStroke {
    public final int strokeWidth;
    public final int color;

    public RrkdStroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
