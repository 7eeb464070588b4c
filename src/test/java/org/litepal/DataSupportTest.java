package org.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelvolix.mlds.business.question.bean.QHomeAllBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The LitePal stand-in stores the app's cached Q&A home rows and reads them back per user. */
@RunWith(RobolectricTestRunner.class)
public class DataSupportTest {

    private static QHomeAllBean row(String myId, String cateType, String userId) {
        QHomeAllBean bean = new QHomeAllBean();
        bean.setMy_id(myId);
        bean.setCate_type(cateType);
        bean.setIndicate_status("0");
        bean.setSave_cache_user_id(userId);
        bean.setSave_cache_org("org1");
        return bean;
    }

    @Test
    public void savedRowsAreFoundByTheAppsConditions() {
        QHomeAllBean mine = row("m1", "2", "u1");
        assertTrue(mine.save());
        assertTrue(mine.isSaved());
        DataSupport.saveAll(Arrays.asList(row("m2", "2", "u2"), row("m3", "3", "u1")));

        List<QHomeAllBean> found = DataSupport.where(
                "cate_type = ? and indicate_status = ? and save_cache_user_id = ? and save_cache_org = ?",
                "2", "0", "u1", "org1").find(QHomeAllBean.class);
        assertEquals(1, found.size());
        assertEquals("m1", found.get(0).getMy_id());
        assertTrue(found.get(0).isSaved());
        assertEquals("m3", DataSupport.findLast(QHomeAllBean.class).getMy_id());

        Cursor cursor = DataSupport.findBySQL("select my_id from QHomeAllBean where cate_type = ?", "3");
        assertTrue(cursor.moveToFirst());
        assertEquals("m3", cursor.getString(cursor.getColumnIndex("my_id")));
        cursor.close();
    }

    @Test
    public void savingAgainUpdatesTheRowUntilTheIdIsReset() {
        QHomeAllBean bean = row("m1", "2", "u1");
        bean.save();
        bean.setTitle("新标题");
        bean.save();
        assertEquals(1, DataSupport.findAll(QHomeAllBean.class).size());
        assertEquals("新标题", DataSupport.findFirst(QHomeAllBean.class).getTitle());

        bean.resetBaseObjId();
        assertFalse(bean.isSaved());
        bean.save();
        assertEquals(2, DataSupport.findAll(QHomeAllBean.class).size());

        ContentValues values = new ContentValues();
        values.put("title", "再改");
        assertEquals(2, DataSupport.updateAll(QHomeAllBean.class, values, "my_id = ?", "m1"));
    }

    @Test
    public void deleteRemovesOnlyTheMatchingRows() {
        QHomeAllBean kept = row("m1", "2", "u1");
        kept.save();
        QHomeAllBean other = row("m2", "2", "u2");
        other.save();
        row("m3", "3", "u2").save();

        assertEquals(1, DataSupport.deleteAll(QHomeAllBean.class, "save_cache_user_id = ? and cate_type = ?", "u2", "3"));
        assertEquals(1, other.delete());
        List<QHomeAllBean> left = DataSupport.findAll(QHomeAllBean.class);
        assertEquals(1, left.size());
        assertEquals("m1", left.get(0).getMy_id());
    }
}
