/*
 * Checks three training-class rules. Signing up moves the application from status "1" after
 * applying to "3" after confirming. A class code typed for another class signs nothing. A recycled
 * row of the ongoing list shows the count of the class it now holds. The first two rules go
 * through the screens as a user would, and the third calls the adapter directly with hand-built
 * beans.
 */
package com.pelvolix.mlds.business.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.train.adapter.TrainAdapter;
import com.pelvolix.mlds.business.train.bean.TrainClassBean;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-up states (apply, then confirm), a sign-in code of another class, and the ongoing list's rows. */
@RunWith(RobolectricTestRunner.class)
public class TrainRulesTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void signingUpNeedsTheConfirmationBeforeTheClassOpens() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("搜索课程、文档、培训班");
        app.device.type("input_search_edit", "财务共享");
        app.device.tap("search_cancel");
        app.device.tap("财务共享中心业务培训");
        assertEquals(TrainSignUpActivity.class, app.current().getClass());
        app.device.tap("立即报名");
        assertTrue(app.texts().contains("报名审核中"));
        // Applying stores status "1" in the apply relation for class 1402 and user 1001; the
        // confirmation below turns it to "3".
        assertEquals("1", app.server.store.rel("apply", "train", "1402", "1001").getString("status"));

        // the class accepts without an audit: opened again it asks to confirm, and only then opens
        app.device.back();
        app.device.tap("财务共享中心业务培训");
        assertEquals(TrainSignUpActivity.class, app.current().getClass());
        app.device.tap("确认参训");
        app.device.tap("确定");
        assertEquals(TrainDetailTabActivity.class, app.current().getClass());
        assertEquals("3", app.server.store.rel("apply", "train", "1402", "1001").getString("status"));
    }

    @Test
    public void aCodeOfAnotherClassSignsNothing() throws Exception {
        app.signIn("lisi");
        app.device.pick("recyclerview", 0);
        app.device.tap("button");
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭");
        app.device.tap("培训班");
        app.device.tap("2024新任经理人培训班");
        app.device.tap("btn_sgin");
        // 1402 is the class reached by the search in the test above, not the class opened here.
        app.device.type("qr_code_input", "1402");
        app.device.tap("qr_confirm_btn");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("toast: 签到失败，二维码与本班级不符"));
        // Record 1811 for user 1002 exists beforehand and is left out, so any other sign row for
        // that user could only come from this attempt.
        assertNull(app.server.store.first("train_signs", s -> "1002".equals(s.getString("user_id")) && !"1811".equals(s.getString("id"))));
    }

    @Test
    public void aReusedRowOfTheOngoingListShowsItsOwnClassCount() throws Exception {
        // launch() without signing in gives the adapter an activity to use as its context.
        app.launch();
        List<TrainClassBean> list = new ArrayList<>();
        TrainAdapter adapter = new TrainAdapter(app.current(), list, "public", "doing"); // as PublicClassDoingFragment
        ListView parent = new ListView(app.current());
        TrainClassBean signingUp = new TrainClassBean();
        signingUp.setStatus("2");
        signingUp.setApplied_count("12");
        list.add(signingUp);
        // A null convertView makes the adapter build a new row, filled here for the signing-up
        // class with a count of 12.
        View row = adapter.getView(0, null, parent);

        TrainClassBean notStarted = new TrainClassBean(); // scrolled to: the same row view shows a class not yet started
        notStarted.setStatus("1");
        notStarted.setApplied_count("7");
        list.set(0, notStarted);
        // Passing the earlier row back as convertView is what a scrolling list does; the row must
        // now read 7, not keep the 12 of the class it showed before.
        row = adapter.getView(0, row, parent);
        assertEquals("7", ((TextView) row.findViewById(R.id.more_class_tv_member_num)).getText().toString());
    }
}
