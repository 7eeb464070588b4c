package com.pelvolix.mlds.business.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.course.view.DetailDloadActivity;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.bean.upload.OfflineUploadSectionString;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course downloaded from its detail screen, studied from there (the detail shows the progress), then from the phone without network, uploaded when the network is back, then again online; a video watched to its end from the download screen counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi") // the course is further down the home page
public class OfflineStudyTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void downloadsACourseStudiesItOfflineAndUploadsTheProgress() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("高效沟通的艺术"); // its video downloaded alone and watched to its end from the download screen
        app.device.tap("报名学习");
        app.device.tap("更多");
        app.device.tap("下载");
        app.device.tap("download_btn");
        app.device.tap("继续查看");
        app.device.tap("打开");
        Thread.sleep(1500); // the downloaded file is decrypted first, which takes a second
        app.device.settle();
        for (int i = 0; i < 150 && !(app.current() instanceof DetailDloadActivity); i++) app.device.waitFor(1000); // the player closes itself
        app.device.back();
        assertTrue(app.texts().toString(), app.texts().contains("已学33%")); // one of its three sections
        app.device.back();
        app.device.tap("财务报表入门");
        app.device.tap("报名学习");
        app.device.tap("更多");
        app.device.tap("下载");
        assertEquals(DetailDloadActivity.class, app.current().getClass());
        app.device.tap("全部下载");
        app.device.tap("继续查看"); // the phone is on mobile data
        app.device.waitFor(2000);
        assertTrue(app.texts().toString(), app.texts().contains("打开"));
        assertEquals(1, DataSupport.where("child_id = ?", "30311").find(OfflineCourseSectionBean.class).size());
        app.device.tap("打开"); // studied online from the download screen
        Thread.sleep(1500); // the downloaded file is decrypted first, which takes a second
        app.device.settle();
        app.device.tap("media_pdf_back");
        assertTrue(studied().toString(), studied().getIntValue("seconds") < 60); // the time studied, not the time the viewer opened
        app.device.back(); // the download screen's result has the detail reload its progress
        assertTrue(app.texts().toString(), app.texts().contains("已学100%"));

        // no network: from the home page the course opens from the phone
        app.device.connectivity(false);
        for (int i = 0; i < 4 && !(app.current() instanceof MainActivity); i++) app.device.back();
        app.device.tap("财务报表入门");
        assertEquals(OfflineCourseListActivity.class, app.current().getClass());
        app.device.tap("打开");
        Thread.sleep(1500); // the downloaded file is decrypted first, which takes a second
        app.device.settle();
        assertEquals(app.texts().toString(), PDFActivity.class, app.current().getClass());
        app.device.tap("media_pdf_back");
        assertEquals(1, DataSupport.findAll(OfflineUploadSectionString.class).size()); // kept on the phone

        // online again: the kept record is uploaded, and studying it there saves the progress
        app.device.connectivity(true);
        app.device.waitFor(1000);
        assertEquals(0, DataSupport.findAll(OfflineUploadSectionString.class).size());
        assertEquals(2, studied().getIntValue("times"));
        app.device.tap("打开");
        Thread.sleep(1500); // the downloaded file is decrypted first, which takes a second
        app.device.settle();
        assertEquals(app.texts().toString(), PDFActivity.class, app.current().getClass());
        app.device.tap("media_pdf_back");
        JSONObject progress = studied();
        assertEquals("completed", progress.getString("lesson_status"));
        assertTrue(progress.toString(), progress.getIntValue("seconds") < 60);
    }

    private JSONObject studied() {
        return app.server.store.first("progress", x -> "30311".equals(x.getString("item_id")) && "1001".equals(x.getString("user_id")));
    }
}
