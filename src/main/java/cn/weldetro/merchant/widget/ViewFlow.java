package cn.weldetro.merchant.widget;

/**
 * Holder of the ViewSwitchListener type that FlowIndicator extends. Nothing in the app builds a
 * ViewFlow or implements FlowIndicator, so only the bare listener type is here.
 */
public class ViewFlow {

    public interface ViewSwitchListener {
    }
}
