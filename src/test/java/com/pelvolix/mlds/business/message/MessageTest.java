/*
 * Follows one signed-in user through the message centre in a single test. It opens the list, reads
 * a course message, checks that the server marks it read and that its link opens the course, then
 * backs out to the list. It deletes another message by calling the list's long-press listener
 * directly. Last, it opens a push whose payload names an exam. Helpers scroll the list, find the
 * first shown ListView, and find a TextView by exact text.
 */
package com.pelvolix.mlds.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.message.view.MessageActivity;
import com.pelvolix.mlds.business.message.view.MessageDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message list, a message opened and followed to its course, a message deleted, a push opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void readsFollowsAndDeletesMessagesAndOpensAPush() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        // The assertion below shows that this tap opens MessageActivity.
        app.device.tap("扫一扫");
        app.laterForUpdate();
        assertEquals(MessageActivity.class, app.current().getClass());
        assertTrue(scrollTo("考试通知"));

        scrollTo("课程学习提醒");
        app.device.tap("课程学习提醒");
        assertEquals(MessageDetailActivity.class, app.current().getClass());
        assertEquals("1", app.server.store.byId("messages", "1301").getString("status")); // read now
        app.device.tap("modelTxt"); // business_type course: the course opens
        app.laterForUpdate();
        assertEquals(CourseDetailActivity.class, app.current().getClass());
        // Backs out at most six times, stopping as soon as the message list is current, so the
        // loop ends even if the way back is shorter or longer.
        for (int i = 0; i < 6 && !(app.current() instanceof MessageActivity); i++) app.device.back();

        // a long press offers to delete the message
        scrollTo("考试通知");
        View row = find(app.current().getWindow().getDecorView(), "考试通知");
        // For this row layout the list is three parents above the text view; a different nesting
        // would break this cast.
        AdapterView<?> list = (AdapterView<?>) row.getParent().getParent().getParent();
        int pos = list.getPositionForView(row);
        // The listener is called directly, in place of a long-press gesture, with the row's
        // position passed as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
        app.device.tap("删除该消息");
        // Deletion must reach the server store, where message 1302 is gone, as well as drop the
        // row from the list.
        assertNull(app.server.store.byId("messages", "1302"));
        assertFalse(app.texts().contains("考试通知"));

        // a push notification tapped on the phone opens its message, which leads to its exam
        app.device.push("考试提醒", "合规知识考试即将截止", "{\"id\":\"402\",\"type\":\"exam\",\"send_time\":\"2024-06-25 09:00:00\"}");
        assertEquals(MessageDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("合规知识考试即将截止"));
        app.device.tap("modelTxt");
        app.laterForUpdate();
        assertEquals(ExamDetailActivity.class, app.current().getClass());
    }

    /** A finger scrolls the message list down until the text shows (newer messages of other kinds stand above). */
    private boolean scrollTo(String text) throws Exception {
        // Works like the mall helper but reports whether the text ended up shown. Only the first
        // call's result is asserted; the later calls ignore it.
        ListView list = firstList(app.current().getWindow().getDecorView());
        for (int i = 0; i < list.getCount() && !app.texts().contains(text); i++) {
            list.setSelection(i);
            app.device.settle();
        }
        return app.texts().contains(text);
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        // The instanceof check sits in the loop condition, so a view that is not a group runs no
        // iterations and returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = firstList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static View find(View v, String text) {
        // contentEquals compares the whole CharSequence, so styled text still matches, but a label
        // that only contains the text does not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
