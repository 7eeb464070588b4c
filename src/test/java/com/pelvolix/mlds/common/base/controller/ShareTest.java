package com.pelvolix.mlds.common.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Sharing an article to WeChat, QQ and Weibo (none installed on this phone: each says so), and
 * opening a shared link, which leads through the start to the shared article; a topic shared into
 * Q&A opens as that topic from its question.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void sharesOutAndOpensASharedLink() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("新闻中心");
        app.device.pick("-", 0);
        app.laterForUpdate();
        app.device.tap("common_activity_share");
        assertTrue(app.texts().contains("分享到"));
        // each platform answers through the share code's own check: not installed
        for (String[] p : new String[][]{{"微信", "请先安装微信"}, {"QQ", "请先安装QQ"}, {"微博", "请先安装微博"}}) {
            app.device.tap(p[0]);
            app.device.waitFor(500);
            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("toast: " + p[1]));
        }
        assertEquals(BaseHTMLActivity.class, app.current().getClass());

        // a shared news link (tid 13, type 2) opens the app at that article, whose reading is counted
        app.device.openLink("mlearning://share?tid=13&oid=1101&cid=1&type=2");
        app.device.waitFor(3000);
        assertTrue(app.server.store.count("views", v -> "1101".equals(v.getString("target_id")) && "1001".equals(v.getString("user_id"))) > 0);
    }

    @Test
    public void aTopicSharedIntoQuestionsOpensTheTopic() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("专题");
        app.device.tap("新员工成长营");
        app.device.tap("share");
        app.device.tap("tvAsk");
        app.device.type("titleEdt", "推荐专题：新员工成长营");
        app.device.tap("sendBtn");
        app.device.tap("职场沟通");
        app.device.tap("sendBtn");
        for (int i = 0; i < 3; i++) app.device.back();
        app.device.tap("scanBtn"); // the messages, whose topic invitation leads into Q&A
        app.device.tap("话题邀请");
        app.device.tap("modelTxt");
        app.device.tap("推荐专题：新员工成长营");
        app.device.tap("shareModelLayout");
        assertEquals(TopicDetailsActivity.class, app.current().getClass());
    }
}
