/*
 * Shows a payment-method picker dialog built from copies of the configured pay types. It turns the
 * chosen entry, an optional amount and an optional discount into either a submit callback or a
 * recharge path. show(Double) stores the amount and calls updatePaymentUI. That method refreshes
 * balance remarks from the stored user, clears isBalanceEnabled or isEnterpriseEnabled when the
 * amount exceeds that balance, sets the button text and may move the selection. Item clicks redo
 * the same checks for the tapped entry, and onClick reads both flags to pick the outcome.
 */
package cn.weldetro.merchant.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.ui.adapter.BaseRecyclerAdapter;
import cn.weldetro.common.util.DensityUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.model.DiscountInfo;
import cn.weldetro.merchant.model.PaymentType;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.ui.adapter.PaySelectionAdapter;
import cn.weldetro.merchant.ui.pay.RechargeActivity;
import cn.weldetro.merchant.utils.StringUtils;
import cn.weldetro.merchant.widget.AutoLinearLayoutManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeDialog extends SimpleDialog implements View.OnClickListener {

    private ImageView ib_close;

    private Button btn_submit;

    private TextView tv_pay_note;

    private RecyclerView recycler_view;

    private PaySelectionAdapter mAdapter;

    /**
     * Starts true, and the balance checks in the click handler and updatePaymentUI only ever clear
     * it. onClick and updatePaymentUI read it to choose the recharge path for PAY_BY_BALANCE.
     */
    private boolean isBalanceEnabled = true;

    /**
     * Same rule as isBalanceEnabled, but for the enterprise balance and PAY_BY_ENTERPRISE. When it
     * is false, submitting that type opens RechargeActivity instead of calling the submit
     * listener.
     */
    private boolean isEnterpriseEnabled = true;

    public PaymentTypeDialog(Context context) {
        super(context);
    }

    /**
     * Does nothing before initRecyclerView has created the adapter.
     */
    public void notityDataChange(){
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateWindowLayoutParams(WindowManager.LayoutParams lp) {
        super.onUpdateWindowLayoutParams(lp);
        // Leaves 64 dp of total horizontal margin. For example, a 1080 px wide screen where 64 dp
        // is 192 px gives a width of 888 px.
        lp.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dipToPx(getWindow().getContext(), 64F);
    }

    @Override
    public int getWindowAnimations() {
        return R.style.CommonDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_payment_type;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(false);
        tv_pay_note = (TextView) findViewById(R.id.tv_pay_note);
        ib_close = (ImageView) findViewById(R.id.ib_close);
        ib_close.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        initRecyclerView();
    }

    /**
     * Builds the adapter from the configured pay types and wires the click rule that recomputes
     * the button text for the tapped entry.
     */
    private void initRecyclerView() {
        List<PaymentType> list = new ArrayList<>();
        List<PaymentType> paytypes = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig().getPaytypes();
        for (int i=0; i<paytypes.size(); i++) {
            PaymentType type = paytypes.get(i);
            // Each config entry is wrapped in a new PaymentType before it reaches the adapter, so
            // the adapter holds its own objects rather than the config's.
            list.add(new PaymentType(type));
        }
        mAdapter = new PaySelectionAdapter(getContext(), list);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PaymentType type = mAdapter.getItem(position);
                // Disabled entries, such as those marked by setDisabledType, are ignored before
                // the selection changes.
                if(type.isDisabled())
                    return;

                mAdapter.setSelectPayType(position);
                // With no amount given to show, only the plain confirm text is set and no balance
                // check runs.
                if (mPaymentMoney == null) {
                    btn_submit.setText("确认支付");
                    return;
                }
                double paymoney = mPaymentMoney;

                String balance = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBalance();
                String enterprisebalance = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getEnterpriseBalance();

                // Example for PAY_BY_BALANCE with amount 50, discount price 40 and a stored
                // balance of 45: the discount branch compares 40 with 45 and shows the price text
                // for 40. Without a discount, 50 exceeds 45, so the recharge text appears and
                // isBalanceEnabled is cleared. Any other type falls to the final else and shows
                // the undiscounted amount.
                if(getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_BALANCE && mDiscountInfo != null && mDiscountInfo.getIsDiscount() == 1){
                    paymoney = mDiscountInfo.getDiscountPayMoney();
                    if(paymoney > StringUtils.getDouble(balance)){
                        btn_submit.setText("余额不足 去充值");
                        isBalanceEnabled = false;//是否可以从余额扣款
                    } else
                        btn_submit.setText("¥" + StringUtils.formatMoney2(paymoney) + " 确认支付");
                }else if(getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_BALANCE && paymoney > StringUtils.getDouble(balance)){
                    btn_submit.setText("余额不足 去充值");
                    isBalanceEnabled = false;//是否可以从余额扣款
                } else
                    btn_submit.setText("¥" + StringUtils.formatMoney2(paymoney) + " 确认支付");
                // This block runs after the type-1 block and sets the button text only for type 101.
                if(getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_ENTERPRISE && mDiscountInfo != null && mDiscountInfo.getIsDiscount() == 1){
                    paymoney = mDiscountInfo.getDiscountPayMoney();
                    if(paymoney > StringUtils.getDouble(enterprisebalance)){
                        btn_submit.setText("余额不足 去充值");
                        isEnterpriseEnabled = false;//是否可以从余额扣款
                    } else
                        btn_submit.setText("¥" + StringUtils.formatMoney2(paymoney) + " 确认支付");
                }else if(getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_ENTERPRISE && paymoney > StringUtils.getDouble(enterprisebalance)){
                    btn_submit.setText("余额不足 去充值");
                    isEnterpriseEnabled = false;//是否可以从余额扣款
                } else if(getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_ENTERPRISE)
                    btn_submit.setText("¥" + StringUtils.formatMoney2(paymoney) + " 确认支付");
            }
        });
        // Selects the first entry so getPaymentType has a selection before any click. Showing the
        // dialog may later move it through balanceEnable or balanceDisable.
        mAdapter.setSelectPayType(0);
        recycler_view = findTViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new AutoLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler_view.setHasFixedSize(false);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    public void show() {
        // A null amount makes updatePaymentUI show the plain confirm text and skip both balance
        // checks.
        show(null);
    }

    public void show(Double paymoney) {
        super.show();
        // The amount is stored and the UI refreshed only after super.show(). updatePaymentUI
        // dereferences btn_submit and mAdapter, which initView assigns.
        mPaymentMoney = paymoney;
        updatePaymentUI(mPaymentMoney);
    }

    /**
     * Fetches the account with UserC9Task and, on success, saves it and refreshes the dialog
     * through handAccountIndex. A failure leaves the stored user and the UI unchanged.
     */
    private void httpAccountIndex() {
        UserC9Task task = new UserC9Task();
        task.setCallback(new RrkdHttpResponseHandler<User>() {
            @Override
            public void onSuccess(User account) {
                handAccountIndex(account);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
        task.sendPost(this);
    }

    private void handAccountIndex(User account) {
        // The fetched account replaces the stored user, so the current user name and token are
        // copied onto it first to keep them after saveUser.
        account.setUserName(RrkdApplication.getInstance().getRrkdAccountManager().getUser().getUserName());
        account.setToken(RrkdApplication.getInstance().getRrkdAccountManager().getUser().getToken());
        RrkdApplication.getInstance().getRrkdAccountManager().saveUser(account);
        // Recomputes with the stored amount so the new balances take effect.
        updatePaymentUI(mPaymentMoney);
    }

    /**
     * This recomputes the flags and button text from the stored balances. The discounted amount,
     * when present, is what gets compared and what the price label shows for types 1 and 101.
     */
    private void updatePaymentUI(Double paymoney) {
        updateBalance();
        // paymentmoney is the amount used in the balance comparisons. Example: an amount of 50
        // with a discount price of 40 compares 40 against each balance.
        Double paymentmoney = paymoney;
        if(mDiscountInfo != null && mDiscountInfo.getIsDiscount() == 1){
            paymentmoney = mDiscountInfo.getDiscountPayMoney();
        }
        String balance = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBalance();
        String enterprisebalance = RrkdApplication.getInstance().getRrkdAccountManager().getUser().getEnterpriseBalance();

        // Both checks are skipped when show got no amount, even if a discount price exists.
        if (paymoney != null) {
            if (paymentmoney > StringUtils.getDouble(balance)) {
                isBalanceEnabled = false;//是否可以从余额扣款
            }
            if (!isBalanceEnabled && getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_BALANCE) {
                btn_submit.setText("余额不足 去充值");
            } else {
                btn_submit.setText("¥" + StringUtils.formatMoney2(paymoney) + " 确认支付");
            }
        } else {
            btn_submit.setText("确认支付");
        }

        if (paymoney != null) {
            if (paymentmoney > StringUtils.getDouble(enterprisebalance)) {
                isEnterpriseEnabled = false;//是否可以从余额扣款
            }
            if (!isEnterpriseEnabled && getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_ENTERPRISE) {
                btn_submit.setText("余额不足 去充值");
            } else if (getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_ENTERPRISE) {
                btn_submit.setText("¥" + StringUtils.formatMoney2(paymentmoney) + " 确认支付");
            }
        } else {
            btn_submit.setText("确认支付");
        }

        // The adapter gets the discount and both flags so each row can render its own state.
        mAdapter.setDiscountInfo(mDiscountInfo);
        mAdapter.setBalancePayment(isBalanceEnabled);
        mAdapter.setmIsEnter(isEnterpriseEnabled);
        // When the personal balance is sufficient, balanceEnable moves the selection onto the
        // PAY_BY_BALANCE entry, so each show lands on that entry when it is listed. Otherwise
        // balanceDisable may step off the first entry.
        if (isBalanceEnabled)
            balanceEnable();
        else
            balanceDisable();
        enterpraisebalanceChange();
        // Runs after the selection change above, so it reads the entry that balanceEnable or
        // balanceDisable left selected.
        if(getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_BALANCE &&  mDiscountInfo != null && mDiscountInfo.getIsDiscount() == 1){
            btn_submit.setText("¥" + StringUtils.formatMoney2(paymentmoney) + " 确认支付");
        }
    }

    /**
     * Writes the current remaining balance into each entry's remark. PAY_BY_BALANCE gets the
     * personal balance; every other entry, whatever its type, gets the enterprise balance.
     */
    private void updateBalance() {
        List<PaymentType> list = mAdapter.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                PaymentType payTypeBean = list.get(i);
                if (payTypeBean.getOnlinePayType() == PaymentType.PAY_BY_BALANCE) {
                    payTypeBean.setRemark("(剩余¥" + RrkdApplication.getInstance().getRrkdAccountManager().getUser().getBalance() + ")");
                }else
                    payTypeBean.setRemark("(剩余¥" + RrkdApplication.getInstance().getRrkdAccountManager().getUser().getEnterpriseBalance() + ")");
            }
        }
    }

    /**
     * Marks only PAY_BY_BALANCE entries selected and clears the flag on the others, then tells the
     * adapter to select that entry's index.
     */
    private void balanceEnable() {
        List<PaymentType> list = mAdapter.getList();
        for (PaymentType bean : list) {
            if (bean.getOnlinePayType() == PaymentType.PAY_BY_BALANCE) {
                bean.isSelected = true;
                mAdapter.setSelectPayType(list.indexOf(bean));
            } else {
                bean.isSelected = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void enterpraisebalanceChange() {
        mAdapter.notifyDataSetChanged();
    }

    private void balanceDisable() {
        List<PaymentType> list = mAdapter.getList();
        // Only the first entry is checked; if selected, move selection to the next one
        if (list.size() > 0) {
            PaymentType bean = list.get(0);
            // The move happens only when a second entry exists and is not disabled; otherwise the
            // selection stays on the first entry.
            if (bean.isSelected && list.size() > 1 && !list.get(1).isDisabled()) {
                mAdapter.setSelectPayType(list.indexOf(bean) + 1);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The dialog closes before any outcome is dispatched, including the recharge
                // screen.
                dismiss();
                // When the personal balance is too low for type 1, a set balance listener receives
                // false. Otherwise the submit listener still receives the selected type.
                if (!isBalanceEnabled && getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_BALANCE) {
                    if (null != mOnBalanceEnabledListener) {
                        mOnBalanceEnabledListener.onBalanceEnabled(false);
                    } else if (mOnPaymentSubmitListener != null) {
                        mOnPaymentSubmitListener.onPaymentSubmit(getPaymentType());
                    }
                }else if(!isEnterpriseEnabled && getPaymentType().getOnlinePayType() == PaymentType.PAY_BY_ENTERPRISE){
                    // An enterprise shortfall opens RechargeActivity with extra_int set to 1 and
                    // calls neither listener.
                    Intent intent = new Intent(tv_pay_note.getContext(), RechargeActivity.class);
                    intent.putExtra("extra_int", 1);
                    tv_pay_note.getContext().startActivity(intent);
                } else {
                    if (mOnPaymentSubmitListener != null) {
                        mOnPaymentSubmitListener.onPaymentSubmit(getPaymentType());
                    }
                }
                break;
            case R.id.ib_close:
                dismiss();
                break;
        }
    }

    /**
     * Returns a new PaymentType built from the selected entry, with its type narrowed. PAY_BY_WX,
     * PAY_BY_CMB, PAY_BY_ALIPAY and PAY_BY_ENTERPRISE pass through, and any other value becomes
     * PAY_BY_BALANCE. Setting the type on this new object does not touch the adapter's item.
     */
    private PaymentType getPaymentType() {
        PaymentType paymentType = new PaymentType(mAdapter.getSelectPayType());
        int type;
        switch (mAdapter.getSelectPayType().getOnlinePayType()) {
            case PaymentType.PAY_BY_WX:
                type = PaymentType.PAY_BY_WX;
                break;
            case PaymentType.PAY_BY_CMB:
                type = PaymentType.PAY_BY_CMB;
                break;
            case PaymentType.PAY_BY_ALIPAY:
                type = PaymentType.PAY_BY_ALIPAY;
                break;
            case PaymentType.PAY_BY_ENTERPRISE://企业根据账户
                type = PaymentType.PAY_BY_ENTERPRISE;
                break;
            default:
                type = PaymentType.PAY_BY_BALANCE;
                break;
        }
        paymentType.setOnlinePayType(type);
        return paymentType;
    }

    /**
     * Amount passed to show. Null means no amount, which limits the button to the plain confirm
     * text.
     */
    private Double mPaymentMoney;

    /**
     * Receives the narrowed type from getPaymentType when submit is pressed and no recharge path
     * applies.
     */
    public interface OnPaymentSubmitListener {
        void onPaymentSubmit(PaymentType payTypeBean);
    }

    private OnPaymentSubmitListener mOnPaymentSubmitListener;

    public void setOnPaymentSubmitListener(OnPaymentSubmitListener listener) {
        mOnPaymentSubmitListener = listener;
    }

    /**
     * Receives false when submit is pressed with PAY_BY_BALANCE selected after the personal
     * balance check has failed.
     */
    public interface OnBalanceEnabledListener {
        void onBalanceEnabled(boolean enabled);
    }

    private OnBalanceEnabledListener mOnBalanceEnabledListener;

    public void setOnBalanceEnabledListener(OnBalanceEnabledListener listener) {
        mOnBalanceEnabledListener = listener;
    }

    /**
     * Replaces the adapter list with copies of the configured entries whose type equals type.
     * Values below 1 change nothing, and a type with no configured entry leaves an empty list.
     */
    public void setOnlySupportType(int type) {
        if (type < 1)
            return;
        List<PaymentType> list = new ArrayList<>();
        List<PaymentType> paytypes = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig().getPaytypes();
        for (int i=0; i<paytypes.size(); i++) {
            PaymentType paymentType = paytypes.get(i);
            if (paymentType.getOnlinePayType() == type) {
                list.add(new PaymentType(paymentType));
            }
        }
        mAdapter.setList(list);
    }

    /**
     * Does the same filtering as setOnlySupportType(int). It also shows remark in tv_pay_note, or
     * hides that view when remark is null or empty. It must be called after initView has assigned
     * tv_pay_note and mAdapter.
     */
    public void setOnlySupportType(int type, String remark) {
        if (type < 1)
            return;
        if (TextUtils.isEmpty(remark))
            tv_pay_note.setVisibility(View.GONE);
        else {
            tv_pay_note.setText(remark);
            tv_pay_note.setVisibility(View.VISIBLE);
        }
        List<PaymentType> list = new ArrayList<>();
        List<PaymentType> paytypes = RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig().getPaytypes();
        for (int i=0; i<paytypes.size(); i++) {
            PaymentType paymentType = paytypes.get(i);
            if (paymentType.getOnlinePayType() == type) {
                list.add(new PaymentType(paymentType));
            }
        }
        mAdapter.setList(list);
    }

    public void setSubmitBtnEnabled(boolean enabled) {
        btn_submit.setEnabled(enabled);
    }

    /**
     * Disables only the first entry of the given type and sets its benefit text. Disabled entries
     * then ignore clicks.
     */
    public void setDisabledType(int type){
        List<PaymentType> list = mAdapter.getList();
        for(int i=0; i<list.size(); i++){
            PaymentType paymentType = list.get(i);
            if(paymentType.getOnlinePayType() == type){
                paymentType.setDisabled(true);
                paymentType.setPayBenefit("拼单不能使用第三方支付");
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setEnrterPriseDisable(){
        // The adapter list is snapshotted with toArray because the subscriber clears and refills
        // that same list. With no scheduler the chain runs synchronously, so before this returns
        // the list holds every entry except the PAY_BY_ENTERPRISE ones.
        Observable.fromArray(mAdapter.getList().toArray())
                .map(new Function<Object, PaymentType>() {
                    @Override
                    public PaymentType apply(Object o) throws Exception {
                        return (PaymentType) o;
                    }
                })
                .filter(new Predicate<PaymentType>() {
                    @Override
                    public boolean test(PaymentType paymentType) throws Exception {
                        return paymentType.getOnlinePayType()!= PaymentType.PAY_BY_ENTERPRISE;
                    }

                })
                .toList()
                .subscribe(new Consumer<List<PaymentType>>() {
                    @Override
                    public void accept(List<PaymentType> paymentTypes) throws Exception {
                        mAdapter.getList().clear();
                        mAdapter.getList().addAll(paymentTypes);
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }


    /**
     * Read on each click and each updatePaymentUI, so setting it does not refresh the dialog until
     * one of those runs. A discount applies only when getIsDiscount() is 1.
     */
    private DiscountInfo mDiscountInfo;

    public void setDiscountInfo(DiscountInfo info) {
        mDiscountInfo = info;
    }
}
