/*
 * Opens a topic whose record was deleted from the store after the topic list had loaded. The row
 * is still on screen, but the detail request finds nothing, so the app must show a toast and stay
 * on the list.
 */
package com.pelvolix.mlds.business.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.newhome.activitys.NewTopicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A topic withdrawn after the list was shown: opening it says so and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class TopicRulesTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void aWithdrawnTopicClosesWithANotice() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("专题");
        app.laterForUpdate();
        // Removed only after the list is shown, so the first row, topic 804, is stale when it is
        // picked.
        app.server.store.remove("topics", t -> "804".equals(t.getString("id")));
        app.device.pick("-", 0);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("toast: 系列课程不存在或已下架"));
        assertEquals(NewTopicActivity.class, app.current().getClass());
    }
}
