/*
 * Feeds accelerometer readings to the running activity through Robolectric's shadow SensorManager.
 * It then checks, in the scripts logged under "JS", when the game is told the phone was shaken.
 */
package com.lantarel.PetForest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest extends AppTestBase {

    /**
     * Delivers one accelerometer event to each listener the activity registered, so any script the
     * game sends is already logged when this returns.
     */
    private void reading(float x, float y, float z) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setValues(new float[]{x, y, z})
                        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
    }

    @Test
    public void everyTenthReadingOverNineteenSendsOneShake() {
        for (int i = 0; i < 9; i++) reading(0, -25, 9.8f);
        // The test expects these calm readings neither to send a shake nor to reset the count, so
        // the next strong reading is the tenth.
        for (int i = 0; i < 20; i++) reading(0.1f, 0.2f, 9.8f);
        assertEquals(Collections.emptyList(), logs("JS"));
        reading(0, -25, 9.8f);
        assertEquals(Collections.singletonList("window.callAndroid.shakePhoneCallBack()"), logs("JS"));
    }
}
