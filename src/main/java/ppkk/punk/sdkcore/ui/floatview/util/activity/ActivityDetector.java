/*
 * Tracks which activity is on top and whether the app is in the foreground, and passes those
 * changes on to registered ActivityChangedListener objects. The shared ActivityDetector starts
 * when the first listener registers and stops when the last one is removed. Activity changes come
 * from application lifecycle callbacks: started and resumed refresh the current activity, while
 * paused and destroyed are passed straight to listeners. A nested ForegroundDetector polls the
 * foreground state once per second on the UI handler. isForegroundRunning and getTop read the
 * shared current-activity and lifecycle fields, and getTop falls back to a reflective lookup when
 * no activity is recorded.
 */
package ppkk.punk.sdkcore.ui.floatview.util.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ppkk.punk.sdkcore.PunkApplicationHelper;
import ppkk.punk.sdkcore.PunkSdkManager;
import ppkk.punk.sdkcore.ui.floatview.looper.UIHandler;
import ppkk.punk.sdkcore.ui.floatview.util.base.Check;
import ppkk.vender.utilcode.util.ActivityUtils;
import ppkk.vender.utilcode.util.AppUtils;
import ppkk.vender.utilcode.util.ReflectUtils;
import ppkk.vender.utilcode.util.Utils;

public class ActivityDetector {
    /**
     * Registered listeners; the signal methods never iterate this list directly but copy it into
     * runningListener first.
     */
    private List<ActivityChangedListener> holdingListener = new ArrayList<>();
    /**
     * Snapshot refilled from holdingListener before each dispatch, so a listener that registers or
     * unregisters inside a callback changes holdingListener without disturbing the loop in
     * progress.
     */
    private List<ActivityChangedListener> runningListener = new ArrayList<>();

    private Activity currentActivity;
    /**
     * Set to LIFE_ON_PAUSE on every pause signal, and to LIFE_ON_RESUME or LIFE_ON_DESTROY when a
     * start or resume reports the activity already recorded; it stays null until then, so
     * isForegroundRunning is false before that.
     */
    private ActivityLifeCycle currentLifeCycle;

    private ForegroundDetector foregroundDetector;

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through the holder-class idiom, which the JVM
         * initializes once.
         */
        private static ActivityDetector instance = new ActivityDetector();
    }

    public static ActivityDetector getInstance() {
        return SingletonHolder.instance;
    }

    public ActivityDetector() {
        // Seeds the current activity so getTop has a value before any lifecycle callback arrives;
        // the lookup can yield null or the SDK's main activity.
        setCurrentActivity(getTopActivityByReflection());
        foregroundDetector = new ForegroundDetector(this);
    }



    private void syncAllListener() {
        runningListener.clear();
        runningListener.addAll(holdingListener);
    }

    private void signalOnChanged(Activity oldActivity, Activity newActivity) {
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onChanged(oldActivity, newActivity);
        }
    }

    private void signalOnDestroy(Activity destroyed) {
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onDestroy(destroyed);
        }
    }

    private void signalOnPaused(Activity paused) {
        currentLifeCycle = ActivityLifeCycle.LIFE_ON_PAUSE;
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onPaused(paused);
        }
    }

    private void signalOnForegroundChanged(boolean isForeground, Activity activity) {
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onForegroundChanged(isForeground, activity);
        }
    }

    private void refreshCurrentActivity(Activity activity) {
        // Identity check: a different instance is recorded and announced without touching
        // currentLifeCycle, while a repeat of the same instance only refreshes currentLifeCycle.
        // Example: A pauses (LIFE_ON_PAUSE), B starts (onChanged(A, B) fires), then B resumes
        // (same instance, so LIFE_ON_RESUME).
        if (currentActivity != activity) {
            Activity oldActivity = currentActivity;
            setCurrentActivity(activity);
            signalOnChanged(oldActivity, activity);
        } else {
            checkActivityExist(activity);
        }
    }

    private Application.ActivityLifecycleCallbacks activityCallback;
    private boolean applicationCallbackSet;
    private Runnable applicationCallbackTrick;

    private void registerActivityCallback() {
        // Only the started, resumed, paused and destroyed callbacks act; the others are empty.
        activityCallback = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                refreshCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                refreshCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                signalOnPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                signalOnDestroy(activity);
            }
        };

        Utils.getApp().registerActivityLifecycleCallbacks(activityCallback);
        // The callback was just assigned, so the flag becomes true, and start() uses it to skip
        // registering twice.
        applicationCallbackSet = (activityCallback != null);
    }

    private void unregisterActivityCallback() {
        Check.d(activityCallback != null, "必须先调用registerCallback");
        Utils.getApp().unregisterActivityLifecycleCallbacks(activityCallback);
        // Clearing the callback lets a later start() take the register branch again.
        activityCallback = null;
        applicationCallbackSet = false;
    }

    private void initActivityCallbackBackward() {
        // Polling substitute for lifecycle callbacks: each run re-reads the top activity; if none
        // is found, the last known activity is reported as destroyed when finishing and paused
        // otherwise.
        applicationCallbackTrick = new Runnable() {
            @Override
            public void run() {
                Activity top = getTopActivityByReflection();
                if (top != null) {
                    refreshCurrentActivity(top);
                } else if (currentActivity != null) {
                    if (currentActivity.isFinishing()) {
                        signalOnDestroy(currentActivity);
                    } else {
                        signalOnPaused(currentActivity);
                    }
                }
                // The task reposts itself every second while this field is non-null.
                if (applicationCallbackTrick != null) {
                    UIHandler.postDelayed(applicationCallbackTrick, 1000);
                }

            }
        };
    }

    /**
     * Signals the parent only on a transition: polls returning true, true, false produce one
     * onForegroundChanged(false, top) on the third poll.
     */
    private class ForegroundDetector {
        private final ActivityDetector parentDetector;
        private boolean isForeground;
        private Runnable detectorTask;

        private ForegroundDetector(ActivityDetector parentDetector) {
            this.parentDetector = parentDetector;
            this.isForeground = AppUtils.isAppForeground();
        }

        public boolean isForeGround() {
            return isForeground;
        }

        public void start() {
            // Removing the previous task first keeps repeated start calls from running two polling
            // loops.
            if (detectorTask != null) {
                UIHandler.removeCallbacks(detectorTask);
            }
            detectorTask = new Runnable() {
                @Override
                public void run() {
                    boolean oldState = isForeground;
                    boolean newState = AppUtils.isAppForeground();
                    if (newState != oldState) {
                        isForeground = newState;
                        parentDetector.signalOnForegroundChanged(isForeground, ActivityUtils.getTopActivity());
                    }
                    if (detectorTask != null) {
                        UIHandler.postDelayed(detectorTask, 1000);
                    }
                }
            };
            UIHandler.postDelayed(detectorTask, 1000);
        }

        public void stop() {
            if (detectorTask != null) {
                UIHandler.removeCallbacks(detectorTask);
                // Nulling the field also stops a run already executing from reposting itself.
                detectorTask = null;
            }
        }
    }

    private void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    private void checkActivityExist(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            currentLifeCycle = ActivityLifeCycle.LIFE_ON_DESTROY;
        } else {
            currentLifeCycle = ActivityLifeCycle.LIFE_ON_RESUME;
        }
    }

    public void start() {
        // Acts only while not already running.
        if (!applicationCallbackSet) {
            if (activityCallback == null) {
                registerActivityCallback();
            } else if (applicationCallbackTrick == null) {
                initActivityCallbackBackward();
                UIHandler.postDelayed(applicationCallbackTrick, 0);
                applicationCallbackSet = true;
            }
            foregroundDetector.start();
        }
    }

    public void stop() {
        if (applicationCallbackSet) {
            unregisterActivityCallback();
            foregroundDetector.stop();
            applicationCallbackSet = false;
            // Clearing the activity makes the next getTop do a fresh reflective lookup.
            currentActivity = null;
        }
    }

    public void registerActivityChangedListener(ActivityChangedListener listener) {
        if (listener == null) {
            Check.d(false);
        } else {
            // Duplicates are ignored; each new listener calls start(), which does nothing if
            // detection is already running.
            if (!holdingListener.contains(listener)) {
                holdingListener.add(listener);
                start();
            }
        }
    }

    public void unregisterActivityChangedListener(ActivityChangedListener listener) {
        if (listener == null) {
            Check.d(false);
        } else {
            if (holdingListener.contains(listener)) {
                holdingListener.remove(listener);
                // Removing the last listener stops detection, releasing the lifecycle callback and
                // the polling task.
                if (holdingListener.isEmpty()) {
                    stop();
                }
            }
        }
    }

    public boolean isInWhiteList(ComponentName cn) {
        return false;
    }


    public boolean isForegroundRunning() {
        // True only when the last lifecycle seen for the current activity was a resume and the
        // latest foreground poll reported the app in front.
        return (currentLifeCycle == ActivityLifeCycle.LIFE_ON_RESUME) && (foregroundDetector.isForeGround());
    }

    public boolean isForegroundRunningExceptScreenLocked() {
        return isForegroundRunning() && !PunkApplicationHelper.isScreenLocked();
    }

    public Activity getTop() {
        ensureCurrentActivity();
        Check.d(currentActivity != null);
        return currentActivity;
    }

    private void ensureCurrentActivity() {
        if (currentActivity == null) {
            currentActivity = getTopActivityByReflection();
        }
    }

    // Finds the running activity whose intent matches the top component; falls back to the main activity on failure
    public static Activity getTopActivityByReflection() {
        // Every record in ActivityThread's mActivities map is visited, so when several match the
        // class name the last one wins. With no exception and no match, null is returned; the
        // main-activity fallback applies only when a step throws.
        Activity topActivity = null;
        try {
            String activityName = PunkApplicationHelper.getTopComponentClassName();
            Object activityThread = ReflectUtils.reflect("android.app.ActivityThread")
                    .method("currentActivityThread")
                    .get();

            Map activities = (Map) ReflectUtils.reflect(activityThread).field("mActivities").get();
            for (Object activityRecord : activities.values()) {
                Intent intent = (Intent) ReflectUtils.reflect(activityRecord).field("intent").get();
                if (intent != null && activityName.equals(intent.getComponent().getClassName())) {
                    topActivity = (Activity) ReflectUtils.reflect(activityRecord).field("activity").get();
                }
            }

        } catch (Exception e) {
            if (topActivity == null) {
                topActivity = PunkSdkManager.getInstance().getMainActivity();
            }
        }
        return topActivity;
    }

    public interface ActivityChangedListener {
        public void onChanged(Activity oldActivity, Activity newActivity);

        public void onDestroy(Activity destroyed);

        public void onPaused(Activity paused);

        public void onForegroundChanged(boolean foreground, Activity currActivity);
    }
}
