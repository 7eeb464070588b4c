package com.pelvolix.mlds.business.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.controller.CheckForUpdates;
import com.pelvolix.mlds.business.main.controller.UploadAPKActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** J28: check for an update, download the newer version, hand it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void downloadsTheNewerVersionTheServerOffersAndInstallsIt() throws Exception {
        app.signIn("zhangsan");
        app.device.tap("rb5");
        app.device.tap("settingHome");
        app.device.tap("check_updata_layout");
        app.device.tap("马上升级");
        assertEquals(UploadAPKActivity.class, app.current().getClass());
        app.device.waitFor(2000);
        assertTrue(app.texts().contains("下载完成"));
        File apk = new File(app.current().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ltzm/zxy/apks/sampleacademy.apk");
        assertArrayEquals(Files.readAllBytes(new File(app.server.dataDir, "media/mlearning.apk").toPath()), Files.readAllBytes(apk.toPath()));

        shadowOf(app.current().getPackageManager()).setCanRequestPackageInstalls(true); // the user allows installing
        app.device.tap("btn");
        app.device.waitFor(1000);
        assertFalse(app.texts().contains("toast: 安装失败"));
    }

    @Test
    public void aVersionIsNewerByItsNumbersNotItsText() {
        CheckForUpdates c = new CheckForUpdates();
        assertTrue(c.checkApkVersion("2.1.10", "2.1.9"));
        assertFalse(c.checkApkVersion("3.1", "3.1.0"));
        assertFalse(c.checkApkVersion("1.9.9", "2.0"));
        assertFalse(c.checkApkVersion("", "1.0"));
    }
}
