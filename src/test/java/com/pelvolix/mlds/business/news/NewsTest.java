/*
 * Drives the signed-in app through the news features: the home page's news entry opens the list,
 * its first row opens an article, and the server store is checked for the counted view and module
 * click. Backing out to the main screen, the home page's news block is found by type and its
 * "more" link opens a second list. With connectivity off, the list is opened again and must show
 * rows kept from the earlier visit. Each step starts from the screen the previous one left, so the
 * single test must run in this order.
 */
package com.pelvolix.mlds.business.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.newhome.plugins.InformationViews;
import com.pelvolix.mlds.business.news.view.InformationActivity;
import com.pelvolix.mlds.business.news.view.NewsActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.crc.mlearning.R;

/** The news list, an article opened from it (its reading counted), the news list under the home page's "more", and the list's cache offline. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void listsTheNewsAndOpensAnArticle() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        // The pop-up is closed only when its text is present, so the test runs whether or not it
        // appears; left open, it would sit over the home page entries tapped next.
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("新闻中心");
        app.laterForUpdate();
        assertEquals(NewsActivity.class, app.current().getClass());
        // newest first
        assertTrue(app.texts().toString(), app.texts().indexOf("安全生产月活动圆满结束") < app.texts().indexOf("集团召开年度培训工作会议"));

        // Picks the first row, which by the order asserted just above is the newest article.
        app.device.pick("-", 0);
        app.laterForUpdate();
        assertEquals(BaseHTMLActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("安全生产月活动圆满结束"));
        // the reading is counted (activity/ArticleNumMessage) and so is the click (module/moduleAccess)
        assertTrue(app.server.store.count("views", v -> "1103".equals(v.getString("target_id")) && "1001".equals(v.getString("user_id"))) > 0);
        assertTrue(app.server.store.count("module_access", m -> "13".equals(m.getString("moduleType")) && "1103".equals(m.getString("titleId"))) > 0);

        // At most four backs, so a screen that never returns to MainActivity ends the loop and the
        // next step fails instead of hanging.
        for (int i = 0; i < 4 && !(app.current() instanceof MainActivity); i++) app.device.back();
        // the home page's news section: "more" opens the news screen
        find(app.current().getWindow().getDecorView(), InformationViews.class).findViewById(R.id.more_tv).performClick();
        // The click is made on the view directly rather than through the device helper, so settle
        // is called before the current screen is read.
        app.device.settle();
        app.laterForUpdate();
        assertEquals(InformationActivity.class, app.current().getClass());
        app.device.tap("移动学习平台新版上线");
        assertEquals(BaseHTMLActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("移动学习平台新版上线"));

        // offline, the news list shows its cached rows
        for (int i = 0; i < 4 && !(app.current() instanceof MainActivity); i++) app.device.back();
        // Offline, the list can only come from what the first visit left on the phone, so the row
        // checked is one shown online earlier.
        app.device.connectivity(false);
        app.device.tap("新闻中心");
        assertTrue(app.texts().toString(), app.texts().contains("集团召开年度培训工作会议"));
    }

    /**
     * Depth-first search for the first view that is an instance of type, testing a group before
     * its children and children in index order. It returns null when nothing matches, and the
     * chained findViewById call on the result would then throw a NullPointerException.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }
}
