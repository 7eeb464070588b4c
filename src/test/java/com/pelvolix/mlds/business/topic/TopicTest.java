package com.pelvolix.mlds.business.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.newhome.activitys.NewTopicActivity;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The topic list (banner and list), a topic's contents, and a content opened from it. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void opensATopicAndItsContents() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("专题");
        app.laterForUpdate();
        assertEquals(NewTopicActivity.class, app.current().getClass());
        // the three newest topics stand in the banner, the others in the list below it
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("安全生产必修") && texts.contains("管理者必修") && texts.contains("财务知识入门"));

        app.device.pick("-", 0);
        app.laterForUpdate();
        assertEquals(TopicDetailsActivity.class, app.current().getClass());
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("财务知识入门") && texts.contains("财务报表入门") && texts.contains("财务报销流程"));
        // opening the topic counts the user among its learners
        assertTrue(app.server.store.hasRel("view", "subject", "804", "1001"));

        app.device.tap("财务报销流程");
        app.laterForUpdate();
        assertEquals(DocDetailActivity.class, app.current().getClass());
    }
}
