package com.pelvolix.mlds.business.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.pelvolix.mlds.AppUnderTest;
import com.pelvolix.mlds.business.shake.view.ShakeHistoryActivity;
import com.pelvolix.mlds.business.shake.view.ShakeResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J24: shake on the Find tab's 摇一摇 page: a micro course is won and shows in the history. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    @Rule
    public AppUnderTest app = new AppUnderTest();

    @Test
    public void aShakeWinsAMicroCourseThatTheHistoryLists() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        app.signIn("zhangsan");
        app.device.tap("rb7");
        app.device.tap("摇一摇");
        app.device.waitFor(1500);

        shake(sensors);
        app.device.waitFor(2500);
        assertEquals(ShakeResultActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("推荐微课：时间管理"));

        app.device.tap("my_shaking_it");
        assertEquals(ShakeHistoryActivity.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("推荐微课：时间管理"));
        assertEquals(1, app.server.store.count("draw_records", r -> "1001".equals(r.getString("user_id")) && "2602".equals(r.getString("activity_id"))));
    }

    /** The phone at rest, then a sharp jolt 150 ms later (what the accelerometer reports). */
    static void shake(SensorManager sensors) throws Exception {
        Sensor acc = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, 0, 9.8f}).build());
        Thread.sleep(150);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{30, 20, -20}).build());
    }
}
