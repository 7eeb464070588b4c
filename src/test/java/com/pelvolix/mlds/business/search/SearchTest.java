/*
 * Searches from the home page and from the courses tab. The first test finds and opens a course,
 * then checks that the courses tab's search shows the last keyword and opens course-only hits in
 * MoreCourseActivity. The second presses Enter once and checks that a single MoreCourseActivity
 * lies on top of SearchActivity.
 */
package com.pelvolix.mlds.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.search.view.MoreCourseActivity;
import com.pelvolix.mlds.business.search.view.SearchActivity;

import android.view.KeyEvent;
import android.widget.EditText;

import cn.com.crc.mlearning.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Search from the home page, open a hit, and search courses only from the courses tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void findsAndOpensResultsAndKeepsTheKeyword() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("搜索课程、文档、培训班");
        app.laterForUpdate();
        assertEquals(SearchActivity.class, app.current().getClass());
        app.device.type("input_search_edit", "沟通");
        app.device.tap("search_cancel");
        // The course must be among the mixed results before it is tapped.
        assertTrue(app.texts().toString(), app.texts().contains("高效沟通的艺术"));
        app.device.tap("高效沟通的艺术");
        app.laterForUpdate();
        assertEquals(CourseDetailActivity.class, app.current().getClass());
        // At most six backs, so a screen that does not close ends the loop and the tab tap below
        // fails.
        for (int i = 0; i < 6 && !(app.current() instanceof MainActivity); i++) app.device.back();

        // the courses tab searches courses only: the hits open in their own list; the last keyword is kept
        app.device.tap("rb2");
        app.device.tap("tv_search");
        app.laterForUpdate();
        // The keyword from the first search is still shown.
        assertTrue(app.texts().contains("沟通"));
        app.device.type("input_search_edit", "管理");
        app.device.tap("search_cancel");
        app.laterForUpdate();
        assertEquals(MoreCourseActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        // The hits must hold the two courses matching 管理 and not the one found by the first
        // keyword, so the list is for this search only.
        assertTrue(texts.toString(), texts.contains("领导力基础") && texts.contains("时间管理") && !texts.contains("高效沟通的艺术"));
    }

    @Test
    public void oneEnterKeyOpensTheCourseHitsOnce() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("rb2");
        app.device.tap("tv_search");
        app.laterForUpdate();
        app.device.type("input_search_edit", "管理");
        // Enter is sent straight to the box as one key-down and one key-up event, the way a
        // hardware key arrives.
        EditText box = app.current().findViewById(R.id.input_search_edit);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.device.waitFor(1000);
        assertEquals(MoreCourseActivity.class, app.current().getClass());
        // One back must show the search screen, which would not be the case if the same key press
        // had opened a second MoreCourseActivity.
        app.device.back();
        assertEquals(SearchActivity.class, app.current().getClass());
    }
}
