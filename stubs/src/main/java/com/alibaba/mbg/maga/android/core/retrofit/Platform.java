// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import java.lang.reflect.Method;

/** Java 8 default methods of a service interface are not calls. */
public class Platform {
    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public boolean isDefaultMethod(Method method) {
        return method.isDefault();
    }

    public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args) {
        throw new UnsupportedOperationException("default methods are not supported: " + method);
    }
}
