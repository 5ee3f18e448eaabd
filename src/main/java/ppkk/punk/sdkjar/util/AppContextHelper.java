/*
 * Looks up the sensor service from the application that Utils.getApp returns, anew on every call,
 * and casts it to SensorManager.
 */
package ppkk.punk.sdkjar.util;

import android.content.Context;
import android.hardware.SensorManager;

import ppkk.vender.utilcode.util.Utils;

public class AppContextHelper {

    public static SensorManager sensorManager() {
        return (SensorManager) Utils.getApp().getSystemService(Context.SENSOR_SERVICE);
    }
}
