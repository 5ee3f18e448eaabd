/*
 * Registers one listener on a new ActivityDetector and drives a Robolectric activity through
 * setup, pause, stop and destroy. Each callback is recorded as a string in heard, so the order can
 * be checked in one assertion. Going to the background is simulated by reporting the app's process
 * to ActivityManager as cached and letting a second of main-looper time pass. After the listener
 * is unregistered, a new activity must add nothing.
 */
package ppkk.punk.sdkcore.ui.floatview.util.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Listeners hear activity changes, pauses, destroys and foreground changes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetectorTest {

    /**
     * Callbacks are added in the order they arrive, so the final string checks both which
     * callbacks came and their sequence.
     */
    private final List<String> heard = new ArrayList<>();

    private final ActivityDetector.ActivityChangedListener listener = new ActivityDetector.ActivityChangedListener() {
        @Override
        public void onChanged(Activity oldActivity, Activity newActivity) {
            heard.add("changed " + newActivity.getClass().getSimpleName());
        }

        @Override
        public void onDestroy(Activity destroyed) {
            heard.add("destroyed");
        }

        @Override
        public void onPaused(Activity paused) {
            heard.add("paused");
        }

        @Override
        public void onForegroundChanged(boolean foreground, Activity currActivity) {
            heard.add("foreground " + foreground);
        }
    };

    @Test
    public void listenersHearLifecycleAndForegroundUntilUnregistered() {
        ActivityDetector detector = new ActivityDetector();
        detector.registerActivityChangedListener(listener);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // After setup the activity is resumed, so the detector must report the app as in the
        // foreground.
        assertEquals(true, detector.isForegroundRunning());
        controller.pause().stop();

        // The app's own package is marked IMPORTANCE_CACHED, so any check of the running processes
        // finds it not in the foreground.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                ApplicationProvider.getApplicationContext().getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(background));
        // Advancing the main looper one second runs delayed work posted at pause or stop. That is
        // how "foreground false" is heard before destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.destroy();
        // Only one "changed" is heard because only one activity was created. The pause comes
        // before the foreground change, and destroy comes last.
        assertEquals("[changed Activity, paused, foreground false, destroyed]", heard.toString());

        detector.unregisterActivityChangedListener(listener);
        Robolectric.buildActivity(Activity.class).setup();
        // The count stays at four, so the unregistered listener heard nothing from the second
        // activity.
        assertEquals(4, heard.size());
    }
}
