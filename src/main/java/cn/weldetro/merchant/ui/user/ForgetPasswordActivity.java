/*
 * Resets a forgotten password in two steps. First it sends an SMS code to a phone number, then it
 * submits the phone, the code and a new password. Both steps check the input locally and call a
 * task only if every check passes. After the code is sent, a Handler counts down once per second,
 * keeping the code button disabled until the countdown ends. onDestroy drops any pending countdown
 * message.
 */
package cn.weldetro.merchant.ui.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.weldetro.common.modules.http.RrkdHttpResponseHandler;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.http.task.ResetPasswdCheckCodeTask;
import cn.weldetro.merchant.http.task.ResetPasswdTask;
import cn.weldetro.merchant.ui.base.SimpleActivity;
import cn.weldetro.merchant.widget.ActionBarLayout;

import com.alibaba.fastjson.JSONObject;

/**
 * 忘记密码
 *
 */
public class ForgetPasswordActivity extends SimpleActivity implements View.OnClickListener {
    private EditText etPhone;
    private EditText etSmsCode;
    private EditText etNewPasswd;
    private Button btnCode;
    private Button btnCommit;
    /**
     * Seconds left before the code can be requested again; it returns to 60 when the countdown
     * ends.
     */
    private int retryTime = 60;

    /**
     * The what value for countdown ticks, shared by the Handler, httpRequestCode and onDestroy.
     */
    private final int REQUEST_CODE_TYPE_MSG = 1;

    @Override
    protected void initData() {

    }

    @Override
    protected View initActionBar() {
        ActionBarLayout actionBarLayout = new ActionBarLayout(this);
        actionBarLayout.setTitle("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return actionBarLayout;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_passwd);
        etPhone = (EditText) findViewById(R.id.et_forget_passwd_phone);
        etSmsCode = (EditText) findViewById(R.id.et_forget_passwd_phone_smscode);
        etNewPasswd = (EditText) findViewById(R.id.et_forget_passwd_phone_newpwd);
        btnCode = (Button) findViewById(R.id.btn_forget_passwd_code);
        btnCommit = (Button) findViewById(R.id.btn_forget_passwd_submit);
        btnCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_forget_passwd_code: //获取短信验证码
                clickGetCheckCode();
                break;
            case R.id.btn_forget_passwd_submit: //提交重置内容
                clickSubmit();
                break;
        }
    }

    /**
     * Checks run in order, and only the first failing rule shows its toast. The phone must be
     * exactly 11 characters long, of any kind, and the code may be at most 8 characters.
     */
    private void clickSubmit(){
        String phone = etPhone.getText().toString();
        String smscode = etSmsCode.getText().toString();
        String password = etNewPasswd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(smscode)) {
            showToast("请输入验证码");
        } else if (smscode.length() > 8) {
            showToast("请输入正确的验证码");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if(!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)(?![0-9a-z]+$)(?![0-9A-Z]+$)[0-9A-Za-z]{6,15}$")){
            showToast("请输入包含大小写字母及数字的6-15位密码");
        }
        else {
            httpSubmit(phone,password,smscode);
        }
    }

    //密码重置提交
    private void httpSubmit(String phone, String newPwd, String code){
        ResetPasswdTask resetPasswdTask = new ResetPasswdTask(phone,newPwd,code);
        resetPasswdTask.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject response = JSONObject.parseObject(result);
                // Success is a status field equal to 1 in the JSON response; any other value shows
                // a failure toast and keeps the screen open.
                int status = response.getIntValue("status");
                if (status == 1) {
                    onRestPwdSuccess();
                } else {
                    showToast("重置失败，请重试！");
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // An HTTP failure with a null or empty message is silent.
                if(error!=null && !TextUtils.isEmpty(error)) {
                    showToast(error);
                }
            }
        });
        resetPasswdTask.sendPost(this);
    }

    private void onRestPwdSuccess(){
        showToast("重置成功");
        finish();
    }

    private void clickGetCheckCode(){
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            httpRequestCode(phone);
        }

    }

    /**
     * Each tick lowers retryTime by one and schedules the next tick 1000 ms later. The first tick
     * is sent at once after the code is sent, so the button shows 59, then 58, and so on. When the
     * tick that takes the count to 0 arrives, the count resets to 60 and the button is enabled
     * again.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REQUEST_CODE_TYPE_MSG:
                    retryTime--;
                    if (retryTime <= 0) {
                        retryTime = 60;
                        btnCode.setEnabled(true);
                        btnCode.setText(R.string.regist_check_code);
                    } else {
                        btnCode.setEnabled(false);
                        btnCode.setText(R.string.regist_check_code);
                        btnCode.setText(retryTime + getResources().getString(R.string.regist_retry_code));
                        handler.sendEmptyMessageDelayed(REQUEST_CODE_TYPE_MSG, 1000);
                    }
                    break;
            }
        };
    };


        //获取短信验证码
        private void httpRequestCode(String phone){
        ResetPasswdCheckCodeTask task = new ResetPasswdCheckCodeTask(phone);
        task.setCallback(new RrkdHttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The button is disabled before the request runs. It stays disabled through the
                // countdown on success and is re-enabled on HTTP failure or when the status is not
                // 1.
                btnCode.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                JSONObject response = JSONObject.parseObject(data);
                int status = response.getIntValue("status");
                if (status == 1) {
                    showToast("验证码已发送，请注意查收");
                    handler.sendEmptyMessage(REQUEST_CODE_TYPE_MSG);
                } else {
                    showToast("验证码发送失败，请重试！");
                    btnCode.setEnabled(true);
                    btnCode.setText(R.string.regist_check_code);
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showToast(error);
                btnCode.setEnabled(true);
                btnCode.setText(R.string.regist_check_code);
            }

        });
        task.sendPost(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the countdown from touching the button after the activity
        // is destroyed.
        handler.removeMessages(REQUEST_CODE_TYPE_MSG);
    }
}
