/*
 * Binds message rows showing an icon chosen by message type and read state, plus title, receive
 * time and content. Tapping a row hands its view and message to a MessageListener set by the host.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.view.View;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.common.util.DateUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.MessageEntry;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

import java.util.List;

public class MessageAdapterV3 extends SimpleRecyclerAdapter<MessageEntry> {

    private MessageListener mListener;


    public MessageAdapterV3(Context context) {
        super(context);
    }

    public MessageAdapterV3(Context context, List<MessageEntry> list) {
        super(context, list);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.view_item_messagebox_order;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final MessageEntry msg) {

        // 2: order message, 1: system message
        if (msg.getMsgt() == MessageEntry.MessageType.ORDER_MESSAGE) {
            if (msg.getIsRead() == 1) {
                holder.setImageResource(R.id.iv_item_msg_icon, R.drawable.icon_dingdan2);
            } else {
                holder.setImageResource(R.id.iv_item_msg_icon, R.drawable.icon_dingdan1);
            }
        } else if (msg.getMsgt() == MessageEntry.MessageType.SYSTEM_MESSAGE) {
            if (msg.getIsRead() == 1) {
                holder.setImageResource(R.id.iv_item_msg_icon, R.drawable.icon_xitong_2);
            } else {
                holder.setImageResource(R.id.iv_item_msg_icon, R.drawable.icon_xitong_1);
            }
        }

        holder.setText(R.id.tv_item_msg_title, msg.getTitle());
        // Uses DateUtil's default format, unlike the fixed "yyyy/MM/dd" pattern in MessageAdapter.
        holder.setText(R.id.tv_item_msg_time, DateUtil.convertMsec2Time(msg.getReceiverTime()));
        holder.setText(R.id.tv_item_msg_desc, msg.getContent());


        // A new listener per bind keeps each recycled row tied to its current message; mListener
        // is read at click time, so setting it after binding still takes effect, and with none set
        // a tap does nothing.
        holder.getView(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.messageClike(view, msg);
                }
            }
        });

    }

    public void setOnMessageListener(MessageListener listener) {
        this.mListener = listener;
    }

    /**
     * The message arrives typed as Object, so implementers cast it back to MessageEntry.
     */
    public interface MessageListener {
        void messageClike(View view, Object msg);
    }
}
