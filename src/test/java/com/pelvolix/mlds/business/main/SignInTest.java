/*
 * Checks the session life cycle against the test server. Sign-in leaves exactly one LitePal
 * UserBean row whose sid the server holds, and a fresh launch goes straight to MainActivity. Bad
 * input keeps LoginActivity with a toast, and signing out from settings makes the next start show
 * the login. A session closed on the server sends the next tab tap to a relogin prompt, and
 * backing out of the start screen leaves no activity.
 */
package com.pelvolix.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;

import org.junit.Rule;
import org.litepal.crud.DataSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Sign in, stay signed in, sign out, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void signsInToTheMainScreenAndStaysSignedIn() throws Exception {
        app.signIn("zhangsan");
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("集团召开年度培训工作会议"));
        // the session lives in the one LitePal UserBean row, and the server knows its sid
        List<UserBean> rows = DataSupport.findAll(UserBean.class);
        // A count of one also rules out a row from an earlier session being kept beside the new
        // one.
        assertEquals(1, rows.size());
        assertEquals("示例集团总部", rows.get(0).getLogin_org());
        assertTrue(app.server.hasSession(rows.get(0).getSid()));

        // back out of the app and start it again: AutoLogin goes straight to the main screen
        while (app.current() != null) app.device.back();
        app.launch();
        assertEquals(MainActivity.class, app.current().getClass());
        app.laterForUpdate();
        assertTrue(app.texts().contains("集团召开年度培训工作会议"));
    }

    @Test
    public void refusesEmptyFieldsAndUnknownAccountsAndSignsInWithinTheOrganisationTyped() throws Exception {
        app.launch();
        app.device.type("login_account_edit", "zhangsan");
        app.device.tap("login_btn");
        List<String> texts = app.texts();
        assertEquals(LoginActivity.class, app.current().getClass());
        // With only the account typed, any toast passes; this test does not fix its wording.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("toast:")));

        app.device.type("login_org_edit", "示例集团总部");
        app.device.type("login_account_edit", "nobody");
        app.device.tap("login_btn");
        texts = app.texts();
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(texts.toString(), texts.contains("toast: 账号不存在或不属于示例集团总部"));

        app.device.type("login_org_edit", "华东分公司"); // zhaoliu's organisation, not the default one
        app.device.type("login_account_edit", "zhaoliu");
        app.device.tap("login_btn");
        // zhaoliu gets in only because his own organisation is typed, so the account lookup
        // depends on the organisation field.
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void signsOutFromSettingsAndTheNextStartAsksForTheLoginAgain() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("settingHome");
        app.device.tap("setting_exit");
        app.device.tap("btn_sure");
        assertEquals(LoginActivity.class, app.current().getClass());

        while (app.current() != null) app.device.back();
        app.launch();
        app.device.waitFor(3000); // the cached start image stays up its 2 s first
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsBackToTheLogin() throws Exception {
        app.signIn("zhangsan");
        // The app is not told. The next tap, on rb5, is what must run into the closed session and
        // bring up the timeout prompt.
        app.server.closeSessionsOf("1001");
        app.device.tap("rb5");
        assertTrue(app.texts().toString(), app.texts().contains("登录超时，请重新登录"));
        app.device.tap("重新登录");
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    @Test
    public void backingOutOfTheStartScreenLeavesTheAppClosed() throws Exception {
        app.device.launch();
        app.device.back(); // the user leaves during the start screen's delay
        // The 3 s wait outlasts the start screen's delay, so any activity opened after that delay
        // would already be current when the assertion runs.
        app.device.waitFor(3000);
        org.junit.Assert.assertNull(app.current());
    }
}
