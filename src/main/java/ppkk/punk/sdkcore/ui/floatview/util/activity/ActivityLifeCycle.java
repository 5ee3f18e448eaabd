/*
 * Three states only; no created, started or stopped value is tracked.
 */
package ppkk.punk.sdkcore.ui.floatview.util.activity;

/**
 * The last lifecycle state ActivityDetector saw of the current activity.
 */
public enum ActivityLifeCycle {
    LIFE_ON_RESUME,
    LIFE_ON_PAUSE,
    LIFE_ON_DESTROY
}
