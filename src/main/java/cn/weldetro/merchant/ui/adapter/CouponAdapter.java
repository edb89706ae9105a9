/*
 * Renders Coupon rows by coupon type: types 1 to 4 each set their own name text, money text with
 * one resized character, and matching colour on the state view and the money text. An unavailable
 * coupon then greys both out, and every row finally shows its type text and expiry date.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.Coupon;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;

public class CouponAdapter extends SimpleRecyclerAdapter<Coupon> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_coupon;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Coupon item) {

        // Type 1 prefixes the amount with ¥ and scales that first character to 0.71 of normal
        // size, e.g. 20 gives "¥20" with a smaller ¥.
        if (item.getCouponType() == 1) {
            SpannableString fiexdSpanStr = new SpannableString("¥" + item.getCouponMoney());
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.71f);
            // Span 0..1 covers only the first character, here the currency sign.
            fiexdSpanStr.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_name, "一口价优惠券");
            holder.setText(R.id.tv_money, fiexdSpanStr);
            holder.setBackgroundColor(R.id.iv_state, ContextCompat.getColor(mContext, R.color.purple_a45ed9));
            holder.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.purple_a45ed9));
        } else if (item.getCouponType() == 2) {

            SpannableString fiexdSpanStr = new SpannableString("¥" + item.getCouponMoney());
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.67f);
            fiexdSpanStr.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_money, fiexdSpanStr);
            holder.setText(R.id.tv_name, "满减优惠券");
            holder.setBackgroundColor(R.id.iv_state, ContextCompat.getColor(mContext, R.color.orange_fec732));
            holder.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.orange_fec732));
        } else if (item.getCouponType() == 3) {

            SpannableString fiexdSpanStr = new SpannableString("¥" + item.getCouponMoney());
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
            fiexdSpanStr.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_money, fiexdSpanStr);
            holder.setText(R.id.tv_name, "立减优惠券");
            holder.setBackgroundColor(R.id.iv_state, ContextCompat.getColor(mContext, R.color.orange));
            holder.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.orange));
        } else if (item.getCouponType() == 4) {

            SpannableString fiexdSpanStr = new SpannableString(item.getCouponMoney() + "折");
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.75f);
            fiexdSpanStr.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.tv_money, fiexdSpanStr);
            holder.setText(R.id.tv_name, "折扣券优惠券");
            holder.setBackgroundColor(R.id.iv_state, ContextCompat.getColor(mContext, R.color.blue_5ea1d9));
            holder.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.blue_5ea1d9));
        }

        // This runs after the type branch so the grey overrides the type colour; moving it earlier
        // would let the type colour win.
        if (!item.isAvailable()) {
            holder.setBackgroundColor(R.id.iv_state, ContextCompat.getColor(mContext, R.color.color_999999));
            holder.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.color_999999));
        }


        // Type text and expiry are set for every coupon regardless of type or availability.
        holder.setText(R.id.tv_type, item.getCouponTypeTxt());
        holder.setText(R.id.tv_valid_date, "有效期至：" + item.getCouponDrawEndTime());
    }
}
