/*
 * Covers choosing a site for a user who belongs to more than one, and switching between two modes.
 * A class-wide setup fills location system properties before any test runs. One test picks the
 * first site at login and then the second from the home title, checking the activity and the last
 * site stored in SPUtil. The other test toggles the mode switch twice and checks the 发现 text and
 * the static ZXYApplication.S_A_USER_BEAN after each toggle.
 */
package com.pelvolix.mlds.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.controller.LoginHandler;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.activity.CurrencyHtmlActivity;
import com.pelvolix.mlds.common.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose the site (micro-college) at login and from the home title; switch between the two modes. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSiteTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    /** The phone is located in Shenzhen: the mode switch shows only where a location is known (and not in Hong Kong). */
    @BeforeClass
    public static void located() {
        // System properties live for the whole JVM and are not cleared here, so every test in the
        // class runs with this location.
        System.setProperty("mlds.location.address", "广东省深圳市南山区科技园");
        System.setProperty("mlds.location.province", "广东省");
        System.setProperty("mlds.location.city", "深圳市");
    }

    @Test
    public void aUserOfTwoMicroCollegesChoosesTheAppAtLoginThenTheOtherCollegeFromHome() throws Exception {
        app.signIn("lisi");
        assertTrue(app.texts().toString(), app.texts().contains("营销微学院"));
        app.device.pick("recyclerview", 0);
        app.device.tap("button");
        assertEquals(MainActivity.class, app.current().getClass());
        app.laterForUpdate();

        app.device.tap("selectSite");
        app.device.pick("recyclerview", 1);
        app.device.tap("button");
        assertEquals(CurrencyHtmlActivity.class, app.current().getClass());
        // LAST_SITE must hold sales, the site picked from home, so the later choice replaces the
        // one made at login.
        assertEquals("sales", SPUtil.getInstance().getString(LoginHandler.LAST_SITE, ""));
    }

    @Test
    public void aPartyMemberSwitchesToTheOtherModeAndBack() throws Exception {
        app.signIn("zhangsan");
        assertTrue(app.texts().contains("发现"));

        app.device.tap("switch_os");
        // The 2.5 s wait lets the switch complete before the texts and the user bean are read.
        app.device.waitFor(2500);
        assertFalse(app.texts().contains("发现"));
        assertEquals("2001", ZXYApplication.S_A_USER_BEAN.getMy_id()); // his account in the other organisation

        app.device.tap("switch_os");
        app.device.waitFor(2500);
        assertTrue(app.texts().contains("发现"));
        // Back in the first mode, the other organisation's user bean is reset to null rather than
        // kept.
        assertNull(ZXYApplication.S_A_USER_BEAN);
    }
}
