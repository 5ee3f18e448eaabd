/*
 * Turns an object's own fields into a flat String map by reflection, one entry per set instance
 * field, keyed by the lower-cased simple class name and the field name.
 */
package ppkk.punk.sdkcore.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapUtil {

    /**
     * Each non-static, non-null field of the object as "<simple class name, lower case>-<field
     * name>" with its String value, for example Sms.mobile as "sms-mobile".
     */
    public static Map<String, String> format(Object object) {
        Map<String, String> map = new HashMap<>();
        String prefix = object.getClass().getSimpleName().toLowerCase(Locale.ROOT) + "-";
        // getDeclaredFields gives only this class's own fields, so inherited fields never appear
        // in the map.
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value != null) {
                    // A null field gets no key at all. Other values go through their toString, so
                    // an int 5 becomes "5".
                    map.put(prefix + field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }
}
