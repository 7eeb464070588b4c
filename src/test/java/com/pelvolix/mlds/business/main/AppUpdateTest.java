/*
 * Exercises the update flow end to end and the version comparison on its own. The first test goes
 * from settings to the update prompt and waits for the download. It compares the saved APK byte
 * for byte with the server's media file, then captures standard output while the install is
 * confirmed so that the printed intent can be checked. The second test calls checkApkVersion
 * directly with pairs where comparing the version text would give a different answer from
 * comparing the numbers.
 */
package com.pelvolix.mlds.business.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.main.controller.CheckForUpdates;
import com.pelvolix.mlds.business.main.controller.UploadAPKActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/** Check for an update, download the newer version, hand it to the installer. */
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
        // The downloaded file must match the served one exactly, so a partial download fails here
        // even when 下载完成 is shown.
        assertArrayEquals(Files.readAllBytes(new File(app.server.dataDir, "media/mlearning.apk").toPath()), Files.readAllBytes(apk.toPath()));

        app.device.tap("立即安装");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for a UTF-8 buffer and restored in the finally block, so later
        // output is not lost if a tap throws. The assertion below then searches the buffer for the
        // install intent.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            app.device.tap("确定"); // the app asks to allow installs; the phone's settings page: the user allows installs from the app, then back to it
            app.device.waitFor(1000);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("act=android.intent.action.VIEW dat=content://cn.com.crc.mlearning.fileprovider/... typ=application/vnd.android.package-archive"));
    }

    @Test
    public void aVersionIsNewerByItsNumbersNotItsText() {
        CheckForUpdates c = new CheckForUpdates();
        // Compared as text, 2.1.10 sorts before 2.1.9 because "1" comes before "9", so true here
        // shows the parts are compared as numbers. 3.1 against 3.1.0 is not newer, and an empty
        // version is not newer than 1.0.
        assertTrue(c.checkApkVersion("2.1.10", "2.1.9"));
        assertFalse(c.checkApkVersion("3.1", "3.1.0"));
        assertFalse(c.checkApkVersion("1.9.9", "2.0"));
        assertFalse(c.checkApkVersion("", "1.0"));
    }
}
