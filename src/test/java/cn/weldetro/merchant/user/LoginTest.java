package cn.weldetro.merchant.user;

import org.junit.Test;

import cn.weldetro.merchant.AppTestSupport;
import cn.weldetro.merchant.RrkdApplication;
import cn.weldetro.merchant.ui.MainActivity;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestSupport {
    @Test
    public void loginOpensHome() {
        MainActivity home = signIn("13800000001");
        assertEquals("13800000001", RrkdApplication.getInstance().getRrkdAccountManager().getUser().getUserName());
        assertEquals(server.account("13800000001").token, RrkdApplication.getInstance().getRrkdAccountManager().getUser().getToken());
    }
}
