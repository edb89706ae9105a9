package cn.weldetro.merchant.widget.guide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Full-screen guide overlay: a UniversalGuideView mask at the bottom, with clickable buttons
 * stacked above it.
 */
public class ButtonGuideView extends RelativeLayout {

    private UniversalGuideView universalGuideView;

    public ButtonGuideView(Context context) {
        this(context,null);
    }

    public ButtonGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * The mask is added first, so every button added later sits above it. The mask consumes every
     * touch it receives, so buttons get clicks only because they are hit before it.
     */
    private void init(Context context){

        universalGuideView = new UniversalGuideView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        universalGuideView.setLayoutParams(layoutParams);
        addView(universalGuideView);

    }

    /**
     * Adds a button on top of the mask, placed by its left and top margins.
     */
    public ButtonGuideView addButton(Button button,int offsetLeft,int offsetTop,OnClickListener onClickListener){

        // With no alignment rules the RelativeLayout places the button at its top-left corner, so
        // the margins act as absolute x and y offsets in pixels.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin=offsetLeft;
        layoutParams.topMargin=offsetTop;
        button.setLayoutParams(layoutParams);

        button.setOnClickListener(onClickListener);
        addView(button);
        return this;
    }

    public ButtonGuideView show(){
        // Only the mask is made visible here; buttons keep whatever visibility they already had.
        invalidate();
        universalGuideView.show();
        return  this;
    }

    /**
     * property setting
     * @param maskColor This color is the color of the mask
     * @return
     */
    public ButtonGuideView setMaskColor (int maskColor){
        universalGuideView.setMaskColor(maskColor);
        return  this;
    }

    /**
     * property setting
     * @param tag             This is used for the logo of the layer, required to correspond to the following layer. By matching the tag to match the next layer.
     * @param highLightRect  Specifies the hollowed out area
     * @return
     */
    public ButtonGuideView addHighlightRect (int tag,Rect highLightRect){
        universalGuideView.addHighlightRect(tag,highLightRect);
        return  this;
    }

    /**
     * property setting
     * @param targetTag      This is used for the logo of the layer, required to correspond to the following layer. By matching the tag to match the next layer.
     * @param iconId         Specify a resource image
     * @param offsetX        Specifies the X position of the image relative to the most left.
     * @param offsetY        Specifies the Y position of the image relative to the most top.
     * @param onClickListener specifies callback for image click events.
     * @return
     */
    public ButtonGuideView addIcon(int targetTag,int iconId,int offsetX,int offsetY,UniversalGuideView.OnIconClickListener onClickListener){
        // The icon is drawn and clickable only next to a highlight whose tag equals targetTag; an
        // unmatched tag shows nothing.
        universalGuideView.addIcon(targetTag,iconId,offsetX,offsetY,onClickListener);
        return this;
    }
}
