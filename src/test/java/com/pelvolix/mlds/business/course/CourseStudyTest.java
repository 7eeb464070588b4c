/*
 * Robolectric tests that drive the app as a user would, through the AppUnderTest rule. They tap
 * views by id or by visible text and check two things: the texts on screen, where toasts show up
 * as "toast: " entries, and the records in the server's store. The server and its store are shared
 * by every case in the JVM, so what one case signs up for or studies can still be there in the
 * next one. The last case builds the course brief view directly and draws it at a fixed width to
 * check its "更多" tap area.
 */
package com.pelvolix.mlds.business.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.newhome.view.FolderTextView;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;
import com.pelvolix.mlds.common.myview.dialog_activity.IntRewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicInteger;

import learnserver.Store;

/** Open a course from the Courses tab, sign up, study its handout, check its progress, take a note, rate and keep it. */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {
    /**
     * A new rule for each case, but the server is started once and reused, so store records carry
     * from one case to the next.
     */
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on the phone
    public void signsUpStudiesAChapterTakesANoteRatesAndKeepsTheCourse() throws Exception {
        // Sign-in ends on the main screen. The user id "1001" in the store checks below belongs to
        // this account.
        app.signIn("zhangsan");
        // The announcement pop-up does not always appear, so it is closed only when its button is
        // on screen.
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("rb2");
        app.device.tap("集团课程");
        app.device.tap("all_classify_ll");
        app.device.tap("沟通技巧");
        app.device.tap("高效沟通的艺术");
        assertEquals(CourseDetailActivity.class, app.current().getClass());
        // Taken before signing up, so that the refusal toast is checked.
        app.device.tap("记笔记"); // before sign-up a note is refused
        assertTrue(app.texts().contains("toast: 请先报名学习再记笔记"));
        app.device.tap("报名学习");
        assertTrue(app.texts().contains("toast: 报名成功"));
        Store st = app.server.store;
        // hasRel takes the relation name, the target type, the target id and the user id.
        assertTrue(st.hasRel("apply", "course", "301", "1001"));

        // the third of three sections, the PDF handout: read, then back by the title bar
        app.device.pick("modelViews", 2);
        app.device.tap("继续查看"); // the mobile-data warning
        assertEquals(PDFActivity.class, app.current().getClass());
        app.device.tap("media_pdf_back");
        assertEquals(CourseDetailActivity.class, app.current().getClass());
        // One of three sections done: 1/3 is shown as 33%.
        assertTrue(app.texts().toString(), app.texts().contains("已学33%"));
        // Exactly one completed row for this section; a duplicate progress record would fail the
        // check.
        assertTrue(st.count("progress", p -> "30121".equals(p.getString("item_id")) && "completed".equals(p.getString("lesson_status"))) == 1);

        // 进度有疑问？ opens the progress pop-up (course/courseCheck) over the lessons, and it closes
        app.device.tap("进度有疑问？");
        // The pop-up reports 00:00 total time for the PDF that was only opened; the check that
        // follows makes sure closing it removes that text.
        assertTrue(app.texts().toString(), app.texts().contains("本课程共包含3个课件，您当前的总学时为00:00，课程总体进度为33%。"));
        app.device.tap("exam_record_close_img");
        assertFalse(app.texts().contains("本课程共包含3个课件，您当前的总学时为00:00，课程总体进度为33%。"));

        app.device.tap("记笔记");
        app.device.type("inputContent", "倾听比表达更重要");
        app.device.tap("保存");
        assertTrue(app.texts().toString(), app.texts().contains("笔记(1)") && app.texts().contains("倾听比表达更重要"));

        app.device.tap("layout_course_detail_score");
        // Three stars, which the store must then hold as a score of 3 for course 301.
        app.device.rate("rbScore", 3);
        app.device.tap("确认");
        assertTrue(app.texts().contains("toast: 评分成功"));
        app.device.tap("layout_course_detail_collect");
        assertTrue(app.texts().contains("已收藏"));
        assertEquals(1, st.count("scores", x -> "301".equals(x.getString("target_id")) && "1001".equals(x.getString("user_id")) && x.getIntValue("score") == 3));
        assertTrue(st.hasRel("favourite", "course", "301", "1001"));
    }

    @Test
    public void aSecondVideoWatchedToItsEndCountsAsStudied() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("高效沟通的艺术");
        app.device.tap("报名学习");
        app.device.pick("modelViews", 0);
        app.device.tap("继续查看");
        // Simulated time long enough for section 1.1 to play to its end. The player then moves on
        // to 1.2, which asks about mobile data again.
        app.device.waitFor(65000); // 1.1 to its end, then 1.2 asks about mobile data
        app.device.tap("继续查看");
        app.device.waitFor(65000); // 1.2 to its end
        // After a section that is not the last, the prompt to move on must not appear, and two of
        // three sections make 67%.
        assertFalse(app.texts().toString(), app.texts().contains("本节已学完，是否继续学习下一节？"));
        assertTrue(app.texts().toString(), app.texts().contains("已学67%"));
    }

    @Test
    public void aRepliersAvatarInACommentsRepliesOpensTheRepliersProfile() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("高效沟通的艺术");
        String comment = "讲得很实用，案例很贴近工作。"; // 李四's comment, replied to by 张三
        // Swipes up at most five times to bring the comment into view; if it never appears, the
        // tap that follows fails.
        for (int i = 0; i < 5 && !app.texts().contains(comment); i++) app.device.swipe("pullRefreshScrollView", "up");
        app.device.tap(comment);
        assertTrue(app.texts().toString(), app.texts().contains("同感！"));
        app.device.tap("creatorImg"); // the reply's avatar
        assertEquals(MyInfoActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("张三") && app.texts().contains("S1001"));
    }

    @Test
    public void finishingACourseLeadsToRatingAndThenToItsPointsReward() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("rb2");
        // This course has a single section, so studying it makes 100% and opens the rating prompt.
        app.device.tap("财务报表入门"); // a unit course of one PDF section
        app.device.tap("报名学习");
        app.device.tap("playViewImg");
        app.device.tap("继续查看");
        app.device.tap("media_pdf_back");
        app.device.waitFor(5000); // the finish animation
        assertTrue(app.texts().toString(), app.texts().contains("已学100%") && app.texts().contains("为课程打分"));
        // Skipping the rating leads straight to the points reward screen.
        app.device.tap("跳过");
        assertEquals(IntRewActivity.class, app.current().getClass());
        app.device.tap("试试手气");
        assertTrue(app.server.store.hasRel("integral", "course", "303", "1001"));
    }

    @Test
    public void aCourseOpenedAgainResumesAtTheSectionLastStudiedInALaterChapter() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("高效沟通的艺术");
        app.device.tap("报名学习");
        app.device.pick("modelViews", 2); // 2.1, the PDF: chapter 2 follows a chapter of two sections
        app.device.tap("继续查看");
        app.device.tap("media_pdf_back");
        // Leaving and reopening twice checks that the resume point holds more than one return.
        for (int i = 0; i < 2; i++) { // leave the course and come back, twice
            app.device.tap("common_activity_backImage");
            app.device.tap("高效沟通的艺术");
            assertEquals(CourseDetailActivity.class, app.current().getClass());
        }
        // Continuing has to open the PDF of section 2.1, the last section studied, and not the
        // first section of chapter 1.
        app.device.tap("playViewImg");
        app.device.tap("继续查看");
        assertEquals(PDFActivity.class, app.current().getClass());
        app.device.tap("media_pdf_back");
        // Giving up removes the sign-up, so later cases in the JVM find the course not signed up.
        app.device.tap("放弃学习"); // the course as this JVM's other cases find it: not signed up, nothing studied
        app.device.tap("确定放弃");
        assertFalse(app.server.store.hasRel("apply", "course", "301", "1001"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured as on the phone
    public void aBriefShortenedAfterShowingMoreNoLongerOpensTheWholeBrief() throws Exception {
        app.launch();
        // Built directly rather than found on a screen; the activity only provides a context.
        FolderTextView brief = new FolderTextView(app.current(), null); // the course brief, 600px wide
        AtomicInteger more = new AtomicInteger();
        brief.setListener(more::incrementAndGet);
        StringBuilder text = new StringBuilder();
        // Forty copies of an 8-character sentence make 320 characters, enough to be cut off with
        // "更多" at 600 px.
        for (int i = 0; i < 40; i++) text.append("高效沟通的艺术。");
        brief.setText(text.toString());
        drawAt600(brief); // three lines, the last cut with "更多"
        brief.setText("沟通技巧");
        // The short text fits on one line, so no "更多" is drawn.
        drawAt600(brief); // one line, no "更多"

        int w = brief.getWidth(), h = brief.getHeight();
        // A tap at the bottom-right corner, where "更多" had been drawn. It must not reach the
        // listener, and the view must not consume it.
        boolean consumed = brief.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 1, h - 1, 0));
        brief.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w - 1, h - 1, 0));
        assertEquals(0, more.get());
        assertFalse(consumed);
    }

    private static void drawAt600(View v) {
        // The width is exactly 600 px and the height is left open, so the view sets its own height
        // from the text.
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Drawing onto a bitmap the size of the laid-out view runs the view's drawing code as it
        // would run on screen.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
