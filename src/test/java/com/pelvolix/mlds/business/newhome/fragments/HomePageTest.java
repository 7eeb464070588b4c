package com.pelvolix.mlds.business.newhome.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.newhome.activitys.NewTopicActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import learnserver.Req;

/** The home page shows the server's banners, modules, to-dos, topics, news and courses. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void showsTheServersHomeAndOpensWhatItOffers() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        List<String> texts = app.texts();
        // banner, module grid, to-dos (class, live, exam), topics, news, latest/hot courses
        // the banner turns every few seconds: one of the server's banners shows
        assertTrue(texts.toString(), app.server.store.all("banners").stream().anyMatch(b -> texts.contains(b.getString("title"))));
        for (String s : new String[]{"新闻中心", "学习地图", "2024新任经理人培训班", "领导力公开课直播",
                "2024年度合规知识考试", "管理者必修", "集团召开年度培训工作会议", "最新课程", "人气课程", newestCourse()}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }

        // the announcement pops up over the home page; opening it shows its page and counts it as seen
        app.device.tap("img");
        app.laterForUpdate();
        assertEquals(CurrencyHtmlActivity.class, app.current().getClass());
        assertTrue(app.server.store.hasRel("view", "announcement", "901", "1001"));
        for (int i = 0; i < 4 && !(app.current() instanceof MainActivity); i++) app.device.back();

        // a module of the grid opens its screen (huarundaxue://subject)
        app.device.tap("专题");
        assertEquals(NewTopicActivity.class, app.current().getClass());
    }

    private String newestCourse() {
        return Req.sortDesc(app.server.store.all("courses"), "release_time").get(0).getString("name");
    }
}
