/*
 * Binds a list of PaymentType items into adapter_pay_selection rows, each with a name, an icon
 * picked by the online pay type, an optional benefit line and a check box. Two flags set from
 * outside change only how the balance and enterprise rows are drawn. The enterprise row also reads
 * the current user from the application's account manager. Selection is held both as each item's
 * isSelected flag and in mPayTypeBean: setSelectPayType clears every flag, marks one item and
 * redraws, and getSelectPayType returns that item. The setters do not notify the adapter, so a
 * flag change shows only when rows are rebound.
 */
package cn.weldetro.merchant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.weldetro.common.ui.adapter.RecyclerViewHolder;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.model.DiscountInfo;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.ui.adapter.base.SimpleRecyclerAdapter;
import cn.weldetro.merchant.utils.SpannableUtils;

import java.util.List;

/**
 * 付款方式列表Adapter
 */
public class PaySelectionAdapter extends SimpleRecyclerAdapter<PaymentType> {

	/**
	 * Item last picked through setSelectPayType; it stays null until a call succeeds, so
	 * getSelectPayType can return null.
	 */
	private PaymentType mPayTypeBean;
	private DiscountInfo mDiscountInfo;
	/**
	 * When false, the balance row gets the alternate icon and grey name and benefit colors.
	 */
	private boolean mIsBalance = true;// 余额是否足够

	/**
	 * Read only for the enterprise row of a user who has enterprise rights. True shows the check
	 * box and hides the benefit line; false marks the item disabled and shows a top-up prompt
	 * instead.
	 */
	private boolean mIsEnter = true;

	public PaySelectionAdapter(Context context, List<PaymentType> datas) {
		super(context, datas);
	}

	public boolean ismIsEnter() {
		return mIsEnter;
	}

	public void setmIsEnter(boolean mIsEnter) {
		this.mIsEnter = mIsEnter;
	}

	public void setBalancePayment(boolean isBalance) {
		this.mIsBalance = isBalance;
	}

	@Override
	protected int onBindItemViewResId() {
		return R.layout.adapter_pay_selection;
	}

	@Override
	protected void onBindItemViewData(RecyclerViewHolder helper,
			PaymentType data) {

		// Every color, visibility and checked state is reset first because holders are recycled;
		// otherwise a row last bound as a greyed balance or enterprise row would keep that look.
		helper.setTextColorRes(R.id.tv_payname, R.color.default_item_black_color);
		helper.setTextColorRes(R.id.tv_paybenefit, R.color.color_FF240B);
		helper.getView(R.id.cb_check).setVisibility(View.VISIBLE);
		helper.setChecked(R.id.cb_check, true);
		helper.setText(R.id.tv_payname, data.getPayName());
		
		// The line is hidden only when both benefit and remark are empty, because the balance case
		// shows the remark too.
		if (TextUtils.isEmpty(data.getPayBenefit()) && TextUtils.isEmpty(data.getRemark())) {
			helper.setVisible(R.id.tv_paybenefit, false);
		} else {
			helper.setVisible(R.id.tv_paybenefit, true);
		}
		helper.setVisible(R.id.tv_discount_info, false);
		
		// This plain benefit text stands for most pay types; the balance and enterprise cases
		// overwrite it below.
		helper.setText(R.id.tv_paybenefit, data.getPayBenefit());

		switch (data.getOnlinePayType()) {
		case PaymentType.PAY_BY_WX:// 微信支付
			helper.setImageResource(R.id.iv_pay_icon, R.drawable.icon_weixin1);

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
				helper.setTextColorRes(R.id.tv_payname, R.color.color_999999);
				helper.setTextColorRes(R.id.tv_paybenefit, R.color.color_999999);
				helper.setChecked(R.id.cb_check, false);
			}
			// The remark is placed before the benefit, and the remark is passed as the part to
			// color in color_FF240B. Java string concatenation turns a null part into the text
			// "null".
			helper.setText(
					R.id.tv_paybenefit,
					SpannableUtils.createSpannableString(
									data.getRemark() + data.getPayBenefit(),
									data.getRemark(),
									mContext.getResources().getColor(R.color.color_FF240B)));
			break;
		case PaymentType.PAY_BY_CMB:// 银联支付
			helper.setImageResource(R.id.iv_pay_icon, R.drawable.icon_zhaohang);
			break;
			
		case PaymentType.PAY_BY_ENTERPRISE://商圈优惠(支持企业支付)
			helper.getView(R.id.tv_discount_info).setVisibility(View.GONE);;
			helper.setTextColorRes(R.id.tv_discount_info, R.color.span_status);
			helper.setText(R.id.tv_discount_info, "8.5折优惠");
			TextView paybenefitTv = helper.getView(R.id.tv_paybenefit);
			
			// With no user, nothing below runs, so the icon view keeps whatever image the recycled
			// holder last had.
			User user = RrkdApplication.getInstance().getRrkdAccountManager().getUser();
			if (user != null) {
				// The flag is a string compared with "1"; any other value, null included, takes
				// the no-permission branch.
				if ("1".equals(user.isHaveEnterprise())) {//true
					helper.setImageResource(R.id.iv_pay_icon, R.drawable.icon_qiye_2);
					
					if (ismIsEnter()) {
						helper.getView(R.id.cb_check).setVisibility(View.VISIBLE);;
						helper.getView(R.id.tv_paybenefit).setVisibility(View.GONE);;
					} else {
						// The disabled flag is written onto the model item itself, so it outlasts
						// this bind and drives the overlay at the end of this method.
						data.setDisabled(true);
						helper.setTextColorRes(R.id.tv_paybenefit, R.color.red1);
						helper.setText(R.id.tv_paybenefit, "(金额不足，请充值)");
						helper.getView(R.id.cb_check).setVisibility(View.GONE);
					}
				} else {// false
					helper.setTextColorRes(R.id.tv_paybenefit, R.color.red1);
					helper.setText(R.id.tv_paybenefit, "(不满足企业支付权限)");
					helper.setImageResource(R.id.iv_pay_icon, R.drawable.icon_qiye_1);
					helper.getView(R.id.cb_check).setVisibility(View.GONE);
				}
			}
			
			break;
		default:
			break;
		}
		// The final checked state always comes from isSelected, replacing every earlier setChecked
		// call in this method.
		helper.setChecked(R.id.cb_check, data.isSelected);
		
		if (data.isDisabled()) {
			helper.setVisible(R.id.view_disable,true);
		} else {
			helper.setVisible(R.id.view_disable,false);
		}
	}

	public void setDiscountInfo(DiscountInfo discountInfo) {
	}

	/**
	 * 选中了第几种支付类型
	 */
	public void setSelectPayType(int position) {
		// The flags are cleared before get, so an out-of-range position leaves every item
		// unselected while mPayTypeBean keeps its old value; the exception is swallowed and no
		// redraw happens. Unlike PaymentTypeAdapter, disabled items can be selected here.
		try {
			for (PaymentType bean : mDataList) {
				bean.isSelected = false;
			}
			mPayTypeBean = mDataList.get(position);
			mPayTypeBean.isSelected = true;
			notifyDataSetChanged();
		} catch (Exception ex) {

		}
	}

	/**
	 * 获取当前选中的支付类型
	 */
	public PaymentType getSelectPayType() {
		return mPayTypeBean;
	}

}
