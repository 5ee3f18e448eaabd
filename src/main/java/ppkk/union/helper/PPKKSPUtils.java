/*
 * Wraps one private SharedPreferences file for string reads and writes. Every instance opened with
 * the same name shares that file.
 */
package ppkk.union.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PPKKSPUtils {

    private static final String PREFS_NAME = "ppkk_union_sp";

    private final SharedPreferences sp;

    public PPKKSPUtils(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after this call already sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
