/*
 * Checks two refusals of the home page's search in one test. A keyword of spaces is refused with a
 * toast. A keyword with no hits shows the not-found toast and the empty history, and after backing
 * out and reopening the search it must not be offered again.
 */
package com.pelvolix.mlds.business.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Search refuses an empty keyword; a keyword without hits shows the empty page and is not kept. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void emptyKeywordsAndKeywordsWithoutHits() throws Exception {
        app.signIn("zhangsan");
        app.device.waitFor(2000);
        app.laterForUpdate();
        if (app.texts().contains("关闭")) app.device.tap("关闭"); // the announcement pop-up
        app.device.tap("搜索课程、文档、培训班");
        app.laterForUpdate();
        // Two spaces, so the refusal must cover blank input and not only a zero-length one.
        app.device.type("input_search_edit", "  ");
        // The search is started through search_cancel, as in the other search tests.
        app.device.tap("search_cancel");
        assertTrue(app.texts().contains("toast: 请输入搜索内容"));

        app.device.type("input_search_edit", "量子力学");
        app.device.tap("search_cancel");
        List<String> texts = app.texts();
        // The no-hit search must give both the toast and the empty-history notice.
        assertTrue(texts.toString(), texts.contains("toast: 没有找到相关内容") && texts.contains("暂无搜索记录"));
        // coming back to search: the keyword was not kept
        for (int i = 0; i < 4 && !(app.current() instanceof MainActivity); i++) app.device.back();
        app.device.tap("搜索课程、文档、培训班");
        app.laterForUpdate();
        // The no-hit keyword must be absent from the reopened search screen.
        assertFalse(app.texts().contains("量子力学"));
    }
}
