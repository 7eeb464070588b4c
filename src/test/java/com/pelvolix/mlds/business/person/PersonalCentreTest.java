/*
 * Covers the personal centre reached from the My tab in two tests that check both screen texts and
 * the server store. The first edits the brief and the photo, checks that a tap on the phone row
 * leaves the info screen on top, then sends feedback with an album picture. The second starts the
 * phone edit screen directly, because its row starts nothing. It then checks that a resend
 * followed by finishing without a code leaves the new phone unsaved.
 */
package com.pelvolix.mlds.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.person.view.MyInfoActivity;
import com.pelvolix.mlds.business.person.view.PhoneEditActivity;
import com.pelvolix.mlds.business.person.view.PhoneUpdateActivity;
import com.pelvolix.mlds.business.setting.view.FeedbackSuccessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.crc.mlearning.R;

/** The personal centre from the My tab: profile, brief, photo; the phone row the app disables; feedback with a screenshot. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void editsTheBriefAndPhotoSendsFeedbackButThePhoneRowTakesNoTap() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("headView");
        assertEquals(MyInfoActivity.class, app.current().getClass());
        // The phone is shown masked in the middle, so the masked form is what the list must
        // contain.
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("张三", "培训专员", "138****0001")));
        // The checks below read this object after the edits, so they rely on the store updating
        // this same object in place.
        JSONObject me = app.server.store.byId("users", "1001");

        app.device.tap("introductLayout");
        app.device.type("notepad_content", "每天进步一点点");
        app.device.tap("delete_btn");
        // The server side is checked first, then that the editor closed back to the info screen
        // showing the new brief.
        assertEquals("每天进步一点点", me.getString("description"));
        assertEquals(MyInfoActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("每天进步一点点"));

        app.device.tap("heanImage"); // a new photo: a picture of the phone's gallery, cropped
        app.device.tap("btn_photo_album");
        app.device.pick("-", 0);
        app.device.tap("保存");
        assertTrue(app.texts().contains("toast: 上传成功"));
        // Only the ending of the stored value is compared, so the check does not depend on the
        // rest of what the upload produced.
        assertTrue(me.getString("head_photo"), me.getString("head_photo").endsWith("head_"));

        app.device.tap("phoneLayout"); // MyInfoActivity disables the row
        assertEquals(MyInfoActivity.class, app.current().getClass());
        // After the back, the main screen must be on top.
        app.device.back(); // the brief's loading dialog went with its screen
        assertEquals(MainActivity.class, app.current().getClass());

        app.device.tap("意见反馈");
        app.device.tap("tv_question");
        app.device.type("shuoshuo_edit", "课程播放页的进度条拖动后不更新");
        app.device.tap("item_grida_image"); // the screenshot it asks for, from the phone's album
        app.device.tap("btn_photo_album");
        app.device.pick("-", 0);
        app.device.tap("photo_wall_item_cb");
        app.device.tap("topbar_right_btn");
        app.device.tap("send_btn");
        assertEquals(FeedbackSuccessActivity.class, app.current().getClass());
        // Matched by user and exact text, so the record found is the feedback just sent.
        assertNotNull(app.server.store.first("feedbacks", f -> "1001".equals(f.getString("user_id")) && "课程播放页的进度条拖动后不更新".equals(f.getString("content"))));
    }

    @Test
    public void aResendAnsweredAfterAnEmptyFinishDoesNotSaveTheNewPhone() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("headView");
        Activity info = app.current(); // what its disabled phone row would start
        // Starts the edit screen with the extra its row would pass, since tapping the row itself
        // starts nothing.
        info.startActivity(new Intent(info, PhoneEditActivity.class).putExtra("type", "phone"));
        app.device.settle();
        app.device.type("phoneTxt", "13900001234");
        app.device.tap("finishBtn");
        assertEquals(PhoneUpdateActivity.class, app.current().getClass());
        app.device.waitFor(121000); // the resend button is back after its countdown
        Activity update = app.current();
        update.findViewById(R.id.sendBtn).performClick(); // resend, then finish with no code, before the resend's answer
        update.findViewById(R.id.finishBtn).performClick();
        // Once settled, the update screen must still be on top and the static
        // MyInfoActivity.updatePhone must be false, meaning the number was not taken.
        app.device.settle();
        assertEquals(PhoneUpdateActivity.class, app.current().getClass());
        assertFalse(MyInfoActivity.updatePhone);
    }
}
