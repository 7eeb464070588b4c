package com.pelvolix.mlds.business.learnmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.learnmap.view.LearnMapActivity;
import com.pelvolix.mlds.business.learnmap.view.LearnMapGameDetails;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** My learning maps from 学习地图 on the home page, filtered by state, and a game map with its levels. */
@RunWith(RobolectricTestRunner.class)
public class LearnMapTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void listsMyMapsAndOpensTheGameMap() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("学习地图");
        assertEquals(LearnMapActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("安全生产学习地图") && texts.contains("新任经理人成长地图"));

        app.device.pick("recyclerview", 1); // 新任经理人成长地图, by its cover (the title beside it has no width)
        assertEquals(LearnMapGameDetails.class, app.current().getClass());
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("第一关：角色认知") && texts.contains("领导力基础") && texts.contains("终点"));

        // opened once, the map is under 进行中 and no longer under 未开始
        app.device.back();
        app.device.tap("new_title_right_img");
        app.device.tap("进行中");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("新任经理人成长地图") && !texts.contains("安全生产学习地图"));
        app.device.tap("new_title_right_img");
        app.device.tap("未开始");
        assertFalse(app.texts().contains("新任经理人成长地图"));
    }

    @Test
    public void aNextPageThatFailsOfflineCanBeLoadedAgainOnceOnline() throws Exception {
        // 15 more maps than the two seeded: the list's second page holds the last two
        for (int i = 1; i <= 15; i++) {
            JSONObject map = (JSONObject) app.server.store.byId("maps", "2302").clone();
            map.put("id", String.valueOf(29900 + i));
            map.put("name", "补充地图" + i);
            app.server.store.insert("maps", map);
        }
        try {
            app.signIn("zhangsan");
            if (app.texts().contains("关闭")) app.device.tap("关闭");
            app.device.tap("学习地图");
            app.device.connectivity(false); // scrolled to its end offline, the list asks for page 2 in vain
            for (int i = 0; i < 10 && !app.texts().contains("补充地图13"); i++) app.device.swipe("recyclerview", "up");
            app.device.swipe("recyclerview", "up");

            app.device.connectivity(true);
            app.device.tap("加载失败，点击重试");
            assertTrue(app.texts().toString(), app.texts().contains("补充地图14")); // the first on page 2
        } finally {
            app.server.store.remove("maps", m -> m.getString("id").startsWith("299"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen is drawn as on the phone
    public void theGameMapDrawsItsPath() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("学习地图");
        app.device.pick("recyclerview", 1); // 新任经理人成长地图
        assertEquals(LearnMapGameDetails.class, app.current().getClass());

        View screen = app.current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bmp));
        int yellow = ContextCompat.getColor(app.current(), R.color.lm_yellow), path = 0;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) if (bmp.getPixel(x, y) == yellow) path++;
        }
        assertTrue("path pixels: " + path, path > 5000);
    }

    @Test
    public void theGameMapShowsALessonAddedWhileTheUserWasInACourse() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("学习地图");
        app.device.pick("recyclerview", 1); // 新任经理人成长地图
        app.device.tap("领导力基础");

        // meanwhile the map's second level gets another lesson, 时间管理
        JSONArray lessons = app.server.store.byId("maps", "2302").getJSONArray("nodes").getJSONObject(1).getJSONArray("elements");
        JSONObject added = new JSONObject();
        added.put("type", 1);
        added.put("id", "306");
        lessons.add(added);
        try {
            app.device.back();
            app.device.waitFor(3000); // the map reloads two seconds after the return
            assertEquals(LearnMapGameDetails.class, app.current().getClass());
            assertTrue(app.texts().toString(), app.texts().contains("时间管理") && app.texts().contains("终点"));
        } finally {
            lessons.remove(added);
        }
    }
}
