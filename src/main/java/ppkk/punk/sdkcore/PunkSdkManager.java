/*
 * An eagerly built process-wide singleton that reads PKSession for the application context and the
 * game's activity. It uses them to start SDK screens with string extras.
 */
package ppkk.punk.sdkcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import ppkk.PKSession;

/**
 * Entry of the platform SDK core, over the union layer's PKSession.
 */
public class PunkSdkManager {

    private static final PunkSdkManager instance = new PunkSdkManager();

    public static PunkSdkManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return PKSession.getApplicationContext();
    }

    public Activity getMainActivity() {
        return PKSession.activity;
    }

    /**
     * Starts the activity with the map as String extras, from the game's activity when there is
     * one, otherwise in a new task.
     */
    public void startPluginActivity(Class<? extends Activity> activityClass, Map<String, String> extras) {
        // Using the activity puts the new screen in the game's task.
        Context context = getMainActivity() != null ? getMainActivity() : getContext();
        Intent intent = new Intent(context, activityClass);
        // Each entry becomes a String extra. An empty map adds none, and a null map throws here.
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
        // Android refuses the start without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
