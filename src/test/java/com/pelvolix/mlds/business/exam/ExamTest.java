/*
 * Tests of the exam flow: opening exams from the home grid, answering, submitting, and checking
 * both the result text and the score record the server saved. One case backdates the exam's start
 * time in the store so that the paper's real-time clock runs out and submits the paper by itself.
 * Another checks that an expired exam shows a disabled start button.
 */
package com.pelvolix.mlds.business.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.crc.mlearning.R;

/** Take an exam from the home grid, submit right and wrong answers, see the score the server computed; timer and state rules. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    /**
     * Shared opening for every case: sign in, close the announcement if it shows, and open the
     * exam list.
     */
    private void openMyExams() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("考试");
    }

    /**
     * Finds this user's saved result for the given exam in the server store.
     */
    private JSONObject record(String examId) {
        return app.server.store.first("exam_records", r -> examId.equals(r.getString("exam_id")) && "1001".equals(r.getString("user_id")));
    }

    @Test
    public void takesAnExamAndSeesTheScoreTheServerComputed() throws Exception {
        openMyExams();
        app.device.tap("2024年度合规知识考试");
        assertEquals(ExamDetailActivity.class, app.current().getClass());
        app.device.tap("开始考试");
        assertEquals(ExamPagerActivity.class, app.current().getClass());

        // The four questions are worth 25 each. Three are right (the first, the third with both of
        // its right options, and the fourth), which gives 75 points and 3/4.
        app.device.tap("通过合规渠道举报");   // right, 25
        app.device.tap("下一题");
        app.device.tap("私下收下");           // wrong
        app.device.tap("下一题");
        app.device.tap("亲属在供应商任职并参与采购");
        app.device.tap("兼职竞争对手");       // both right options, 25
        app.device.tap("下一题");
        app.device.tap("错误");               // right, 25
        app.device.tap("commitBtn");
        app.device.tap("确认");
        app.device.waitFor(1000);

        List<String> texts = app.texts();
        // The expected text starts with two full-width spaces, as the result screen shows it.
        assertTrue(texts.toString(), texts.contains("　　您在《2024年度合规知识考试》考试中获得75分，答题正确率：3/4。"));
        JSONObject rec = record("402");
        assertEquals(75.0, rec.getDoubleValue("score"), 0.001);
        assertTrue(rec.getBooleanValue("passed"));

        while (app.current() instanceof ExamPagerActivity) app.device.back();
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("已通过") && texts.contains("75") && texts.contains("查看答卷"));
    }

    @Test
    public void whenTheTimeRunsOutThePaperIsSubmittedWithTheAnswersGiven() throws Exception {
        openMyExams();
        app.device.tap("管理者述职答辩（问答题）");
        // the user began this 30-minute exam 29 min 55 s ago: 5 s are left
        String began = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 1795000L));
        // put adds the start time to the record that addRel returns, so the app reads the
        // backdated start.
        app.server.store.addRel("start", "exam", "405", "1001").put("time", began);
        app.device.tap("开始考试");
        app.device.tap("具体可衡量");          // right, 40 of 100; the written answer stays empty
        // The paper's clock uses real time, so this sleeps for 6 s, past the 5 s that were left.
        Thread.sleep(6000);              // the paper's clock runs on real time
        app.device.waitFor(1000);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("答题时长已超本次考试限制时长，系统自动交卷"));
        app.device.tap("确认");
        app.device.waitFor(1000);

        JSONObject rec = record("405");
        assertNotNull(rec);
        // Only the multiple-choice answer was given; it is worth 40 of 100, and the empty written
        // answer adds nothing.
        assertEquals(40.0, rec.getDoubleValue("score"), 0.001);
        while (app.current() instanceof ExamPagerActivity) app.device.back();
        // 40 is not a pass, so the detail shows 未通过.
        assertTrue(app.texts().contains("未通过"));
    }

    @Test
    public void anExpiredExamCannotBeStarted() throws Exception {
        openMyExams();
        app.device.tap("已过期");
        app.device.tap("新员工入职考试（已结束）");
        assertEquals(ExamDetailActivity.class, app.current().getClass());
        // The start button of an expired exam is disabled.
        assertFalse(app.current().findViewById(R.id.my_apply).isEnabled());
        // 已过期 must appear exactly twice in the screen texts.
        assertEquals(2, app.texts().stream().filter("已过期"::equals).count());
    }
}
