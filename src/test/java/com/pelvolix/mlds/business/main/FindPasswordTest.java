/*
 * Tests both recovery routes that follow the forgot-password form. The phone route reads the real
 * code from the server's sms_codes store, enters a wrong code first and then the right one, sets a
 * new password, and checks that the code entry is gone. The mail route checks the toast and the
 * recipient of the first stored mail.
 */
package com.pelvolix.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.ChangePsdSuccessActivity;
import com.pelvolix.mlds.business.main.view.FindPsdGetCodeActivity;
import com.pelvolix.mlds.business.main.view.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recover a forgotten password from the login screen, by a code sent to the phone or by mail. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    /**
     * Starts the app and fills the organisation and account. Each test carries on from the page
     * shown after btn_next.
     */
    private void forgotPassword(String account) throws Exception {
        app.launch();
        app.device.tap("login_forget_pwd");
        app.device.type("orgEdit", "示例集团总部");
        app.device.type("accountEdit", account);
        app.device.tap("btn_next");
    }

    @Test
    public void resetsThePasswordWithTheCodeSentToThePhone() throws Exception {
        forgotPassword("zhangsan");
        app.device.tap("rl_find_psw_by_phone");
        app.device.tap("find_pwd_next_btn");
        app.device.tap("getCode");
        String code = app.server.store.first("sms_codes", c -> "13800000001".equals(c.getString("phone"))).getString("code");

        // Always picks a code that differs from the sent one: 000000, or 111111 when the sent code
        // is itself 000000. The page must stay on FindPsdGetCodeActivity after this wrong code.
        app.device.type("code", code.equals("000000") ? "111111" : "000000");
        app.device.tap("nextBtn");
        assertEquals(FindPsdGetCodeActivity.class, app.current().getClass());
        app.device.type("code", code);
        app.device.tap("nextBtn");
        app.device.type("et_new_psd", "Abc12345!");
        app.device.type("et_new_psd_confirm", "Abc12345!");
        app.device.tap("loginBtn");
        assertEquals(ChangePsdSuccessActivity.class, app.current().getClass());
        // The used code is removed from the server store, so first finds nothing for that phone.
        assertNull(app.server.store.first("sms_codes", c -> "13800000001".equals(c.getString("phone"))));

        app.device.tap("confirmBtn");
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("zhangsan"));
    }

    @Test
    public void sendsAResetMailToTheBoundAddress() throws Exception {
        forgotPassword("zhangsan");
        app.device.tap("rl_find_psw_by_email");
        app.device.tap("find_pwd_next_btn");
        assertTrue(app.texts().contains("toast: 邮件已发送，请登录邮箱重置密码"));
        assertEquals("zhangsan@example.com", app.server.store.all("mails").get(0).getString("to"));
    }
}
