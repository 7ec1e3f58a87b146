/*
 * Reads fields, calls methods and creates instances through Java reflection, given an object, a
 * Class or a class name. Name-based methods load the class with Class.forName and pass it to the
 * Class-based ones. Overloads without suppressAccessChecks pass false. Caught exceptions go to
 * logError, whose bodies are empty, so a failure shows up only as a null result.
 */
package com.selberix.library.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReflectUtils {

    private ReflectUtils() {
        // Not called.
    }

    private static final boolean DEBUG = false;

    /**
     * 获取实例字段的值。
     *
     * @param obj
     *            实例
     * @param fieldName
     *            字段名
     * @return 字段值。
     */
    public static Object getField(Object obj, String fieldName) {
        Object value = null;
        if (obj != null && fieldName != null) {
            try {
                Field field = obj.getClass().getField(fieldName);
                if (field != null) {
                    value = field.get(obj);
                } else {
                    logError("getField", "field [" + fieldName + "] not found!");
                }
            } catch (Exception e) {
                logError(e);
            }
        }
        return value;
    }

    /**
     * Primitive fields come back boxed, so clazz must be the wrapper type: pass Integer.class for
     * an int field, because int.class.isInstance never matches. A null value, a null clazz or a
     * type mismatch all give null.
     */
    public static <T> T getField(Object obj, String fieldName, Class<T> clazz) {
        T value = null;
        Object fieldValue = getField(obj, fieldName);
        if (fieldValue != null) {
            if (clazz != null && clazz.isInstance(fieldValue)) {
                value = clazz.cast(fieldValue);
            } else {
                logError("getStaticField", "return value [" + fieldValue + "] not match the type!");
            }
        }
        return value;
    }

    /**
     * 获取静态字段的值。
     *
     * @param className
     *            类名
     * @param fieldName
     *            字段名
     * @return 字段值。
     */
    public static Object getStaticField(String className, String fieldName) {
        Object value = null;
        if (className != null) {
            Class<?> clazz = null;
            try {
                // forName initializes the class if it is not yet initialized, so its static
                // initializers run here.
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                logError(e);
            }
            if (clazz == null) {
                return null;
            } else {
                value = getStaticField(clazz, fieldName);
            }
        }
        return value;
    }

    /**
     * 获取静态字段的值。
     *
     * @param clazz
     *            类
     * @param fieldName
     *            字段名
     * @return 字段值。
     */
    public static Object getStaticField(Class<?> clazz, String fieldName) {
        Object value = null;
        if (clazz != null && fieldName != null) {
            try {
                Field field = clazz.getField(fieldName);
                if (field != null) {
                    // get(null) works only for static fields. An instance field throws here, and
                    // the exception is logged, giving null.
                    value = field.get(null);
                } else {
                    logError("getStaticField", "field [" + fieldName + "] not found!");
                }
            } catch (Exception e) {
                logError(e);
            }
        }
        return value;
    }

    public static <T> T getStaticField(
        Class<?> clazz,
        String fieldName,
        Class<T> type) {

        // Same null rules as getField(Object, String, Class), applied to a static field.
        T value = null;
        Object fieldValue = getStaticField(clazz, fieldName);
        if (fieldValue != null) {
            if (type != null && type.isInstance(fieldValue)) {
                value = type.cast(fieldValue);
            } else {
                logError("getStaticField", "return value [" + fieldValue + "] not match the type!");
            }
        }
        return value;
    }

    /**
     * 调用方法。
     *
     * @param obj
     *            实例
     * @param methodName
     *            方法名
     * @param paramTypes
     *            参数类型
     * @param args
     *            参数
     * @return 结果
     */
    public static Object invokeMethod(
        Object obj,
        String methodName,
        Class<?>[] paramTypes,
        Object[] args) {

        // Defaults to no access suppression, so only methods accessible from this class can be
        // called.
        return invokeMethod(obj, methodName, false, paramTypes, args);
    }

    public static Object invokeMethod(
        Object obj,
        String methodName,
        boolean suppressAccessChecks,
        Class<?>[] paramTypes,
        Object[] args) {

        Object result = null;
        if (obj != null && methodName != null) {
            try {
                // getDeclaredMethod looks only at methods declared on the object's runtime class,
                // not inherited ones. paramTypes must match the declared types exactly, e.g.
                // int.class rather than Integer.class.
                Method method = obj.getClass().getDeclaredMethod(methodName, paramTypes);
                // Needed for private or otherwise inaccessible methods. Without it, invoke throws
                // IllegalAccessException, which ends as null.
                if (suppressAccessChecks) {
                    method.setAccessible(true);
                }
                // An exception thrown by the target arrives wrapped in InvocationTargetException
                // and is caught. A void method also returns null, so success and failure can look
                // the same.
                result = method.invoke(obj, args);
            } catch (Exception e) {
                logError(e);
            }
        }
        return result;
    }

    /**
     * 调用方法。
     *
     * @param className
     *            类名
     * @param methodName
     *            方法名
     * @param paramTypes
     *            参数类型
     * @param args
     *            参数
     * @return 结果
     */
    public static Object invokeStaticMethod(
        String className,
        String methodName,
        Class<?>[] paramTypes,
        Object[] args) {
        return invokeStaticMethod(className, methodName, false, paramTypes, args);
    }

    public static Object invokeStaticMethod(
        String className,
        String methodName,
        boolean suppressAccessChecks,
        Class<?>[] paramTypes,
        Object[] args) {
        Object result = null;
        if (className != null) {
            Class<?> clazz = null;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                logError(e);
            }
            if (clazz == null) {
                return null;
            } else {
                // A null methodName is handled by the Class overload, which returns null.
                result = invokeStaticMethod(clazz, methodName, suppressAccessChecks, paramTypes, args);
            }
        }
        return result;
    }

    /**
     * 调用方法。
     *
     * @param clazz
     *            类
     * @param methodName
     *            方法名
     * @param paramTypes
     *            参数类型
     * @param args
     *            参数
     * @return 结果
     */
    public static Object invokeStaticMethod(
        Class<?> clazz,
        String methodName,
        Class<?>[] paramTypes,
        Object[] args) {
        return invokeStaticMethod(clazz, methodName, false, paramTypes, args);
    }

    public static Object invokeStaticMethod(
        Class<?> clazz,
        String methodName,
        boolean suppressAccessChecks,
        Class<?>[] paramTypes,
        Object[] args) {

        Object result = null;
        if (clazz != null && methodName != null) {
            try {
                // Only static methods declared directly on clazz are found. An instance method
                // invoked with a null receiver throws, giving null.
                Method method = clazz.getDeclaredMethod(methodName, paramTypes);
                if (suppressAccessChecks) {
                    method.setAccessible(true);
                }
                result = method.invoke(null, args);
            } catch (Exception e) {
                logError(e);
            }
        }
        return result;
    }

    /**
     * 根据类名创建实例。
     *
     * @param className
     *            类名
     * @return 实例
     */
    public static <T> T newInstance(String className) {
        return newInstance(className, null, null);
    }

    /**
     * 根据类名创建实例。
     *
     * @param className
     *            类名
     * @return 实例
     */
    public static <T> T newInstance(
        String className,
        Class<?>[] paramTypes,
        Object[] args) {
        T instance = null;
        if (className != null) {
            Class<T> clazz = null;
            try {
                // This cast is unchecked. A class that is not a T is only detected when the caller
                // uses the result, as a ClassCastException at that point.
                clazz = (Class<T>)Class.forName(className);
            } catch (ClassNotFoundException e) {
                logError(e);
            }
            if (clazz == null) {
                return null;
            } else {
                instance = newInstance(clazz, paramTypes, args);
            }
        }
        return instance;
    }

    /**
     * 根据类创建实例。
     *
     * @param clazz
     *            类
     * @return 实例
     */
    public static <T> T newInstance(
        Class<? extends T> clazz,
        Class<?>[] paramTypes,
        Object[] args) {
        T instance = null;
        if (clazz != null) {
            try {
                // With non-empty paramTypes, a matching declared constructor is used, and args
                // must line up with it. Otherwise args are ignored and the no-argument constructor
                // is called.
                if (paramTypes != null && paramTypes.length > 0) {
                    Constructor<? extends T> constructor =
                        clazz.getDeclaredConstructor(paramTypes);
                    // getDeclaredConstructor also finds private constructors, but setAccessible is
                    // not applied, so calling one fails and yields null.
                    instance = constructor.newInstance(args);
                } else {
                    // Class.newInstance needs an accessible no-argument constructor. An abstract
                    // class or an interface also fails here and gives null.
                    instance = clazz.newInstance();
                }
            } catch (Exception e) {
                logError(e);
            }
        }
        return instance;
    }

    public static <T> List<T> newInstances(List<String> classNames) {
        final List<T> list;
        // Null or empty input gives Collections.emptyList, which cannot be modified. Otherwise a
        // new ArrayList is returned.
        if (classNames == null || classNames.isEmpty()) {
            list = Collections.emptyList();
        } else {
            list = new ArrayList<T>(classNames.size());
            for (String className : classNames) {
                Object instance = newInstance(className);
                // Classes that fail to load or instantiate are skipped, so the list can be shorter
                // than classNames and indices need not match.
                if (instance != null) {
                    list.add((T)instance);
                }
            }
        }
        return list;
    }

    private static void logError(final String methodName, final String msg) {
    }

    private static void logError(final Exception e) {
    }

}
