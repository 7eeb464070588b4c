/*
 * Exercises the Q&A features, reached through a topic invitation in the messages, plus two
 * components driven directly. openInvitedTopic signs in, opens the invited topic and taps askBtn;
 * the ask, refuse and follow tests continue from there, and backTo pops screens until a given
 * class is on top. The adapter test builds a 40-row QHomeAllAdapter by hand, and the admin test
 * builds QMorePopupWindow instances and checks the server store. shownWithText collects visible
 * text views so two follow buttons on one screen can be clicked.
 */
package com.pelvolix.mlds.business.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.question.adapter.home.QHomeAllAdapter;
import com.pelvolix.mlds.business.question.bean.QHomeAllBean;
import com.pelvolix.mlds.business.question.view.main.QMorePopupWindow;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.business.question.view.search.QChooseTopicActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Q&A, reached as a user does in this version: a topic invitation in the messages. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    /**
     * Shared start for three tests; it leaves the screen askBtn opens on top, so callers type the
     * title and content next.
     */
    private void openInvitedTopic() throws Exception {
        app.signIn("zhangsan");
        // The pop-up is closed only when its text shows, so later taps reach the home page.
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("scanBtn");          // the home title's left button opens the messages
        app.device.tap("话题邀请");
        app.device.tap("modelTxt");
        assertEquals(QTopicDetailActivity.class, app.current().getClass());
        app.device.tap("askBtn");
    }

    /** Back until the screen of the given class is on top. */
    private void backTo(Class<?> screen) throws Exception {
        while (app.current().getClass() != screen) app.device.back();
    }

    @Test
    public void asksAQuestionInATopicAnswersItAndSeesTheAnswer() throws Exception {
        openInvitedTopic();
        app.device.type("titleEdt", "如何给同事提建设性意见？");
        app.device.type("contentEdt", "担心对方不高兴。");
        app.device.tap("sendBtn");
        // The first sendBtn moves on to the topic choice list; row 2 is picked, and the second
        // sendBtn submits.
        app.device.pick("pull_refresh_list", 2);   // 职场沟通
        app.device.tap("sendBtn");
        assertTrue(app.texts().contains("toast: 提问成功"));

        // The new question must now be listed in the topic.
        backTo(QTopicDetailActivity.class);
        assertTrue(app.texts().contains("如何给同事提建设性意见？"));
        // Opens the first row of the topic's question list.
        app.device.pick("pullRefreshScrollListView", 0);
        assertEquals(QQuestionDetailActivity.class, app.current().getClass());
        app.device.tap("discussBtn");
        app.device.type("contentEdt", "先肯定对方的努力，再说可以改进的地方。");
        app.device.tap("sendBtn");

        backTo(QQuestionDetailActivity.class);
        assertTrue(app.texts().contains("先肯定对方的努力，再说可以改进的地方。"));
        // The reply is found in the server store by its opening words.
        assertTrue(app.server.store.first("q_talks", t -> t.getString("content").startsWith("先肯定")) != null);
    }

    @Test
    public void refusesAQuestionWithoutTitleOrTopic() throws Exception {
        openInvitedTopic();
        // Counted first, so the last check proves that neither refused send created a question.
        int before = app.server.store.all("q_questions").size();
        app.device.tap("sendBtn");
        // With no title, the send is refused before the screen is left.
        assertTrue(app.texts().contains("toast: 请输入标题"));

        app.device.type("titleEdt", "没有话题的问题");
        app.device.tap("sendBtn");
        // A title alone passes the first check and moves on to topic choice, where sending with
        // nothing picked is refused.
        assertEquals(QChooseTopicActivity.class, app.current().getClass());
        app.device.tap("sendBtn");
        assertTrue(app.texts().contains("toast: 请至少选择一个话题"));
        assertEquals(before, app.server.store.all("q_questions").size());
    }

    /** Following two questions of the topic, the second before the first reply, shows both followed. */
    @Test
    public void followsTwoQuestionsOfATopicOneRightAfterTheOther() throws Exception {
        openInvitedTopic();
        app.device.type("titleEdt", "新人怎么快速融入团队？");
        app.device.tap("sendBtn");
        app.device.pick("pull_refresh_list", 2);   // 职场沟通
        app.device.tap("sendBtn");
        backTo(QTopicDetailActivity.class);
        app.device.tap("热门");
        // rows receives every shown view whose text is exactly the follow label, and at least two
        // are needed.
        java.util.List<android.view.View> rows = new java.util.ArrayList<>();
        shownWithText(app.current().getWindow().getDecorView(), "关注问题", rows);
        assertTrue(rows.size() >= 2);
        // Both clicks happen before settling, so the second follow is sent before the first one's
        // reply is handled, and each button must still end up showing the followed label.
        rows.get(0).performClick();
        rows.get(1).performClick();
        app.device.settle();
        assertEquals("已关注", ((android.widget.TextView) rows.get(0)).getText().toString());
        assertEquals("已关注", ((android.widget.TextView) rows.get(1)).getText().toString());
    }

    /** The home list's one topic block moves from the row of position 4 to a new row for 38, the old row not rebound. */
    @Test
    public void movesTheTopicBlockToPosition38WhileTheRowOfPosition4StillHoldsIt() throws Exception {
        app.signIn("zhangsan");
        // Forty normal-type beans, each given a creator and a reply count of 0.
        java.util.List<Object> beans = new java.util.ArrayList<>();
        for (int i = 0; i < 40; i++) {
            QHomeAllBean bean = new QHomeAllBean();
            bean.setTrends_type(QHomeAllAdapter.DIS_NORMAL);
            bean.setCreate_name("张三");
            bean.setReply_num("0");
            beans.add(bean);
        }
        // One topic view shared by the adapter, which places it into a row.
        android.view.View topicView = new android.widget.LinearLayout(app.current());
        QHomeAllAdapter adapter = new QHomeAllAdapter(app.current(), beans, topicView, QHomeAllAdapter.HOME_TAG);
        // Binding position 4 first gives that new row the topic view; the row is discarded, so it
        // is never bound again.
        adapter.getView(4, null, null);
        android.view.View row38 = adapter.getView(38, null, null);
        // The topic view must now sit in row 38's topicViewLayout, so the adapter moved it out of
        // the row for position 4.
        assertTrue(topicView.getParent() == row38.findViewById(R.id.topicViewLayout));
    }

    /** In the admin menu of the more popup, closing 张三's question and deleting his reply reach the server and close the popup. */
    @Test
    public void closesAQuestionAndDeletesAReplyFromTheAdminMenu() throws Exception {
        app.signIn("zhangsan");
        // A question whose user_id is 1001, the signed-in user.
        JSONObject question = app.server.store.first("q_questions", q -> "1001".equals(q.getString("user_id")));   // 张三's
        QMorePopupWindow closePopup = new QMorePopupWindow(app.current(), QMorePopupWindow.ADMIN_TOPIC_QUESTION_TYPE);
        closePopup.setBussionId(question.getString("id"));
        closePopup.setNYType("N");
        closePopup.showPopup(app.current().getWindow().getDecorView());
        // The admin entry is clicked before closedLayout; after settling, the popup must be closed
        // and close_status on the stored question set to 1.
        closePopup.getContentView().findViewById(R.id.adminLayout).performClick();
        closePopup.getContentView().findViewById(R.id.closedLayout).performClick();
        app.device.settle();
        assertFalse(closePopup.isShowing());
        assertEquals("1", question.getString("close_status"));

        // A reply is inserted directly, and its id is read from the same object afterwards, so the
        // test relies on the store filling it in.
        JSONObject talk = new JSONObject();
        talk.put("user_id", "1001");
        app.server.store.insert("q_talks", talk);
        QMorePopupWindow delPopup = new QMorePopupWindow(app.current(), QMorePopupWindow.ADMIN_TOPIC_DISCUSS_TYPE);
        delPopup.setBussionId(talk.getString("id"));
        delPopup.setBussionType("2");
        delPopup.showPopup(app.current().getWindow().getDecorView());
        delPopup.getContentView().findViewById(R.id.adminLayout).performClick();
        delPopup.getContentView().findViewById(R.id.delLayout).performClick();
        app.device.settle();
        assertFalse(delPopup.isShowing());
        // The deleted reply can no longer be found by its id.
        assertNull(app.server.store.byId("q_talks", talk.getString("id")));
    }

    /**
     * Adds to out every view under v that is a TextView, is shown, and has exactly this text, in
     * depth-first order with a parent before its children. contentEquals compares the CharSequence
     * without turning it into a String.
     */
    private static void shownWithText(android.view.View v, String text, java.util.List<android.view.View> out) {
        if (v instanceof android.widget.TextView && v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) shownWithText(g.getChildAt(i), text, out);
        }
    }
}
