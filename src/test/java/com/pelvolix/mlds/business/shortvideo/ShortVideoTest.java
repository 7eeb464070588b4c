package com.pelvolix.mlds.business.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.shortvideo.view.ShortVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.crc.mlearning.R;

/** J23: short videos from their home banner: the first one plays, a like, my liked videos. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void playsAndLikesAVideoThatThenShowsUnderMine() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("关闭");
        tapBanner("短视频大赛：晒出你的工作瞬间");
        assertEquals(ShortVideoActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("一分钟学会数据透视表"));
        assertEquals(13, app.server.store.byId("videos", "2501").getIntValue("plays"));

        app.device.tap("btn_like");
        assertTrue(app.server.store.hasRel("like", "video", "2501", "1001"));

        app.device.tap("我的");
        app.device.tap("喜欢");
        app.device.waitFor(1500);
        assertTrue(app.texts().toString(), app.texts().contains("李四"));
    }

    /** A finger swipes the home banner to the one with the title and taps it. */
    private void tapBanner(String title) throws Exception {
        ViewPager pager = app.current().findViewById(R.id.pager);
        TextView shown = app.current().findViewById(R.id.txtInfo);
        for (int i = 0; i < pager.getAdapter().getCount() && !title.contentEquals(shown.getText()); i++) {
            pager.setCurrentItem(i, false);
            app.device.waitFor(100);
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) page.performClick();
        }
        app.device.waitFor(2000);
    }
}
