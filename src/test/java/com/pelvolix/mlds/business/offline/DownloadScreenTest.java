package com.pelvolix.mlds.business.offline;

import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J18: a course downloaded and studied from its download screen; back on its detail the progress shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi") // the course is further down the home page
public class DownloadScreenTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void aSectionStudiedFromTheDownloadScreenCountsOnTheDetail() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("财务报表入门");
        app.device.tap("报名学习");
        app.device.tap("更多");
        app.device.tap("下载");
        app.device.tap("全部下载");
        app.device.tap("继续查看"); // the phone is on mobile data
        app.device.tap("打开");
        Thread.sleep(1500); // the downloaded file is decrypted first, which takes a second
        app.device.settle();
        app.device.tap("media_pdf_back");
        app.device.back(); // the download screen's result has the detail reload its progress
        assertTrue(app.texts().toString(), app.texts().contains("已学100%"));
    }
}
