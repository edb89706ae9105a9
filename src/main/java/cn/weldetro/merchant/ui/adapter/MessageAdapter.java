/*
 * Binds message-box summary rows: a switch on the message type picks icon, title and divider
 * visibility, and then the content, unread badge and receive date are each shown or hidden
 * depending on whether they hold a value.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.common.util.DateUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.MessageEntry;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

public class MessageAdapter extends SimpleRecyclerAdapter<MessageEntry> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.view_item_messagebox;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, MessageEntry msg) {

        ImageView msgIcon = (ImageView) holder.getView(R.id.iv_messagebox_icon);
        TextView msgTitle = (TextView) holder.getView(R.id.tv_messagebox_title);
        TextView msgContent = (TextView) holder.getView(R.id.tv_messagebox_content);
        // The unread count badge.
        TextView msgPoint = (TextView) holder.getView(R.id.tv_messagebox_num);
        TextView msgTime = (TextView) holder.getView(R.id.tv_messagebox_time);
        // Divider under the row; visible for system rows, invisible (still taking space) for order
        // rows.
        View line = holder.getView(R.id.view_messagebox_line);

        // 1: system notice, 2: order notice
        switch (msg.getMsgt()) {
            case MessageEntry.MessageType.SYSTEM_MESSAGE:
                msgIcon.setImageResource(R.drawable.icon_xitong);
                msgTitle.setText("系统通知");
                line.setVisibility(View.VISIBLE);
                break;
            case MessageEntry.MessageType.ORDER_MESSAGE:
                msgIcon.setImageResource(R.drawable.icon_dingdan);
                msgTitle.setText("订单通知");
                line.setVisibility(View.INVISIBLE);
                // Any other type falls through the switch untouched, so icon, title and line keep
                // the values from the view's previous row.
                break;
        }


        // Empty or null content hides the view entirely with GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(msg.getContent())) {
            msgContent.setText(msg.getContent());
            msgContent.setVisibility(View.VISIBLE);
        } else {
            msgContent.setVisibility(View.GONE);
        }

        // The badge is capped at the text "99", so 150 shows "99" and 5 shows "5"; zero or
        // negative counts hide it.
        if (msg.getUnReadNum() > 0) {
            msgPoint.setText(msg.getUnReadNum() > 99 ? "99" : ("" + msg.getUnReadNum()));
            msgPoint.setVisibility(View.VISIBLE);
        } else {
            msgPoint.setVisibility(View.GONE);
        }


        // A non-positive time is treated as absent and hidden; otherwise it is formatted as
        // year/month/day, e.g. "2/1" style dates become "yyyy/MM/dd".
        if (msg.getReceiverTime() > 0) {
            msgTime.setText(DateUtil.convertMsec2Time(msg.getReceiverTime(), "yyyy/MM/dd"));
            msgTime.setVisibility(View.VISIBLE);
        } else {
            msgTime.setVisibility(View.GONE);
        }
    }
}
