package com.pelvolix.mlds.business.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.shortvideo.view.ShortVideoActivity;
import com.pelvolix.mlds.business.shortvideo.view.ShortVideoPlayActivity;
import com.pelvolix.mlds.business.shortvideo.view.UploadVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Short videos from their home banner: the first one plays, a like, my liked videos, the phone's video uploaded with its title. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on the phone (a video is no picture)
public class ShortVideoTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void playsAndLikesAVideoThatThenShowsUnderMineAndUploadsThePhonesVideo() throws Exception {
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

        app.device.tap("addNewVideo"); // the phone's own video, from its gallery
        app.device.pick("-", 0);
        app.device.tap("完成(1/1)");
        assertEquals(UploadVideoActivity.class, app.current().getClass());
        app.device.waitFor(3000); // its cover made from the first frame
        app.device.type("titleText", "晨会十分钟：高效沟通");
        app.device.tap("uploadFile");
        app.device.waitFor(3000);
        JSONObject mine = app.server.store.first("videos", v -> "晨会十分钟：高效沟通".equals(v.getString("title")));
        assertEquals("1001", mine.getString("user_id"));
        assertTrue(mine.toString(), mine.getString("video").endsWith("VID_20240604_100000.mp4") && !mine.getString("image").isEmpty());
    }

    /** Runs after the test above (JUnit's order by name hash) on the same store: the like there is taken back here. */
    @Test
    public void theListRowOpenedShowsThePlayersLikeOnReturn() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("关闭");
        tapBanner("短视频大赛：晒出你的工作瞬间");
        app.device.tap("精彩");
        app.device.waitFor(2000);
        String before = likesOnFirstRow();
        app.device.pick("recyclerview", 0);
        app.device.waitFor(2000);
        assertEquals(ShortVideoPlayActivity.class, app.current().getClass());
        app.device.tap("btn_like");
        app.device.back();
        String after = String.valueOf(app.server.store.countRel("like", "video", "2501"));
        assertTrue(before + " " + after, !before.equals(after));
        assertEquals(after, likesOnFirstRow());
    }

    /** The like count on the first row of the 精彩 list. */
    private String likesOnFirstRow() {
        RecyclerView list = ((ShortVideoActivity) app.current()).getExcellentPageFragment().getView().findViewById(R.id.recyclerview);
        return ((TextView) list.getChildAt(0).findViewById(R.id.goodNumber)).getText().toString();
    }

    /**
     * A finger swipes the home banner back to the one with the title (the last, one swipe from the
     * first) and taps it. Swiping back does not move with the banner's own turning, which a slow
     * phone may do between two swipes.
     */
    private void tapBanner(String title) throws Exception {
        for (int i = 0; i < 5 && !app.texts().contains(title); i++) app.device.swipe("pager", "right");
        app.device.tapPage("pager");
        app.device.waitFor(2000);
    }
}
