/*
 * Shows blacklist entries with name and user-name text passed through SpannableUtils together with
 * the current key and the span_status colour. Each row's delete button reports its own entry to a
 * DelListener supplied by the host. The key and listener are plain fields read at bind time and
 * click time respectively, so they can be set before or after the data arrives.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.retrofit.bean.resbean.ResBlackListBean;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.utils.SpannableUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends SimpleRecyclerAdapter<ResBlackListBean.DataEntity> {

    private Context mContext;
    /**
     * Passed to the span helper for every non-empty name and user name; a new value only shows on
     * rows bound after it is set.
     */
    private String key = "&&&";
    private DelListener delListener;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DelListener getDelListener() {
        return delListener;
    }

    public void setDelListener(DelListener delListener) {
        this.delListener = delListener;
    }

    public BlackListAdapter(Context context) {
        this(context, new ArrayList<ResBlackListBean.DataEntity>());
    }

    public BlackListAdapter(Context context, List<ResBlackListBean.DataEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_black_list;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder helper, final ResBlackListBean.DataEntity item) {
        // The span colour is resolved once per bind and shared by both text fields.
        TextView name = helper.getView(R.id.tv_name);
        int select = ContextCompat.getColor(mContext, R.color.span_status);
        TextView phoneNum = helper.getView(R.id.tv_phonenum);

        // Empty or null fields skip the span call, and the TextView is cleared instead.
        if (!TextUtils.isEmpty(item.getName())) {
            SpannableString namespannableString = SpannableUtils.createSelectedSpannableString(item.getName(), key, select);
            name.setText(namespannableString);
        } else {
            name.setText("");
        }
        if (!TextUtils.isEmpty(item.getUserName())) {
            SpannableString phonespannableString = SpannableUtils.createSelectedSpannableString(item.getUserName(), key, select);
            phoneNum.setText(phonespannableString);
        } else {
            phoneNum.setText("");
        }

        // A fresh listener is attached on every bind so a recycled view always deletes the entry
        // it currently shows; delListener is read at click time, so a listener set later still
        // applies, and with none set the click does nothing.
        helper.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delListener != null) {
                    delListener.delBlackMan(item);
                }
            }
        });


    }

    /**
     * Callback implemented by the host to remove the given entry.
     */
    public interface DelListener {
        void delBlackMan(ResBlackListBean.DataEntity item);
    }

}
