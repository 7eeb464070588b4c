package com.pelvolix.mlds.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: the personal centre from the My tab: profile, brief; the phone row the app disables. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void editsTheBriefButThePhoneRowTakesNoTap() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("headView");
        assertEquals(MyInfoActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("张三", "培训专员", "138****0001")));
        JSONObject me = app.server.store.byId("users", "1001");

        app.device.tap("introductLayout");
        app.device.type("notepad_content", "每天进步一点点");
        app.device.tap("delete_btn");
        assertEquals("每天进步一点点", me.getString("description"));
        assertEquals(MyInfoActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("每天进步一点点"));

        app.device.tap("phoneLayout"); // MyInfoActivity disables the row
        assertEquals(MyInfoActivity.class, app.current().getClass());
        app.device.back(); // the brief's loading dialog went with its screen
        assertEquals(MainActivity.class, app.current().getClass());
    }
}
