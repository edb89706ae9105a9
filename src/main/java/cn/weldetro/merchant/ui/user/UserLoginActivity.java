/*
 * Signs a merchant in with a phone number and password, with links to registration and the
 * forgotten-password screen. A successful login first saves the account through the application
 * and then fetches the user's full profile with UserC9Task. It merges the username and token from
 * the login into that profile, stores it, sets the shop-verified flag and opens the main screen.
 * If the profile request fails, the saved account is cleared and the main screen is opened anyway.
 */
package cn.weldetro.merchant.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.common.util.CommonUtil;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.http.task.UserC9Task;
import cn.weldetro.merchant.http.task.UserLoginTask;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.register.RegisterActivity;
import cn.weldetro.merchant.utils.DataHelper;

/**
 * 登录注册
 *
 */
public class UserLoginActivity extends SimpleActivity implements View.OnClickListener {

    private EditText input_username, input_pwd;

    @Override
    protected void initData() {

    }

    @Override
    protected View initActionBar() {
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        input_username = (EditText)findViewById(R.id.input_username);
        input_pwd = (EditText)findViewById(R.id.input_pwd);

        // Fills in the last username used, if one was stored, so the user only has to type the
        // password.
        String username = RrkdApplication.getInstance().getRrkdAccountManager().getLastLoginUsername();
        if(!TextUtils.isEmpty(username)){
            input_username.setText(username);
            input_pwd.setFocusable(true);
        }

        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget_passwd).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_submit: //登录
                clickSubmitLogin();
                break;

            case R.id.login_register: //注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;

            case R.id.login_forget_passwd: //忘记密码
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    /**
     * 登录
     */
    private void clickSubmitLogin() {
        // Both fields must pass CommonUtil.checkInput before any request is sent; the first field
        // that fails shows its toast and stops the login.
        if(!CommonUtil.checkInput(input_username)){
            showToast("请输入手机号码");
            return;
        }
        if(!CommonUtil.checkInput(input_pwd)){
            showToast("请输入密码");
            return;
        }

        // Surrounding spaces are trimmed from both the account and the password before they are
        // sent.
        String userAccount = input_username.getText().toString().trim();
        String userPwd = input_pwd.getText().toString().trim();

        UserLoginTask task = new UserLoginTask(userAccount, userPwd);
        task.setCallback(new RrkdHttpResponseHandler<User>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(User data) {
                onLoginSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        task.sendPost(this);
    }

    private void onLoginSuccess(User account) {
        //保存登录状态
        RrkdApplication.getInstance().loginSuccess(account);
        //获取系统c9信息
        httpRequestUserInfo();
    }

    /**
     * 获取当前用户信息
     */
    private void httpRequestUserInfo(){
        UserC9Task task = new UserC9Task();
        task.setCallback(new RrkdHttpResponseHandler<User>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onSuccess(User data) {
                showToast("登录成功");
                RrkdAccountManager accountManager = RrkdApplication.getInstance().getRrkdAccountManager();
                // The profile response is stored in place of the login user, so the login username
                // and token are copied into it first; otherwise they would be lost.
                data.setUserName(accountManager.getUser().getUserName());
                data.setToken(accountManager.getUser().getToken());
                accountManager.setUser(data);
                // The verified flag is true only when getShonInfoIsOk returns 0; any other value
                // stores false.
                DataHelper.setBooleanSF(UserLoginActivity.this, "sp_verified_boolean", (data.getShopLocation().getShonInfoIsOk() == 0 ? true : false));
                AppController.startMainActivity(UserLoginActivity.this);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                //清除，重新登录
                RrkdApplication.getInstance().getRrkdAccountManager().clearAccount();
                AppController.startMainActivity(UserLoginActivity.this.ATHIS);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        task.sendPost(this);
    }

}
