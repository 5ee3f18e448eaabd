/*
 * Replacement for the relocated Android utility library (ppkk.vender.utilcode), which is served
 * only as an AAR that Maven cannot put on a class path: the members this project calls, doing
 * the same work.
 */
package ppkk.vender.utilcode.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * reflect(className or object).method(name) / .field(name), then get() for the value.
 */
public class ReflectUtils {

    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            // This throws IllegalStateException; the library throws its own ReflectException.
            throw new IllegalStateException(e);
        }
    }

    public static ReflectUtils reflect(Object object) {
        // Null throws here; the library wraps null as Object.
        return new ReflectUtils(object.getClass(), object);
    }

    /** Calls the method without arguments, declared on the class or a superclass. */
    public ReflectUtils method(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name);
                method.setAccessible(true);
                // A void method yields an empty wrapper here; the library wraps the same object
                // again.
                return wrap(method.invoke(object));
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no method " + name + " in " + type);
    }

    /** Reads the field, declared on the class or a superclass. */
    public ReflectUtils field(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return wrap(field.get(object));
            } catch (NoSuchFieldException ignored) {
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + type);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static ReflectUtils wrap(Object value) {
        return new ReflectUtils(value == null ? Object.class : value.getClass(), value);
    }
}
