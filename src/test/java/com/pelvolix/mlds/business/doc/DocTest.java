package com.pelvolix.mlds.business.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.doc.view.DocDetailActivity;
import com.pelvolix.mlds.business.offline.bean.OfflineDocInfoBean;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A document from a topic on the home page: its detail, download (kept offline, opened in the viewer), a comment. */
@RunWith(RobolectricTestRunner.class)
public class DocTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void downloadsOpensAndDiscussesADocument() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("新员工成长营");
        app.device.tap("员工手册（2024版）");
        assertEquals(DocDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("上传人：李四"));

        app.device.tap("下载");
        app.device.tap("继续查看"); // the phone is on mobile data
        assertEquals(PDFActivity.class, app.current().getClass());
        assertTrue(app.server.store.hasRel("download", "doc", "1201", "1001"));
        List<OfflineDocInfoBean> kept = DataSupport.where("doc_id = ?", "1201").find(OfflineDocInfoBean.class);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).isRealyDownload());
        app.device.back();

        app.device.tap("讨论");
        app.device.tap("我来说两句");
        app.device.type("inputContent", "这份手册很实用");
        app.device.tap("发表");
        assertTrue(app.texts().toString(), app.texts().contains("这份手册很实用"));
        assertTrue(app.texts().toString(), app.texts().contains("下载")); // the bottom bar is back
        assertEquals(1, app.server.store.where("comments", c -> "1201".equals(c.getString("target_id"))).size());
    }

    /** Someone else's document that costs points asks first: declined it costs nothing, agreed its points are taken. */
    @Test
    public void aDocumentThatCostsPointsAsksBeforeTakingThem() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("专题");
        app.laterForUpdate();
        app.device.pick("-", 0); // 财务知识入门
        app.device.tap("财务报销流程");
        assertEquals(DocDetailActivity.class, app.current().getClass());

        app.device.tap("下载");
        assertTrue(app.texts().toString(), app.texts().contains("下载该文档需要10积分，确定下载吗？"));
        app.device.tap("取消");
        assertEquals(0, spent());
        app.device.tap("下载");
        app.device.tap("确定");
        app.device.tap("继续查看"); // the phone is on mobile data
        assertEquals(PDFActivity.class, app.current().getClass());
        assertEquals(-10, spent());
    }

    /** On the offline screen (我的下载 > 文档) a document whose deletion was cancelled stays when another one is then deleted. */
    @Test
    public void aCancelledDeletionOfAnOfflineDocumentKeepsIt() throws Exception {
        app.signIn("lisi"); // zhangsan's first download of 财务报销流程 is left to the test above
        app.device.pick("recyclerview", 0); // of his two micro colleges, this app's
        app.device.tap("button");
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("新员工成长营");
        app.device.tap("员工手册（2024版）");
        app.device.tap("下载");
        app.device.tap("继续查看"); // the phone is on mobile data
        for (int i = 0; i < 3; i++) app.device.back();
        app.device.tap("专题");
        app.laterForUpdate();
        app.device.pick("-", 0); // 财务知识入门
        app.device.tap("财务报销流程");
        app.device.tap("下载");
        app.device.tap("确定");
        app.device.tap("继续查看");
        for (int i = 0; i < 4; i++) app.device.back();
        app.current().startActivity(new Intent(app.current(), OfflineActivity.class)); // no screen of the app opens it today
        app.device.settle();
        app.current().onWindowFocusChanged(true); // its window is shown and takes the focus, as on a phone
        app.device.settle();
        app.device.tap("文档");
        assertEquals(2, DataSupport.findAll(OfflineDocInfoBean.class).size());

        app.device.longTap("员工手册（2024版）");
        app.device.tap("删除该文档");
        app.device.tap("取消"); // the user thinks better of it
        app.device.longTap("财务报销流程");
        app.device.tap("删除该文档");
        app.device.tap("确定");
        assertEquals(0, DataSupport.where("doc_id = ?", "1203").find(OfflineDocInfoBean.class).size());
        assertEquals(1, DataSupport.where("doc_id = ?", "1201").find(OfflineDocInfoBean.class).size());
        assertTrue(app.texts().toString(), app.texts().contains("员工手册（2024版）"));
    }

    private int spent() {
        int sum = 0;
        for (com.alibaba.fastjson.JSONObject r : app.server.store.where("integral_records", x -> "1001".equals(x.getString("user_id")) && "文档下载".equals(x.getString("type")))) sum += r.getIntValue("score");
        return sum;
    }

    /** A downloaded document opens offline from 我的收藏 > 文档: its kept copy is decrypted again and shown in the viewer. */
    @Test
    public void aDownloadedDocumentOpensOfflineFromTheCollection() throws Exception {
        app.signIn("zhangsan");
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("新员工成长营");
        app.device.tap("员工手册（2024版）");
        app.device.tap("下载");
        app.device.tap("继续查看"); // the phone is on mobile data
        app.device.back();
        app.device.tap("收藏");
        app.device.back();
        app.device.back();
        app.device.tap("rb5");
        app.device.tap("collectionLayout");
        app.device.tap("文档");
        app.device.connectivity(false);
        app.device.tap("员工手册（2024版）");
        app.device.waitFor(2000);
        assertEquals(PDFActivity.class, app.current().getClass());
    }
}
