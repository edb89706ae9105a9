package cn.weldetro.merchant.widget;

import android.view.View;

/**
 * Holder of the ViewSwitchListener that FlowIndicator extends. Nothing in the app builds a
 * ViewFlow, so only the listener interface is here.
 */
public class ViewFlow {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
