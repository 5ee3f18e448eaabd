/*
 * Feeds fake accelerometer events to an AttachViewController and checks that turning the device
 * face down and then face up toggles the float button. This works only when the flip is quick and
 * only with a logged-in user. Touch events then check that a tap opens the menu activity and that
 * dragging the button onto the drop area hides it. Setup gives the activity to
 * PKSession.api.onCreate and sets a user token. logOut clears the token after each test so it
 * can't reach other tests. Views are found by class among the children of the activity's content
 * view.
 */
package ppkk.punk.sdkcore.ui.floatview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import ppkk.PKSession;
import ppkk.punk.sdkcore.SdkConstant;
import ppkk.punk.sdkcore.domain.NetworkApi;
import ppkk.punk.sdkcore.ui.activity.FloatMenuWebActivity;
import ppkk.punk.sdkcore.ui.floatview.view.widget.DropAreaView;
import ppkk.punk.sdkcore.ui.floatview.view.widget.SdkFloatButton;

/** The face-down, face-up gesture toggles the float button; tapping and dropping it. */
@RunWith(RobolectricTestRunner.class)
public class AttachViewControllerTest {

    private Activity activity;
    private Sensor accelerometer;
    private AttachViewController controller;

    @Before
    public void create() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PKSession.api.onCreate(activity, null);
        SdkConstant.userToken = "user-token";
        // The sensor must be added to the shadowed SensorManager so the built events can name it
        // as their source.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        controller = new AttachViewController();
    }

    @After
    public void logOut() {
        SdkConstant.userToken = "";
    }

    /**
     * A z of -9.8 means gravity pointing out of the back of the screen (face down), and +9.8 means
     * face up. Event timestamps are in nanoseconds, hence millis times 1,000,000.
     */
    private void tilt(float z, long millis) {
        controller.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, z}).setTimestamp(millis * 1000000L).build());
    }

    private void flip(long downMillis, long upMillis) {
        tilt(-9.8f, downMillis);
        tilt(9.8f, upMillis);
    }

    private <T extends View> T find(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void quickFlipTogglesTheButtonSlowFlipDoesNothing() {
        // A 500 ms flip shows the button and a 1400 ms flip hides it again. A 1600 ms flip changes
        // nothing, so the time limit lies between 1400 and 1600 ms.
        flip(1000, 1500);
        assertTrue(controller.isFloatShow());
        flip(3000, 4400);
        assertFalse(controller.isFloatShow());
        flip(6000, 7600);
        assertFalse(controller.isFloatShow());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // A view added after the button was hidden must end up under it: re-showing puts the
        // button as the last, topmost child.
        content.addView(new View(activity));
        flip(9000, 9500);
        assertTrue(controller.isFloatShow());
        assertSame(find(SdkFloatButton.class), content.getChildAt(content.getChildCount() - 1));
    }

    @Test
    public void notLoggedInShowsNoButton() {
        // An empty token means not logged in, and the flip shows nothing.
        SdkConstant.userToken = "";
        flip(1000, 1500);
        assertFalse(controller.isFloatShow());
    }

    @Test
    public void tapOpensTheMenuOnTheFloatApi() {
        // Reset in finally so the loopback URL cannot leak into other tests that read floatUrl.
        NetworkApi.floatUrl = "http://127.0.0.1:28765/menu";
        try {
            flip(1000, 1500);
            SdkFloatButton button = find(SdkFloatButton.class);
            // Down and up at the same point with no move in between count as a tap, which starts
            // FloatMenuWebActivity with floatUrl as its "url" extra.
            touch(button, MotionEvent.ACTION_DOWN, 5, 5);
            touch(button, MotionEvent.ACTION_UP, 5, 5);
        } finally {
            NetworkApi.floatUrl = "";
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloatMenuWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:28765/menu", intent.getStringExtra("url"));
    }

    @Test
    public void draggedOntoTheDropAreaTheButtonHides() {
        flip(1000, 1500);
        SdkFloatButton button = find(SdkFloatButton.class);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // A move far from the start turns the gesture into a drag, and the drop area appears.
        touch(button, MotionEvent.ACTION_MOVE, 300, 300);
        DropAreaView dropArea = find(DropAreaView.class);
        assertTrue(dropArea.isVisible());
        // Idling lets the drop area be laid out so its screen position and size are real before
        // its centre is computed.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        dropArea.getLocationOnScreen(at);
        // The centre is the drop area's screen origin plus half its width and height.
        float x = at[0] + dropArea.getWidth() / 2f;
        float y = at[1] + dropArea.getHeight() / 2f;
        touch(button, MotionEvent.ACTION_MOVE, x, y);
        touch(button, MotionEvent.ACTION_UP, x, y);
        // Releasing over the drop area hides both the drop area and the button.
        assertFalse(dropArea.isVisible());
        assertFalse(controller.isFloatShow());
    }

    /**
     * MotionEvent.obtain puts the same point in the raw and view-relative coordinates, since no
     * offset is applied when dispatching straight to the view.
     */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }
}
