package cn.brivovia.genericframework.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: instances by class name, and fields and methods searched up the class
 * hierarchy.
 */
public class ReflectUtils {
    /**
     * Instance of the named class made with its no-arg constructor, or null when that fails for any
     * reason.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(String className) {
        try {
            return (T) Class.forName(className).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    public static Field findField(Object target, String name) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /**
     * Value of a field, or of a dotted path of fields ("mPackageInfo.mApplication").
     */
    public static Object getField(Object target, String path) throws IllegalAccessException, NoSuchFieldException {
        Object value = target;
        for (String name : path.split("\\.")) {
            Field field = findField(value, name);
            if (field == null) {
                throw new NoSuchFieldException(name);
            }
            value = field.get(value);
        }
        return value;
    }

    /**
     * Sets the last field of a dotted path of fields.
     */
    public static void setField(Object target, String path, Object value)
            throws IllegalAccessException, NoSuchFieldException {
        int dot = path.lastIndexOf('.');
        Object owner = dot < 0 ? target : getField(target, path.substring(0, dot));
        String name = path.substring(dot + 1);
        Field field = findField(owner, name);
        if (field == null) {
            throw new NoSuchFieldException(name);
        }
        field.set(owner, value);
    }
}
