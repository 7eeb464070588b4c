package com.pelvolix.mlds.business.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.community.view.CommunityByDynamicTalkActivity;
import com.pelvolix.mlds.business.community.view.CommunityTalkActivity;
import com.pelvolix.mlds.business.community.view.MemberPagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Post (with a photo from the phone, shown in the circle) and praise in the class circle of my training class; as its admin, accept a member who asked to join. */
@RunWith(RobolectricTestRunner.class)
public class ClassCommunityTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void postsAndPraisesInTheClassCircleAndAcceptsAnApplicant() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("培训班");
        app.device.tap("2024新任经理人培训班");
        app.device.tap("class_group_layout");
        assertEquals(CommunityByDynamicTalkActivity.class, app.current().getClass());

        app.device.tap("iv_edit");
        app.device.type("shuoshuo_edit", "第三周复盘：授权之后要定期跟进。");
        app.device.tap("item_grida_image"); // a photo from the phone's album
        app.device.tap("btn_photo_album");
        app.device.pick("-", 0);
        app.device.tap("photo_wall_item_cb");
        app.device.tap("topbar_right_btn");
        app.device.tap("send_btn");
        assertEquals(CommunityByDynamicTalkActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("第三周复盘：授权之后要定期跟进。"));
        assertNotNull(app.server.store.first("trends", t -> "1501".equals(t.getString("community_id"))
                && "1001".equals(t.getString("user_id")) && t.getString("content").startsWith("第三周复盘") && t.getJSONArray("images").size() == 1));
        // the circle shows the new post's photo and the seeded post's
        ArrayList<View> photos = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(photos, "图片", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(2, photos.size());

        app.device.tap("zanTxt"); // the first post, the one on top
        assertTrue(app.server.store.hasRel("praise", "trends", "1602", "1001"));

        // the join request arrives as a message; its link opens the community with the audit prompt
        for (int i = 0; i < 8 && !(app.current() instanceof com.pelvolix.mlds.business.main.view.MainActivity); i++) app.device.back();
        app.device.tap("scanBtn");
        app.device.tap("入群申请");
        app.device.tap("modelTxt");
        assertEquals(CommunityTalkActivity.class, app.current().getClass());
        app.device.tap("确定");
        assertEquals(MemberPagerActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("王五"));
        app.device.tap("member_check"); // 王五 ticked (the 全选 button draws nothing)
        app.device.tap("btn_agree");
        app.device.tap("确定");
        assertTrue(app.server.store.hasRel("member", "community", "1501", "1003"));
        assertFalse(app.server.store.hasRel("applying", "community", "1501", "1003"));
    }
}
