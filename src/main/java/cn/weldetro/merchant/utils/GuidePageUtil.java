/*
 * Shows an overlay dialog that highlights send-type buttons one step at a time. It records in the
 * "guide_page" preferences, under one key per variant, that the guide has been shown. showGuide
 * builds one ButtonGuideView per target id, each with a highlight rectangle and a button placed
 * below it that calls dialog.pageClick with its step index. The dismiss listener stores the flag
 * and notifies the listener.
 */
package cn.weldetro.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;

import cn.weldetro.merchant.R;
import cn.weldetro.merchant.ui.dialog.UniversalGuideViewDialog;
import cn.weldetro.merchant.widget.guide.ButtonGuideView;

/**
 * 发单页的引导层: 依次高亮各个发单类型, 每次安装只显示一次。
 * 无论是否显示, 最后都会调用 GuideListener.onGuideFinished。
 */
public class GuidePageUtil {

    /**
     * Separate preferences file; the guide_send2 and guide_send3 keys are tracked independently,
     * so having seen one still shows the other.
     */
    private static final String PREFERENCES_NAME = "guide_page";

    public interface GuideListener {
        void onGuideFinished();
    }

    /**
     * 两种发单类型(普通发单、约单批量)
     */
    public static void showGuideSend2(Activity activity, View rootContent, GuideListener listener) {
        showGuide(activity, rootContent, "guide_send2", listener, R.id.rb_ptfd, R.id.rb_yddd);
    }

    /**
     * 三种发单类型(普通发单、定向拼单、约单批量)
     */
    public static void showGuideSend3(Activity activity, View rootContent, GuideListener listener) {
        showGuide(activity, rootContent, "guide_send3", listener, R.id.rb_ptfd, R.id.rb_dxpd, R.id.rb_yddd);
    }

    private static void showGuide(Activity activity, View rootContent, final String key,
                                  final GuideListener listener, int... targetIds) {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // When the guide was already shown or the activity is finishing, the dialog is skipped and
        // the listener is told at once, so the caller's follow-up still runs.
        if (preferences.getBoolean(key, false) || activity.isFinishing()) {
            listener.onGuideFinished();
            return;
        }
        final UniversalGuideViewDialog dialog = new UniversalGuideViewDialog(activity);
        // 16dp in pixels, for example 32 px at density 2.0; this is the gap between a highlight
        // and its button.
        int margin = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < targetIds.length; i++) {
            Rect rect = new Rect();
            View target = rootContent.findViewById(targetIds[i]);
            // A missing target leaves an empty rect at 0,0, so the step still appears, with its
            // button at x 0 and y equal to the margin.
            if (target != null) {
                int[] location = new int[2];
                // Window coordinates and sizes are only valid after layout; before that, width and
                // height are 0 and the highlight is empty.
                target.getLocationInWindow(location);
                rect.set(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
            }
            // Final copy, so each click listener captures its own step index.
            final int page = i;
            Button button = new Button(activity);
            // The last step's button gets a different label from the earlier ones.
            button.setText(i < targetIds.length - 1 ? "下一步" : "知道了");
            ButtonGuideView guideView = new ButtonGuideView(activity);
            guideView.addHighlightRect(i, rect);
            guideView.addButton(button, rect.left, rect.bottom + margin, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.pageClick(page);
                }
            });
            dialog.addGuideView(guideView.show());
        }
        // 点完最后一页或按返回键关闭后, 记录已显示并回调
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // apply saves in the background, and the listener runs right after without waiting
                // for the write.
                preferences.edit().putBoolean(key, true).apply();
                listener.onGuideFinished();
            }
        });
        dialog.show();
    }
}
