/*
 * Shown after a recharge succeeds. It fetches the account with UserC9Task and stores the returned
 * user in the account manager. It then renders either the personal or the enterprise balance, with
 * the amount highlighted. The "extra_int" flag picks which balance is shown, matching what
 * RechargeActivity sends. The confirm button returns to MainActivity and closes this screen.
 */
package cn.weldetro.merchant.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.helper.ColorPhraseHelper;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.base.SimpleActivity;

/**充值结果界面*/
public class PayResultActivity extends SimpleActivity implements View.OnClickListener {
    private TextView tvBalance;
    private Button btnConfirm;
    /**
     * Any value other than 0 selects the enterprise balance in updaPaymoneySum.
     */
    private int isEnterprise = 0;//0 个人钱包，1 企业钱包

    @Override
    protected void initData() {
        // Defaults to 0, the personal wallet, when the extra is absent.
        isEnterprise=getIntent().getIntExtra("extra_int",0);
    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("账户充值");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_result);

        tvBalance= (TextView) findViewById(R.id.tv_pay_result_balance);
        btnConfirm= (Button) findViewById(R.id.btn_pay_result_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // The balance text is set only when the reply arrives; until then the view keeps its
        // layout text.
        httpAccountIndex();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_result_confirm:
                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing means back navigation from MainActivity does not return to this result
                // screen.
                finish();
                break;
            default:
                break;
        }
    }
    private void httpAccountIndex() {
        UserC9Task task=new UserC9Task();
        task.setCallback(new RrkdHttpResponseHandler<User>() {
            @Override
            public void onSuccess(User user) {
                // The user is saved first because updaPaymoneySum reads it back from the account
                // manager, not from the callback argument.
                RrkdApplication.getInstance().getRrkdAccountManager().saveUser(user);
                updaPaymoneySum();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // On failure the balance text is left unchanged.
                showToast(error);
            }
        });
        task.sendPost(this);
    }
    void updaPaymoneySum() {
        User user = RrkdApplication.getInstance().getRrkdAccountManager().getUser();

        if(isEnterprise==0){
            // For a balance of "620.50" this gives "当前账户余额<620.50>元". The "<>" separator marks the
            // part ColorPhraseHelper colors with innerColor, and the rest takes outerColor.
            String info = String.format("当前账户余额<%s>元",user.getBalance());
            CharSequence chars = ColorPhraseHelper.from(info).withSeparator("<>").innerColor(0xfffe6432).outerColor(0xff999999).format();
            tvBalance.setText(chars);
        }else {
            String info = String.format("当前企业余额<%s>元",user.getEnterpriseBalance());
            CharSequence chars = ColorPhraseHelper.from(info).withSeparator("<>").innerColor(0xfffe6432).outerColor(0xff999999).format();
            tvBalance.setText(chars);
        }
    }
}
