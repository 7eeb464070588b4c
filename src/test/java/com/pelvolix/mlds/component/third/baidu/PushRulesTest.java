package com.pelvolix.mlds.component.third.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.message.view.MessageDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push tapped after the user left the app: the app starts its main screen, which opens the message. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void aPushAfterLeavingTheAppOpensTheMessageThroughTheMainScreen() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.back();
        app.device.back(); // the second back leaves the app
        for (int i = 0; i < 4 && app.current() != null; i++) app.device.back();
        assertNull(app.current());

        Intent push = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
        push.putExtra("notification_title", "培训通知");
        push.putExtra("notification_content", "新任经理人培训班下周开班");
        new PushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        app.device.waitFor(2000);
        app.laterForUpdate();
        assertEquals(MessageDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("新任经理人培训班下周开班"));
    }
}
