package com.pelvolix.mlds.component.third.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.message.view.MessageDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push tapped after the user left the app: the app starts its main screen, which opens the message and its link. */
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
        push.putExtra("notification_title", "考试提醒");
        push.putExtra("notification_content", "合规知识考试即将截止");
        push.putExtra("extra_extra_custom_content", "{\"id\":\"402\",\"type\":\"exam\"}");
        new PushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        app.device.waitFor(2000);
        app.laterForUpdate();
        assertEquals(MessageDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("合规知识考试即将截止"));
        app.device.tap("modelTxt"); // the push's link leads to its exam
        app.laterForUpdate();
        assertEquals(ExamDetailActivity.class, app.current().getClass());
    }
}
