/*
 * Checks the My tab's points screen: the totals, the record list filtered by month and by type,
 * and the rules page. Both tests reach March 2024 through two wheels. turn first swipes a wheel
 * down until its first row shows, then up until the wanted row shows, and pick then selects that
 * row by index. The second test starts on the current month, which has no records.
 */
package com.pelvolix.mlds.business.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.person.view.IntegralRuleActivity;
import com.pelvolix.mlds.business.person.view.MyPresentRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My points from the My tab: totals, records by month and type, the rules. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void showsTotalsRecordsOfAMonthAndTypeAndTheRules() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("exchange");
        assertEquals(MyPresentRecordActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        // 120 to start with, +20 for a course, -10 for an exchange
        assertTrue(texts.toString(), texts.contains("130") && texts.contains("历史总积分140"));

        // March 2024 in the month wheels, each turned until the row shows (the first wheel row is blank)
        app.device.tap("timeLayout");
        // The year wheel's first row is 2017, so turning down until it shows gives a known start.
        turn("wheelviewYear", "2017", "2024");
        // Index counted from the blank first row: 2017 is at 1, so 2024 is at 2024 - 2017 + 1 = 8.
        app.device.pick("wheelviewYear", 2024 - 2017 + 1);
        turn("wheelviewMonth", "1", "3");
        // Months follow the blank row from 1, so March is index 3.
        app.device.pick("wheelviewMonth", 3);
        app.device.tap("OkTv");
        texts = app.texts();
        // March must show the +20 entry for the course, dated 2 March.
        assertTrue(texts.toString(), texts.contains("2024年3月") && texts.contains("03月02日")
                && texts.contains("完成课程《时间管理》") && texts.contains("+20"));

        // Filtering the same month by exam leaves no records, so the empty notice shows and the
        // course row is gone.
        app.device.tap("allTypeLayout");
        app.device.tap("考试");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("考试") && texts.contains("暂无积分记录"));
        assertFalse(texts.toString(), texts.contains("完成课程《时间管理》"));

        // The rules link opens its own screen with the text checked below.
        app.device.tap("integralRuleTv");
        assertEquals(IntegralRuleActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("参与互动获取积分"));
    }

    /** A finger turns the wheel to its first row, then on until the row shows. */
    private void turn(String wheel, String first, String row) throws Exception {
        // At most twelve swipes each way, so a row that never appears ends the loop and the
        // following pick or assertion fails.
        for (int i = 0; i < 12 && !app.texts().contains(first); i++) app.device.swipe(wheel, "down");
        for (int i = 0; i < 12 && !app.texts().contains(row); i++) app.device.swipe(wheel, "up");
    }

    @Test
    public void aMonthWithRecordsAfterAnEmptyOneHidesTheNoRecordsNotice() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("exchange");
        // The empty notice is shown first, and the month change must hide it.
        assertTrue(app.texts().toString(), app.texts().contains("暂无积分记录")); // this month has none
        app.device.tap("timeLayout");
        turn("wheelviewYear", "2017", "2024");
        app.device.pick("wheelviewYear", 2024 - 2017 + 1);
        turn("wheelviewMonth", "1", "3");
        app.device.pick("wheelviewMonth", 3);
        app.device.tap("OkTv");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("完成课程《时间管理》"));
        // Rows for March must replace the notice shown for the empty current month.
        assertFalse(texts.toString(), texts.contains("暂无积分记录"));
    }
}
