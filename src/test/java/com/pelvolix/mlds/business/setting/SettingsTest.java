/*
 * Drives the settings screen through the AppUnderTest rule. The user signs in, dismisses the
 * announcement and reaches settings. The QR code, feedback and cache clearing are then opened in
 * turn. Each is checked on screen, and the feedback is also checked in the server's store.
 */
package com.pelvolix.mlds.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.crc.mlearning.R;

/** The settings screen: the download QR code, feedback, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void showsTheQrCodeSendsFeedbackAndClearsTheCache() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("关闭"); // the announcement
        app.device.tap("rb5");
        app.device.tap("settingHome");

        app.device.tap("Qr_code_layout");
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.qr_layouy).getVisibility());
        app.device.back();

        app.device.tap("feedback_layout");
        // The form is sent empty first so the empty-content toast appears; containsAll below
        // checks both toasts but not their order.
        app.device.tap("feedback_send"); // nothing written yet
        app.device.type("diary_content", "希望增加夜间模式");
        app.device.tap("poor_btn");
        app.device.tap("feedback_send");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("toast: 反馈内容不能为空", "toast: 发送成功")));
        JSONObject feedback = app.server.store.first("feedbacks", x -> "1001".equals(x.getString("user_id")));
        // The saved content is the typed text behind an "Android-" prefix, and with poor_btn
        // tapped the flag is "3".
        assertEquals("Android-希望增加夜间模式", feedback.getString("content"));
        assertEquals("3", feedback.getString("flag"));
        app.device.back();

        app.device.tap("clear_cache_layout");
        Thread.sleep(3500); // the cleaning runs on a timer, five steps of half a second
        // Five half-second steps take 2500 ms, so the 3500 ms sleep leaves a margin before the
        // further wait and the toast check.
        app.device.waitFor(200);
        assertTrue(app.texts().contains("toast: 清除成功"));
    }
}
