/*
 * Builds plain centered grey TextViews to add as footers to list views, with "--没有更多了--" as the
 * ready-made end-of-list text. The view starts GONE, so the caller must make it visible when the
 * list has no more data.
 */
package cn.weldetro.merchant.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weldetro.merchant.R;

public class ViewUtils {

    public static TextView getRecyclerBottomView(Context context){
       return getRecyclerView(context, "--没有更多了--");
    }

    public static TextView getRecyclerView(Context context, String text){
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5dp is converted to pixels for the current screen density; the padding set below is 10
        // raw pixels, not dp.
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        TextView bottomTv = new TextView(context);
        bottomTv.setLayoutParams(layoutParams);
        bottomTv.setGravity(Gravity.CENTER);
        bottomTv.setPadding(0,10,0,10);
        bottomTv.setText(text);
        bottomTv.setTextColor(context.getResources().getColor(R.color.color_999999));
        bottomTv.setVisibility(View.GONE);
        return bottomTv;
    }
}
