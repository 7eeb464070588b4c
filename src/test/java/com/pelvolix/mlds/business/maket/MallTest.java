package com.pelvolix.mlds.business.maket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.business.maket.view.oderdetails.OrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J22: the mall as this version reaches it: a mall message opens my orders, an order, its review. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void opensMyOrdersFromAMallMessageAndReviewsTheGoods() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("messageLayout");
        scrollTo("订单发货通知");
        app.device.tap("订单发货通知");
        app.device.tap("modelTxt");
        assertEquals(MyOrderActivity.class, app.current().getClass());
        app.device.tap("待收货");
        assertTrue(app.texts().toString(), app.texts().contains("订单号：MO20240401001"));

        app.device.tap("定制笔记本");
        assertEquals(OrderDetailsActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("上海市浦东新区示例路 100 号"));

        app.device.tap("orderdetails_comment_tv");
        assertEquals(CommentActivity.class, app.current().getClass());
        app.device.type("maket_comment_et", "本子质量很好");
        app.device.tap("maket_comment_submit_btn");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("toast: 发布成功"));
        assertNotNull(app.server.store.first("goods_comments", c -> "2421".equals(c.getString("goods_id"))
                && "1001".equals(c.getString("user_id")) && "本子质量很好".equals(c.getString("content"))));
    }

    /** A finger scrolls the list on screen down until the text shows. */
    private void scrollTo(String text) throws Exception {
        ListView list = firstList(app.current().getWindow().getDecorView());
        for (int i = 0; i < list.getCount() && !app.texts().contains(text); i++) {
            list.setSelection(i);
            app.device.settle();
        }
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}
