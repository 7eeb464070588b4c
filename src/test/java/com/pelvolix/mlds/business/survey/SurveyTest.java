/*
 * Answers an invited survey and checks the ended-survey list, reaching screens by taps where they
 * lead there and by starting activities directly where none do. The answer page's script cannot
 * run, so the test calls the page's registered Java interface itself. Results are read from
 * toasts, the current activity, a fragment's list and the store. The two private helpers find the
 * first ListView in the window and scroll it until a text appears.
 */
package com.pelvolix.mlds.business.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.survey.bean.SurveyBean;
import com.pelvolix.mlds.business.survey.view.SurveyActivity;
import com.pelvolix.mlds.business.survey.view.SurveyBFragment;
import com.pelvolix.mlds.business.survey.view.SurveyDetailActivity;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.survey.view.SurveyMyActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.crc.mlearning.R;

/** Answer a survey (reached from its invitation in My > messages) and see it under mine. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    /** A finger scrolls the screen's list until the text shows. */
    private void scrollTo(String text) throws Exception {
        // Searches the whole window depth-first; the screen must hold a ListView, or find returns
        // null and getCount fails.
        ListView list = (ListView) find(app.current().getWindow().getDecorView(), ListView.class);
        // Moves the selection one row at a time and stops once the text is on screen; if it never
        // appears the loop ends quietly and the later tap is what fails.
        for (int i = 0; i < list.getCount() && !app.texts().contains(text); i++) {
            list.setSelection(i);
            // settle lets the list lay out the new selection before the texts are read again.
            app.device.settle();
        }
    }

    private static View find(View v, Class<?> type) {
        // The view itself is checked before its children, so a match nearer the root wins.
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void answersTheInvitedSurveyAndFindsItUnderMine() throws Exception {
        app.signIn("zhangsan");
        // The announcement may not be showing, so it is closed only when its button text is
        // present.
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("我的");
        app.device.tap("messageLayout");
        scrollTo("调研邀请");
        app.device.tap("调研邀请");
        app.device.tap("modelTxt");
        assertEquals(SurveyDetailTwoActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("题目数：3题"));
        app.device.tap("参与调查");
        assertEquals(SurveyDetailActivity.class, app.current().getClass());

        // the answer page's script hands its answers to window.survey.commitSurvey(json)
        WebView page = app.current().findViewById(R.id.survey_webview);
        SurveyDetailActivity.SurveyJsInterface survey =
                (SurveyDetailActivity.SurveyJsInterface) shadowOf(page).getJavascriptInterface("survey");
        // Three answers: a single option, two options joined by a comma, and free text; the
        // comma-joined value is the one checked unchanged in the store below.
        survey.commitSurvey("{\"6011\":\"60113\",\"6012\":\"60121,60123\",\"6013\":\"多一些案例\"}");
        app.device.waitFor(500);

        // One snapshot of the texts serves the three checks that follow.
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("toast: 问卷提交成功，感谢您的参与"));
        assertEquals(SurveyDetailTwoActivity.class, app.current().getClass());
        assertTrue(texts.contains("已提交"));
        JSONObject saved = app.server.store.first("survey_answers",
                a -> "601".equals(a.getString("survey_id")) && "1001".equals(a.getString("user_id")));
        assertNotNull(saved);
        assertEquals("60121,60123", saved.getJSONObject("answers").getString("6012"));

        // nothing in this version's screens opens the "my surveys" list: the test opens it
        app.current().startActivity(new Intent(app.current(), SurveyMyActivity.class));
        app.device.settle();
        app.device.tap("已完成");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("2024年培训需求调查"));
    }

    @Test
    public void anEndedSurveyIsListedUnderEndedAndCannotBeJoined() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        // nothing in this version's screens opens the survey list either
        app.current().startActivity(new Intent(app.current(), SurveyActivity.class));
        app.device.settle();
        app.device.tap("已结束");
        // The loop keeps the last fragment tagged SURVEY_OVER and casts every fragment to
        // SurveyBFragment; if none has that tag, over stays null and the size check fails.
        SurveyBFragment over = null;
        for (Fragment f : ((SurveyActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if ("SURVEY_OVER".equals(((SurveyBFragment) f).getFragTag())) over = (SurveyBFragment) f;
        }
        assertEquals(1, over.getList().size());
        assertEquals("2023年度调查（已结束）", ((SurveyBean) over.getList().get(0)).getName());

        app.device.tap("2023年度调查（已结束）");
        assertEquals(SurveyDetailTwoActivity.class, app.current().getClass());
        app.device.tap("参与调查");
        // Opening the ended survey still reaches its detail page; only joining it is refused.
        assertTrue(app.texts().contains("该问卷调查已结束"));
    }
}
