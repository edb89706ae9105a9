package cn.weldetro.merchant.user;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.R;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.session.RrkdAccountManager;
import cn.weldetro.merchant.ui.MainActivity;
import cn.weldetro.merchant.ui.register.RegisterActivity;
import cn.weldetro.merchant.ui.user.ForgetPasswordActivity;
import cn.weldetro.merchant.ui.user.UserLoginActivity;
import cn.weldetro.merchant.ui.userprofile.PersonalCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start when logged in, log in, register, reset the password, log out and the forced logout. */
public class AccountTest extends AppTestSupport {

    private static RrkdAccountManager account() {
        return RrkdApplication.getInstance().getRrkdAccountManager();
    }

    /** Types the phone and password on the login screen and submits; waits for the answer. */
    private static void submitLogin(UserLoginActivity login, String phone, String password) {
        ShadowToast.reset();
        type(login, R.id.input_username, phone);
        type(login, R.id.input_pwd, password);
        click(login, R.id.login_submit);
        waitFor("the login answer", () -> ShadowToast.shownToastCount() > 0 || shadowOf(login).peekNextStartedActivity() != null);
    }

    private static void waitForToast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startWhenLoggedInLoadsConfigAndProfileThenOpensHome() {
        signIn("13800080001");
        server.setBalance("13800080001", 42);
        start(MainActivity.class);
        assertEquals("42.00", account().getUser().getBalance());
        assertEquals(server.account("13800080001").token, account().getUser().getToken());
        assertEquals(server.androidSystemVersion,
                RrkdApplication.getInstance().getRrkdSettingConfigManager().getSettingConfig().getAndroidSystemVersion());
    }

    @Test
    public void loginFromStartOpensHomeAndNextTimeFillsInTheName() {
        server.createAccount("13800080002", PASSWORD);
        UserLoginActivity login = start(UserLoginActivity.class);
        submitLogin(login, "", PASSWORD);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        submitLogin(login, "13800080002", PASSWORD);
        waitForToast("登录成功");
        follow(login, MainActivity.class);
        assertEquals(server.account("13800080002").token, account().getUser().getToken());

        account().logout();
        UserLoginActivity next = start(UserLoginActivity.class);
        assertEquals("13800080002", ((EditText) next.findViewById(R.id.input_username)).getText().toString());
    }

    @Test
    public void registerWithSmsCodeLogsInAndTheAccountCanLogInAgain() {
        String phone = "13800080003", password = "Abc12345";
        UserLoginActivity login = start(UserLoginActivity.class);
        click(login, R.id.login_register);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.et_phone, phone);
        click(register, R.id.btn_sms_code);
        waitForToast("验证码已发送，请注意查收");
        assertFalse(register.findViewById(R.id.btn_sms_code).isEnabled());
        type(register, R.id.et_check_code, server.smsCode(phone));
        type(register, R.id.et_password, password);
        click(register, R.id.btn_submit);
        assertEquals("请同意并接受《注册服务协议》", ShadowToast.getTextOfLatestToast());
        assertNull(server.account(phone));

        ((CheckBox) register.findViewById(R.id.cb_agree_tip)).setChecked(true);
        click(register, R.id.btn_submit);
        waitForToast("注册成功");
        follow(register, MainActivity.class);
        assertEquals(server.account(phone).token, account().getUser().getToken());

        account().logout();
        UserLoginActivity again = launch(UserLoginActivity.class, new Intent());
        submitLogin(again, phone, password);
        waitForToast("登录成功");
        follow(again, MainActivity.class);
    }

    @Test
    public void resetPasswordBySmsCodeReplacesTheOldPassword() {
        String phone = "13800080004", newPassword = "Xyz98765";
        server.createAccount(phone, PASSWORD);
        UserLoginActivity login = start(UserLoginActivity.class);
        click(login, R.id.login_forget_passwd);
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
        type(forget, R.id.et_forget_passwd_phone, phone);
        click(forget, R.id.btn_forget_passwd_code);
        waitForToast("验证码已发送，请注意查收");
        type(forget, R.id.et_forget_passwd_phone_smscode, server.smsCode(phone));
        type(forget, R.id.et_forget_passwd_phone_newpwd, "abc123");
        click(forget, R.id.btn_forget_passwd_submit);
        assertEquals("请输入包含大小写字母及数字的6-15位密码", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_forget_passwd_phone_newpwd, newPassword);
        click(forget, R.id.btn_forget_passwd_submit);
        waitForToast("重置成功");
        assertTrue(forget.isFinishing());

        submitLogin(login, phone, PASSWORD);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        submitLogin(login, phone, newPassword);
        waitForToast("登录成功");
        follow(login, MainActivity.class);
    }

    @Test
    public void logoutFromPersonalCentreEndsTheSession() {
        PersonalCenterActivity centre = personalCentre(signIn("13800080005"));
        click(centre, R.id.iv_person_center_logout);
        dialogShowing("确定要退出吗？").findViewById(R.id.dialogLeftBtn).performClick();
        assertTrue(account().isLogged());

        click(centre, R.id.iv_person_center_logout);
        dialogShowing("确定要退出吗？").findViewById(R.id.dialogRightBtn).performClick();
        waitFor("the login screen", () -> !account().isLogged());
        follow(centre, UserLoginActivity.class);
        assertNull(server.account("13800080005").token);
    }

    @Test
    public void sessionReplacedElsewhereLogsOutOnTheNextRequest() {
        MainActivity home = signIn("13800080006");
        server.account("13800080006").token = "logged-in-on-another-phone";
        PersonalCenterActivity centre = personalCentre(home);
        waitFor("the forced logout", () -> !account().isLogged());
        assertEquals("账号在其他设备上登录或登录失效！", ShadowToast.getTextOfLatestToast());
        follow(centre, UserLoginActivity.class);
        // the home screen's own requests are answered offline too: let them land before the next test
        long settled = System.currentTimeMillis() + 500;
        waitFor("requests in flight", () -> System.currentTimeMillis() > settled);
    }
}
