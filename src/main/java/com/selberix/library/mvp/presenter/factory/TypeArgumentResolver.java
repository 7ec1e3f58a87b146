/*
 * Only the direct superclass is inspected, not interfaces or further ancestors.
 */
package com.selberix.library.mvp.presenter.factory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 工具类：解析类的泛型父类中的第一个类型参数，无法解析时返回null
 */
public class TypeArgumentResolver {
    public static <T> Class<T> resolveTypeArgument(Class<?> clazz) {
        Class<T> typeClass = null;
        Type genericSuperclass = clazz.getGenericSuperclass();
        if (genericSuperclass != null && genericSuperclass instanceof ParameterizedType) {
            Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
            if (actualTypeArguments != null && actualTypeArguments.length != 0) {
                // An argument that is itself parameterized, e.g. List<String>, or a type variable
                // is not a Class, so this cast throws ClassCastException instead of returning
                // null.
                typeClass = (Class<T>) actualTypeArguments[0];
            }
        }
        return typeClass;
    }
}
