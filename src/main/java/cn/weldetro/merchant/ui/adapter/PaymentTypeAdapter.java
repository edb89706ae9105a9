/*
 * Binds PaymentType items into adapter_payment_type rows with a name, an icon picked by pay type,
 * an optional benefit line and a check box. Balance sufficiency is set from outside and only
 * changes how the balance row is drawn. Selection lives both in each item's isSelected flag and in
 * mPayTypeBean. setSelectPayType refuses disabled items, and disabled items show no check box.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.CheckBox;

import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.utils.SpannableUtils;

import java.util.List;

/**
 * 付款方式列表Adapter
 */
public class PaymentTypeAdapter extends BaseRecyclerAdapter<PaymentType> {

	/**
	 * Stays null until a non-disabled item is selected.
	 */
	private PaymentType mPayTypeBean;
	/**
	 * When false, the balance row gets the alternate icon with grey name and benefit colors.
	 */
	private boolean mIsBalance = true;// 余额是否足够

	public PaymentTypeAdapter(Context context, List<PaymentType> datas) {
		super(context, datas);
	}

	public void setBalancePayment(boolean isBalance) {
		this.mIsBalance = isBalance;
	}

	@Override
	protected int onBindItemViewResId() {
		return R.layout.adapter_payment_type;
	}

	@Override
	protected void onBindItemViewData(RecyclerViewHolder helper,
			PaymentType data) {

		// Colors are reset on each bind so a recycled holder does not keep a greyed balance look.
		helper.setTextColorRes(R.id.tv_payname, R.color.default_item_black_color);
		helper.setTextColorRes(R.id.tv_paybenefit, R.color.color_FF240B);
		helper.setText(R.id.tv_payname, data.getPayName());
		
		// The text is set only when shown, so a hidden view may still hold a recycled row's text.
		if (TextUtils.isEmpty(data.getPayBenefit()) && TextUtils.isEmpty(data.getRemark())) {
			helper.setVisible(R.id.tv_paybenefit, false);
		} else {
			helper.setText(R.id.tv_paybenefit, data.getPayBenefit());
			helper.setVisible(R.id.tv_paybenefit, true);
		}

		switch (data.getOnlinePayType()) {
		case PaymentType.PAY_BY_WX:// 微信支付
			helper.setImageResource(R.id.iv_pay_icon, R.drawable.icon_wechate);

			break;
		case PaymentType.PAY_BY_ALIPAY:
			helper.setImageResource(R.id.iv_pay_icon, R.drawable.alipay_icon);
			break;

		case PaymentType.PAY_BY_BALANCE:// 余额支付
			if (mIsBalance) {
				helper.setImageResource(R.id.iv_pay_icon,
						R.drawable.icon_yue_1);
				helper.setTextColorRes(R.id.tv_paybenefit, R.color.color_999999);
			} else {
				helper.setImageResource(R.id.iv_pay_icon,
						R.drawable.icon_yue_2);
				helper.setTextColorRes(R.id.tv_payname, R.color.color_777777);
				helper.setTextColorRes(R.id.tv_paybenefit, R.color.color_999999);
				helper.setChecked(R.id.cb_check, false);
			}
			// The remark is placed before the benefit and passed as the part to color red; a null
			// part becomes the text "null" through Java concatenation.
			helper.setText(
					R.id.tv_paybenefit,
					SpannableUtils.createSpannableString(
									data.getRemark() + data.getPayBenefit(),
									data.getRemark(),
									ContextCompat.getColor(mContext, R.color.color_FF240B)));
			break;
		case PaymentType.PAY_BY_CMB:// 银联支付
			helper.setImageResource(R.id.iv_pay_icon, R.drawable.icon_zhaohang);
			break;
		default:
			break;
		}
		// The check box is made non-clickable, so its state follows only isSelected, which
		// setSelectPayType changes.
		CheckBox cb = helper.getView(R.id.cb_check);
		cb.setChecked(data.isSelected);
		cb.setClickable(false);

		// Disabled items are shown by hiding the check box rather than by an overlay view.
		if (data.isDisabled()) {
			helper.setVisible(R.id.cb_check,false);
		} else {
			helper.setVisible(R.id.cb_check,true);
		}
	}

	/**
	 * 选中了第几种支付类型
	 */
	public void setSelectPayType(int position) {
		try {
			// mPayTypeBean is assigned only after the disabled check. A disabled item leaves the
			// current selection, the flags and the list as they were.
			PaymentType selected = mDataList.get(position);
			// An out-of-range position throws from get before any flag changes, so the swallowed
			// exception leaves the state untouched.
			if (!selected.isDisabled()) {				
				for (PaymentType bean : mDataList) {
					bean.isSelected = false;
				}
				mPayTypeBean = selected;
				mPayTypeBean.isSelected = true;
				notifyDataSetChanged();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * 获取当前选中的支付类型
	 */
	public PaymentType getSelectPayType() {
		// Null until a non-disabled item has been selected.
		return mPayTypeBean;
	}
}
