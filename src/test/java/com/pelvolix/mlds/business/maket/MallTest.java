/*
 * Drives the points mall along three paths. The first reaches my orders from a mall message, opens
 * an order, posts a review, and finds the comment in the server store. The second opens the mall
 * through FirstNetRequestController, adds and edits an address, sets a pay password with an SMS
 * code fixed by a system property, and exchanges a good, then checks stock, orders and points. The
 * third makes the server fail the address save twice. Helpers scroll the shown list and search the
 * view tree.
 */
package com.pelvolix.mlds.business.maket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.business.maket.controller.FirstNetRequestController;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.business.maket.view.NewAddressActivity;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.maket.view.goodsDetails.GoodsDetailsActivity;
import com.pelvolix.mlds.business.maket.view.myorder.MyOrderActivity;
import com.pelvolix.mlds.business.maket.view.oderdetails.OrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import learnserver.ApiError;
import learnserver.Req;

/** The mall: a mall message opens my orders, an order, its review; the goods, addresses and exchange by points. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void opensMyOrdersFromAMallMessageAndReviewsTheGoods() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("messageLayout");
        // The shipping notice may sit below the first screen of messages, so the list is scrolled
        // before the tap.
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
        // Target, goods id, user and text must all match together, so a comment stored under
        // another good or user does not satisfy this check.
        assertNotNull(app.server.store.first("comments", c -> "goods".equals(c.getString("target")) && "2421".equals(c.getString("target_id"))
                && "1001".equals(c.getString("user_id")) && "本子质量很好".equals(c.getString("content"))));
    }

    /** The goods, opened as the home grid's mall entry opens them (HomeModelLayout): detail, addresses, pay password, exchange. */
    @Test
    public void exchangesAGoodForPointsToANewAddress() throws Exception {
        // Fixes the SMS code the test server sends, so it can be typed into setpwd_idcode_et
        // below. The property stays set in the JVM after this test.
        System.setProperty("learnserver.smsCode", "246810");
        openTheMall();
        assertEquals(MaketActivity.class, app.current().getClass());
        // 130 is the user's balance before the exchange. After paying 50 for the cup, the exchange
        // page checked at the end shows 130 - 50 = 80.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("130", "我的积分", "定制笔记本", "保温杯")));
        app.device.tap("保温杯");
        assertEquals(GoodsDetailsActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("50积分", "库存：20    已兑换：0")));

        app.device.tap("gd_address_tv");
        typeANewAddress();
        app.device.tap("maket_title_small_tv");
        app.device.tap("address_lv_address_edit");
        app.device.type("newaddress_phoneNum_et", "13800000009");
        app.device.tap("maket_title_small_tv");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("13800000009", "杭州市西湖区文三路 1 号")));
        // The order details below must show the Hangzhou address, so this pick at position 1 is
        // what selects the new address for the exchange.
        app.device.pick("-", 1);

        app.device.tap("gd_exchange_btn");
        // The pay password is set here through 忘记密码, using the fixed SMS code, before the second
        // exchange tap enters it.
        app.device.tap("忘记密码");
        app.device.type("setpwd_phonenum_et", "13800000001");
        app.device.tap("setpwd_idcode_get_idcode_btn");
        app.device.type("setpwd_idcode_et", "246810");
        app.device.type("setpwd_new_pwd_et", "135790");
        app.device.type("setpwd_sure_pwd_et", "135790");
        app.device.tap("setpwd_sure_pwd_finish_btn");
        app.device.tap("gd_exchange_btn");
        app.device.type("请输入6位数字密码", "135790");
        app.device.tap("确定");
        assertEquals(OrderDetailsActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("兑换成功", "杭州市西湖区文三路 1 号", "共兑换1件 合计:50积分")));
        // Stock of good 2422 falls from the 20 shown on its detail page to 19 for the single item
        // exchanged.
        assertEquals(19, app.server.store.byId("goods", "2422").getIntValue("stock"));

        app.device.tap("查看订单");
        // The order that already existed plus the one just made gives two order numbers.
        assertEquals(2, app.texts().stream().filter(t -> t.startsWith("订单号：MO")).count());
        while (!(app.current() instanceof MainActivity)) app.device.back();
        app.device.tap("rb5");
        app.device.tap("exchange");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("80", "兑换《保温杯》")));
    }

    /** A new address the server refuses, or answers with no result, says so and leaves the form usable. */
    @Test
    public void aFailedAddressSaveClosesItsLoadingDialog() throws Exception {
        openTheMall();
        app.device.tap("保温杯");
        app.device.tap("gd_address_tv");
        typeANewAddress();

        // Every address save now fails with a server-side ApiError.
        app.server.on("mall/addAddress", r -> { throw new ApiError("0001", "地址保存失败"); });
        app.device.tap("maket_title_small_tv");
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("toast: 提交失败，请稍后重试"));
        // The loading dialog shown for the save must be dismissed on failure, or it would stay
        // over the form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The save now returns the no-result answer, which must produce the same toast and a
        // dismissed dialog.
        app.server.on("mall/addAddress", r -> Req.obj());
        app.device.tap("maket_title_small_tv");
        texts = app.texts();
        assertTrue(texts.toString(), texts.contains("toast: 提交失败，请稍后重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The form is still current after both failures, so the user can save again.
        assertEquals(NewAddressActivity.class, app.current().getClass());
    }

    /** Signs in and opens the mall as the home grid's mall entry does (HomeModelLayout). */
    private void openTheMall() throws Exception {
        app.signIn("zhangsan");
        Bundle bundle = new Bundle();
        bundle.putString("titleShowName", "积分商城");
        // The bundle carries the titleShowName the mall entry passes, and settle lets the request
        // finish and the mall open.
        FirstNetRequestController.singleInstance().startRequest(app.current(), bundle);
        app.device.settle();
    }

    /** From the address list, fills in a new address without saving it. */
    private void typeANewAddress() throws Exception {
        app.device.tap("address_add_btn");
        app.device.type("newaddress_name_et", "张三");
        app.device.type("newaddress_phoneNum_et", "13900000002");
        app.device.type("newaddress_email_et", "310000");
        app.device.type("newaddress_address_et", "杭州市西湖区文三路 1 号");
    }

    /** A finger scrolls the list on screen down until the text shows. */
    private void scrollTo(String text) throws Exception {
        // Selection moves one row at a time, and settle after each move lets the list lay out so
        // texts() reads the rows now on screen. The loop stops at the text or at the end of the
        // list.
        ListView list = first(app.current().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount() && !app.texts().contains(text); i++) {
            list.setSelection(i);
            app.device.settle();
        }
    }

    private static <T extends View> T first(View v, Class<T> type) {
        // Searches depth first with children in order, so the first shown match in layout order
        // wins. A matching view that is not shown is skipped, but its children are still searched.
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T l = first(((ViewGroup) v).getChildAt(i), type);
                if (l != null) return l;
            }
        }
        return null;
    }
}
