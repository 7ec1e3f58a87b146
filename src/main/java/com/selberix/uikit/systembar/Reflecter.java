/*
 * Wraps a class and an optional instance so that fields and methods can be reached by name,
 * including private ones and those of superclasses. on starts from an object, and onClass starts
 * from a class name with no instance. field steps to a field's value as a new wrapper, get unwraps
 * the value and call invokes a method on the current target.
 */
package com.selberix.uikit.systembar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches ROM-specific fields and methods by name: Reflecter.on(object).call(name, args) and
 * Reflecter.onClass(name).field(name).get().
 */
public class Reflecter {
    private final Class<?> type;
    /**
     * This is null when built by onClass, so from there only static members can be used.
     */
    private final Object target;

    private Reflecter(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static Reflecter on(Object target) {
        return new Reflecter(target.getClass(), target);
    }

    public static Reflecter onClass(String className) throws Exception {
        return new Reflecter(Class.forName(className), null);
    }

    /** The value of the named field, as a Reflecter on that value. */
    public Reflecter field(String name) throws Exception {
        Field field = findField(type, name);
        field.setAccessible(true);
        Object value = field.get(target);
        // A null value keeps the field's declared type, so a further field call can still reach
        // static fields of that type.
        return new Reflecter(value == null ? field.getType() : value.getClass(), value);
    }

    public Object get() {
        return target;
    }

    /** Calls the named method that takes as many arguments as given. */
    public Object call(String name, Object[] args) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Matches on name and argument count only; the first match found walking up from
                // type is invoked without checking argument types.
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the class up through its superclasses; interfaces are not searched.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
