/*
 * Owns the SDK's floating button and its drop area, and toggles the button with a phone-flip
 * gesture read from the accelerometer. The constructor registers this object as a sensor listener,
 * and each accepted sample is classed as face up or face down from its z value. A face-down
 * followed within 1.5 seconds by a face-up shows or hides the button and gives a short vibration.
 * WindowViewRecord creates both views lazily on the top activity, and cleanUpBeforeDestroy
 * unregisters the sensor and tears the views down.
 */
package ppkk.punk.sdkcore.ui.floatview.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import ppkk.punk.game.sdk.db.LoginControl;
import ppkk.punk.sdkcore.PunkSdkManager;
import ppkk.punk.sdkcore.domain.NetworkApi;
import ppkk.punk.sdkcore.ui.activity.FloatMenuWebActivity;
import ppkk.punk.sdkcore.ui.activity.UserActivity;
import ppkk.punk.sdkcore.ui.floatview.util.DisplayUtil;
import ppkk.punk.sdkcore.ui.floatview.util.activity.ActivityDetector;
import ppkk.punk.sdkcore.ui.floatview.view.widget.DropAreaView;
import ppkk.punk.sdkcore.ui.floatview.view.widget.SdkFloatButton;
import ppkk.punk.sdkjar.util.AppContextHelper;
import ppkk.vender.utilcode.util.AppUtils;
import ppkk.vender.utilcode.util.Utils;

//通过监听方向的变化来控制悬浮窗的出现、隐藏，识别方式：先朝下，随后在短时间内朝上
public class AttachViewController implements SensorEventListener {
    private WindowViewRecord record;

    /**
     * Sensor timestamp in nanoseconds of the latest face-down; onFaceUp measures the gesture
     * window from it.
     */
    private long lastFaceDownNanoTime;
    /**
     * Timestamp of the last evaluated sample, used to limit evaluation to one sample per 100 ms.
     */
    private long lastCatchEventNanoTime;
    private Vibrator vibrator;

    private boolean isFloatShow;

    private final static int NONE_EVENT = 0;
    private final static int FACE_UP = 1;
    private final static int FACE_DOWN = 2;
    /**
     * Last orientation reported, so a phone lying still does not fire the same event on every
     * sample; it changes only on a move between the two bands.
     */
    private int eventOccurred;

    public AttachViewController() {
        Log.e("AttachViewController", "AttachViewController---实例化了");
        record = new WindowViewRecord(this);
        SensorManager sensorManager = AppContextHelper.sensorManager();
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        eventOccurred = NONE_EVENT;
    }

    public void showFloatView() {
        // The drop area is initialized and kept hidden whenever the button is shown.
        record.getDropArea().checkInit();
        record.getDropArea().hide();
        if(LoginControl.isLogin()){ //判断用户登录了才能展示
            record.getFloatView().show();
            isFloatShow = true;
        }else{
            hideFloatView();
        }
    }

    public void hideFloatView() {
        record.getFloatView().hide();
        record.getDropArea().hide();
        isFloatShow = false;
    }

    public boolean isFloatShow(){
        // The flag and the view's own visibility must both hold, so a view hidden by other code
        // counts as not shown.
        return isFloatShow && record.getFloatView().isVisible();
    }



    public void showDropArea() {
        record.getDropArea().show();
    }

    public void hideDropArea() {
        record.getDropArea().hide();
    }

    public boolean refreshDropAreaState(float x, float y) {
        // Hit test for dragging: true when the point falls inside the drop area.
        return record.getDropArea().pointInView(x, y);
    }

    public void cleanUpBeforeDestroy() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        SensorManager sensorManager = AppContextHelper.sensorManager();
        sensorManager.unregisterListener(this);
        record.cleanUpBeforeDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (UserActivity.isShowing) { //如果是在登录界面则，不做识别
            return;
        }
        if (!AppUtils.isAppForeground() || DisplayUtil.isScreenLocked()) {
            return;
        }
        // 100 * 1000 * 1000 ns is 100 ms; closer samples are skipped without updating the
        // timestamp.
        if (event.timestamp - lastCatchEventNanoTime > 100 * 1000 * 1000) {
            // Gravity is about 9.8 m/s², so a flat phone reads z near +9.8 screen up and near -9.8
            // screen down; a tilted reading such as 5 matches neither band and leaves
            // eventOccurred unchanged.
            float z = event.values[2];
            // Z轴的变化方向代表了和gravity的反向关系
            // 即Up的前提是Z方向为gravity的负方向
            if (z > 8 && z < 11 && eventOccurred != FACE_UP) {
                eventOccurred = FACE_UP;
                onFaceUp(event);
            } else if (z > -11 && z < -8 && eventOccurred != FACE_DOWN) {
                eventOccurred = FACE_DOWN;
                onFaceDown(event);
            }
            lastCatchEventNanoTime = event.timestamp;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void onFaceUp(SensorEvent event) {
        // 1500 * 1000 * 1000 ns is 1.5 s: face down at 10.0 s then face up at 11.2 s toggles,
        // while face up at 12.0 s does nothing.
        if (event.timestamp - lastFaceDownNanoTime < 1500 * 1000 * 1000) {
            if (isFloatShow()) {
                hideFloatView();
            } else {
                showFloatView();
            }
            long[] pattern = {0, 10, 20, 30};
            // Off/on durations in ms: wait 0, buzz 10, pause 20, buzz 30; repeat index -1 plays
            // the pattern once.
            getVibrator().vibrate(pattern, -1);
        }
    }

    private void onFaceDown(SensorEvent event) {
        lastFaceDownNanoTime = event.timestamp;
    }

    private Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    /**
     * Each view is created once on first access, on the top activity the reflective lookup returns
     * at that moment, and is reused afterwards.
     */
    private static class WindowViewRecord {
        private SdkFloatButton floatView;
        private DropAreaView dropArea;
        private AttachViewController controller;

        public WindowViewRecord(AttachViewController controller) {
            this.controller = controller;
        }

        public SdkFloatButton getFloatView() {
            if (floatView == null) {
                floatView = new SdkFloatButton(this.controller, ActivityDetector.getTopActivityByReflection());
                floatView.setAlwaysTopOnActivity(true);
            }
            return floatView;
        }

        public DropAreaView getDropArea() {
            if (dropArea == null) {
                dropArea = new DropAreaView(ActivityDetector.getTopActivityByReflection());
                dropArea.setAlwaysTopOnActivity(true);
            }
            return dropArea;
        }

        public void cleanUpBeforeDestroy() {
            // Only views that were actually created are hidden and torn down.
            if (floatView != null) {
                floatView.hide();
                floatView.cleanUpBeforeDestroy();
            }
            if (dropArea != null) {
                dropArea.hide();
                dropArea.cleanUpBeforeDestroy();
            }
        }


    }

    /**
     * 展示悬浮窗的功能块文件
     */
    public  void showFloatMenuActivity(){
        String url = NetworkApi.getInstance().getFloatApi();
        Map<String, String> bundleMap = new HashMap<>();
        bundleMap.put("url",url);
        bundleMap.put("fromwhere","show_float_menu");
        Log.e("devuser", "showFloatMenuActivity打开FloatMenuWebActivity:"+url);
        // The URL and an origin tag are passed to the plugin activity as string extras.
        PunkSdkManager.getInstance().startPluginActivity(FloatMenuWebActivity.class, bundleMap );
    }
}
