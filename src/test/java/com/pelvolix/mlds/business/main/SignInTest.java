package com.pelvolix.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.LoginActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J1: sign in, stay signed in, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void signsInToTheMainScreenAndStaysSignedIn() throws Exception {
        app.signIn("zhangsan");
        assertEquals(MainActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("新课上线：高效沟通的艺术"));

        // back out of the app and start it again: AutoLogin goes straight to the main screen
        while (app.current() != null) app.device.back();
        app.launch();
        assertEquals(MainActivity.class, app.current().getClass());
        app.laterForUpdate();
        assertTrue(app.texts().contains("新课上线：高效沟通的艺术"));
    }

    @Test
    public void refusesEmptyFieldsBeforeAnyRequestAndUnknownAccountsByTheServer() throws Exception {
        app.launch();
        app.device.type("login_account_edit", "zhangsan");
        app.device.tap("login_btn");
        List<String> texts = app.texts();
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("toast:")));

        app.device.type("login_org_edit", "示例集团总部");
        app.device.type("login_account_edit", "nobody");
        app.device.tap("login_btn");
        texts = app.texts();
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(texts.toString(), texts.contains("toast: 账号不存在或不属于示例集团总部"));
    }
}
