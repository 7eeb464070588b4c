/*
 * Tests of the Courses tab. They check lists only through the order and presence of titles in the
 * screen texts: unit courses sorted newest first and then by popularity, group courses filtered by
 * one category, and the all-courses list without a filter bar. A second case checks that unit
 * courses load again after the app is backed out of and launched in the same process.
 */
package com.pelvolix.mlds.business.course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Courses tab: unit courses newest or most popular first, group courses by category, all courses. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void browsesUnitGroupAndAllCoursesWithTheFilterBar() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("rb2");
        List<String> texts = app.texts();
        // The order of the two titles in the screen texts stands for the sort order: the newer
        // course comes first.
        assertTrue(texts.toString(), texts.contains("单位课程") && texts.indexOf("安全生产月专题") < texts.indexOf("财务报表入门"));

        app.device.tap("new_course_ll");
        app.device.tap("人气课程");
        texts = app.texts();
        // After switching to popularity, the same two titles must appear in the reverse order.
        assertTrue(texts.toString(), texts.contains("人气课程") && texts.indexOf("财务报表入门") < texts.indexOf("安全生产月专题"));

        app.device.tap("集团课程");
        app.device.tap("all_classify_ll");
        app.device.tap("沟通技巧");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("沟通技巧") && texts.contains("高效沟通的艺术"));
        // A course from another category must be filtered out.
        assertFalse(texts.toString(), texts.contains("领导力基础"));

        app.device.tap("全部课程");
        app.device.waitFor(1000);
        texts = app.texts();
        // The all-courses list shows no filter bar.
        assertTrue(texts.toString(), texts.contains("党史学习教育") && !texts.contains("筛选"));
    }

    @Test
    public void theUnitCoursesListAgainWhenTheAppIsLeftAndStartedAgain() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("rb2");
        assertTrue(app.texts().contains("财务报表入门"));
        while (app.current() != null) app.device.back();
        // The session is kept in the process, so launching again skips the login screen.
        app.launch(); // the same process: signed in, straight to the main screen
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("rb2");
        assertTrue(app.texts().toString(), app.texts().contains("财务报表入门"));
    }
}
