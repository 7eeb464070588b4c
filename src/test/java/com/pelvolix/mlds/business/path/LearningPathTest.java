package com.pelvolix.mlds.business.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.message.view.MessageDetailActivity;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.model.media.Html5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A learning path from its message: stages and courses, apply, study a course of it, comment, the stage exam, leave. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi") // the stage exam is further down the path
public class LearningPathTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void appliesStudiesACourseCommentsTakesTheStageExamAndLeaves() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("扫一扫");
        app.device.tap("学习路径指派");
        app.device.tap("modelTxt");
        assertEquals(PathDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("第一阶段：角色转变") && app.texts().contains("时间管理"));

        app.device.tap("领导力基础");
        assertTrue(app.texts().contains("toast: 请先报名该学习路径"));
        app.device.tap("报名学习");
        assertTrue(app.server.store.hasRel("apply", "path", "2201", "1001"));

        app.device.tap("时间管理");
        app.device.tap("继续查看");
        app.device.waitFor(4000); // its video plays while the next lesson is chosen
        app.device.tap("领导力基础");
        app.device.tap("继续查看"); // the phone is on mobile data
        assertEquals(Html5Activity.class, app.current().getClass());
        app.device.tap("media_html5_back"); // leaving the lesson saves the progress through path/scorm/savePalyInfo
        assertEquals(PathDetailActivity.class, app.current().getClass());
        assertEquals(1, app.server.store.where("progress", p -> "30211".equals(p.getString("item_id")) && "1001".equals(p.getString("user_id"))).size());
        app.device.tap("暂不学习");
        app.device.tap("高效沟通课程考试");
        app.device.tap("沉默"); // wrong
        app.device.tap("下一题");
        app.device.tap("正确");
        app.device.tap("眼神交流");
        app.device.tap("复述要点");
        app.device.tap("交卷");
        app.device.tap("确认");
        assertTrue(app.texts().toString(), app.texts().contains("　　您在《高效沟通课程考试》考试中获得60分，答题正确率：2/3。"));
        app.device.back();

        app.device.tap("讨论");
        app.device.tap("我来说两句");
        app.device.type("inputContent", "路径安排得很合理");
        app.device.tap("发表");
        assertTrue(app.texts().contains("路径安排得很合理"));
        app.device.tap("简介");
        assertTrue(app.texts().toString(), app.texts().contains("发布人：人力资源部"));

        app.device.back(); // leaving the path moves on to no next chapter
        assertEquals(MessageDetailActivity.class, app.current().getClass());
    }
}
