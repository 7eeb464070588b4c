/*
 * Follows a class from the home page's 培训班 entry through four cases: confirming taking part,
 * signing in by typing the class code into the capture screen, a schedule item with two teachers,
 * and a sign-in whose location contains a dash. Store changes made before signing in are what the
 * screens later load. The address system property is set and cleared around its own test so that
 * later tests in the same JVM do not see it.
 */
package com.pelvolix.mlds.business.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.train.view.ScheduleDetailsActivity;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.component.qr.MipcaActivityCapture;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From 培训班 on the home page into my class, confirm taking part, sign in with the class QR code. */
@RunWith(RobolectricTestRunner.class)
public class TrainingClassTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void confirmsTakingPartAndSignsInByTheClassCode() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("培训班");
        app.device.tap("2024新任经理人培训班");
        assertEquals(TrainDetailTabActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("学员手册.pdf") && texts.contains("确认参训"));

        // The same btn_sgin button first confirms taking part; only its second tap opens the QR
        // capture screen.
        app.device.tap("btn_sgin");
        assertTrue(app.texts().contains("toast: 参训成功"));
        app.device.tap("btn_sgin");
        assertEquals(MipcaActivityCapture.class, app.current().getClass());
        // The code is typed instead of scanned; 1401 is this class's own code, so the sign-in
        // succeeds and the capture screen closes back to the class.
        app.device.type("qr_code_input", "1401");
        app.device.tap("qr_confirm_btn");

        assertEquals(TrainDetailTabActivity.class, app.current().getClass());
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("toast: 签到成功：2024新任经理人培训班"));
        JSONObject sign = app.server.store.first("train_signs",
                s -> "1401".equals(s.getString("train_id")) && "1001".equals(s.getString("user_id")));
        assertNotNull(sign);
    }

    @Test
    public void aFaceToFaceItemShowsBothItsTeachers() throws Exception {
        // 开班仪式 taught by 陈老师 and 刘老师
        app.server.store.byId("trains", "1401").getJSONArray("schedules").getJSONObject(0).getJSONArray("teacher_ids").add("502");
        // The teacher id is added to the first schedule item before signing in, so the schedule
        // loads both teachers.
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("培训班");
        app.device.tap("2024新任经理人培训班");
        app.device.tap("日程");
        app.device.tap("开班仪式");
        assertEquals(ScheduleDetailsActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("陈老师") && texts.contains("刘老师"));
    }

    @Test
    public void signsInAtAStreetNumberWithADashAndKeepsTheWholeAddress() throws Exception {
        System.setProperty("mlds.location.address", "广东省深圳市南山区科技园路1-3号");
        try {
            app.signIn("lisi");
            app.device.pick("recyclerview", 0);
            app.device.tap("button");
            app.laterForUpdate();
            if (app.texts().contains("关闭")) app.device.tap("关闭");
            app.device.tap("培训班");
            app.device.tap("2024新任经理人培训班");
            app.device.tap("btn_sgin");
            app.device.type("qr_code_input", "1401");
            app.device.tap("qr_confirm_btn");

            List<String> texts = app.texts();
            assertTrue(texts.toString(), texts.contains("toast: 签到成功：2024新任经理人培训班"));
            // Record 1811 for user 1002 predates the test and is excluded, so the row matched is
            // the new one.
            JSONObject sign = app.server.store.first("train_signs",
                    s -> "1401".equals(s.getString("train_id")) && "1002".equals(s.getString("user_id")) && !"1811".equals(s.getString("id")));
            // The street number "1-3" must survive whole, dash included.
            assertEquals("广东省深圳市南山区科技园路1-3号", sign.getString("location"));
        } finally {
            // Cleared in finally so that even a failed assertion leaves the property unset for the
            // next test.
            System.clearProperty("mlds.location.address");
        }
    }
}
