/*
 * Covers the shake page on the Find tab: winning a course by shaking and then seeing it in the
 * history, the history's message when a pull-down refresh fails offline, and an unhandled tab
 * listed ahead of the shake tab that must not shift it. Each case signs in as zhangsan, opens the
 * tab and waits for the page before acting. Results are read from the current activity, its texts
 * and the server store.
 */
package com.pelvolix.mlds.business.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.shake.view.ShakeHistoryActivity;
import com.pelvolix.mlds.business.shake.view.ShakeResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shake on the Find tab's 摇一摇 page: a micro course is won and shows in the history. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void aShakeWinsAMicroCourseThatTheHistoryLists() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb7");
        app.device.tap("摇一摇");
        app.device.waitFor(1500);

        app.device.shake();
        app.device.waitFor(2500);
        assertEquals(ShakeResultActivity.class, app.current().getClass());
        // The texts dump is the failure message, so a miss shows what the screen held.
        assertTrue(app.texts().toString(), app.texts().contains("推荐微课：时间管理"));

        app.device.tap("my_shaking_it");
        assertEquals(ShakeHistoryActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("推荐微课：时间管理"));
        // Exactly one draw record must exist for this user and activity, so the shake was recorded
        // once.
        assertEquals(1, app.server.store.count("draw_records", r -> "1001".equals(r.getString("user_id")) && "2602".equals(r.getString("activity_id"))));
    }

    @Test
    public void anEmptyHistoryPulledDownWithoutNetworkSaysSoInsteadOfItsEmptyNote() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb7");
        app.device.tap("摇一摇");
        app.device.waitFor(1500);
        app.device.tap("tv_history2"); // nothing won yet
        assertEquals(ShakeHistoryActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("暂时还没有作品"));
        // Going offline only after the empty note is shown makes the pull-down the one request
        // that fails; its message must then replace the note, not stand beside it.
        app.device.connectivity(false);
        app.device.swipe("pull_refresh_list", "down");
        assertTrue(app.texts().toString(), app.texts().contains("网络连接失败，请检查网络设置"));
        assertFalse(app.texts().toString(), app.texts().contains("暂时还没有作品"));
    }

    @Test
    public void aFindTabTheAppDoesNotHandleLeavesTheShakeTabUnderItsName() throws Exception {
        // the server lists a tab this version has no page for, ahead of 资讯 and 摇一摇
        app.server.store.insert("find_tabs", learnserver.Req.obj("ikey", "直播", "url", "huarundaxue://live",
                "business_type", 2, "item_index", 0, "is_show", true, "company_id", "1"));
        // The tab row is inserted before signing in so the Find tab is built with it, and its
        // item_index of 0 puts it first.
        app.signIn("zhangsan");
        app.device.tap("rb7");
        assertFalse(app.texts().toString(), app.texts().contains("直播"));
        app.device.tap("摇一摇");
        app.device.waitFor(1500);
        app.device.shake();
        app.device.waitFor(2500);
        assertEquals(ShakeResultActivity.class, app.current().getClass());
    }
}
