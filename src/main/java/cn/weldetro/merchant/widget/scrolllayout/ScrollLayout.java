package cn.weldetro.merchant.widget.scrolllayout;

/**
 * Holder of the OnScrollToScreenListener type that FlowIndicator extends. Nothing in the app builds
 * a ScrollLayout or implements FlowIndicator, so only the bare listener type is here.
 */
public class ScrollLayout {

    public interface OnScrollToScreenListener {
    }
}
