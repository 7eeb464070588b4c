/*
 * Drives the signed-in app through the home page's 公开课 entry into the live list. It checks that
 * each live's state label comes directly before its title in the collected screen texts. It then
 * opens the replay and checks the activity, its status extra, its title, and the join relation
 * that the test server recorded for live 2702 and user 1001.
 */
package com.pelvolix.mlds.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.live.view.LiveMyActivity;
import com.pelvolix.mlds.common.base.activity.VahllHTMLActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live list from 公开课 on the home page, with a running live and a replay; opening the replay joins it. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void listsLivesByStateAndOpensTheReplay() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("公开课");
        assertEquals(LiveMyActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        // indexOf gives -1 for a missing title, so the `> 0` checks below catch an absent title
        // and keep `get(index - 1)` from reading before the start of the list.
        int running = texts.indexOf("领导力公开课直播"), replay = texts.indexOf("财务知识回放");
        assertTrue(texts.toString(), running > 0 && "直播中".equals(texts.get(running - 1)));
        assertTrue(texts.toString(), replay > 0 && "回放".equals(texts.get(replay - 1)));

        app.device.tap("财务知识回放");
        assertEquals(VahllHTMLActivity.class, app.current().getClass());
        assertEquals("-1", app.current().getIntent().getStringExtra("status"));
        assertTrue(app.texts().contains("财务知识回放"));
        assertTrue(app.server.store.hasRel("join", "live", "2702", "1001"));
    }
}
