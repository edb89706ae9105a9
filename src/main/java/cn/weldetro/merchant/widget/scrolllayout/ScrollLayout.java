package cn.weldetro.merchant.widget.scrolllayout;

/**
 * Holder of the OnScrollToScreenListener that FlowIndicator extends. Nothing in the app builds a
 * ScrollLayout, so only the listener interface is here.
 */
public class ScrollLayout {

    public interface OnScrollToScreenListener {
        void onScrollToScreen(int which);
    }
}
