/*
 * Registers a merchant account with a phone number, an SMS verification code, a password and an
 * optional invitation code. Requesting a code sends it to the phone and then starts a 60-second
 * countdown on the code button, driven by a Handler that posts a message to itself once a second.
 * Submission checks the agreement box and each field locally before the registration request. On
 * success the returned user is logged in and the main activity opens.
 */
package cn.weldetro.merchant.ui.register;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.controller.AppController;
import cn.weldetro.merchant.http.task.UserRegistCheckCodeTask;
import cn.weldetro.merchant.http.task.UserRegistTask;
import cn.weldetro.merchant.model.User;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;

/**
 * 商家注册
 */
public class RegisterActivity extends SimpleActivity implements View.OnClickListener {

    /**
     * The only message type the countdown handler reacts to; onDestroy removes pending messages of
     * this type.
     */
    private final int REQUEST_CODE_TYPE_MSG = 1;

    private EditText et_phone, et_check_code, et_password;
    private EditText et_invitation_code;
    private Button btn_sms_code;
    private Button btn_submit;
    private TextView btn_agreement;
    private CheckBox cb_agree_tip;
    private TextView tvLogin;

    /**
     * Seconds left before another code can be requested; the handler counts it down and resets it
     * to 60 when it reaches zero.
     */
    private int retryTime = 60;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_CODE_TYPE_MSG:
                    // Each message takes one second off: the first message after a sent code drops
                    // 60 to 59, shows "59" plus the retry text, and posts the next message 1000 ms
                    // later. When the count reaches 0, the button is enabled again and the count
                    // is reset for the next request.
                    retryTime--;
                    if (retryTime <= 0) {
                        retryTime = 60;
                        btn_sms_code.setEnabled(true);
                        btn_sms_code.setText(R.string.regist_check_code);
                    } else {
                        btn_sms_code.setEnabled(false);
                        btn_sms_code.setText(R.string.regist_check_code);
                        btn_sms_code.setText(retryTime + getResources().getString(R.string.regist_retry_code));
                        sendEmptyMessageDelayed(REQUEST_CODE_TYPE_MSG, 1000);
                    }
                    break;

            }
        }
    };

    @Override
    protected void initData() {
    }

    @Override
    protected View initActionBar() {
        return buildActionBarLayout("注册");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_check_code = (EditText) findViewById(R.id.et_check_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_invitation_code = (EditText) findViewById(R.id.et_invitation_code);
        btn_sms_code = (Button) findViewById(R.id.btn_sms_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_agreement = (TextView) findViewById(R.id.btn_agreement);
        cb_agree_tip = (CheckBox) findViewById(R.id.cb_agree_tip);
        tvLogin = (TextView) findViewById(R.id.tv_register_login);

        btn_sms_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_agreement.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms_code://获取验证码
                clickGetCheckCode();
                break;
            case R.id.btn_submit://注册
                clickSubmit();
                break;
            case R.id.btn_agreement://服务协议
                clickShowAgreement();
                break;
            case R.id.tv_register_login:
                startActivity(new Intent(this, UserLoginActivity.class));
                break;
        }
    }

    private void clickSubmit() {
        String account = et_phone.getText().toString();
        String smscode = et_check_code.getText().toString();
        String password = et_password.getText().toString();

        // Checks run in order (agreement, phone, code, password), and only the first failure is
        // shown as a toast.
        if (!cb_agree_tip.isChecked()) {
            showToast("请同意并接受《注册服务协议》");
            return;
        }

        if (TextUtils.isEmpty(account)) {
            showToast("请输入手机号码");
            return;
        } else if (account.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(smscode)) {
            showToast("请输入验证码");
            return;
        } else if (smscode.length() > 8) {
            showToast("请输入正确的验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        } else if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![0-9a-z]+$)(?![0-9A-Z]+$)[0-9A-Za-z]{6,15}$")) {
            showToast("请输入包含大小写字母及数字的6-15位密码");
            return;
        }
        // The invitation code is optional and is sent even when empty.
        String invitecode = et_invitation_code.getText().toString();
        httpRegiste(account, password, smscode, invitecode);
    }

    private void clickShowAgreement() {
        AppController.startWebViewActivity(this, R.string.mmp39, "https://shop.example/user/agreement.html");
    }

    /**
     * Checks the phone the same way as submission before asking for a code.
     */
    private void clickGetCheckCode() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        httpRequestCode(phone);
    }

    //获取验证码
    private void httpRequestCode(String phone) {
        UserRegistCheckCodeTask task = new UserRegistCheckCodeTask(phone);
        task.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The button is disabled as soon as the request starts so it cannot be tapped
                // twice. On success the countdown keeps it disabled; on failure it is enabled
                // again with its original label.
                btn_sms_code.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String o) {
                showToast("验证码已发送，请注意查收");
                // Starts the countdown right away; the handler's first pass updates the label to
                // 59 seconds.
                handler.sendEmptyMessage(REQUEST_CODE_TYPE_MSG);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                showToast(errMessage);
                btn_sms_code.setEnabled(true);
                btn_sms_code.setText(R.string.regist_check_code);
            }
        });
        task.sendPost(this);
    }

    //注册
    private void httpRegiste(String phone, String pwd, String checkCode, String invitecode) {
        UserRegistTask task = new UserRegistTask(phone, pwd, checkCode, invitecode);
        task.setCallback(new RrkdHttpResponseHandler<User>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(User account) {
                onLoginSuccess(account);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                showToast(errMessage);
            }
        });
        task.sendPost(this);
    }

    /**
     * Registration success goes through the same application login path as a normal login, and
     * then opens the main activity.
     */
    private void onLoginSuccess(User account) {
        showToast("注册成功");
        RrkdApplication.getInstance().loginSuccess(account);
        AppController.startMainActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no pending message touches the button after the activity is
        // destroyed.
        handler.removeMessages(REQUEST_CODE_TYPE_MSG);
    }
}
