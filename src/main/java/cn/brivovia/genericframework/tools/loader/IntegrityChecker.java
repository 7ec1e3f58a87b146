package cn.brivovia.genericframework.tools.loader;

import android.os.Build;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;

import cn.brivovia.genericframework.tools.ReflectUtils;

/**
 * Native libraries of a module: the device's ABIs, in order of preference, and adding a module's
 * library folder to its class loader (BaseDexClassLoader.pathList.addNativePath).
 */
public class IntegrityChecker {
    public static String[] supportedAbis = Build.SUPPORTED_ABIS;

    public static void installNativeLibs(File libsDir, ClassLoader loader) throws Exception {
        Object pathList = ReflectUtils.getField(loader, "pathList");
        Method addNativePath = ReflectUtils.findMethod(pathList.getClass(), "addNativePath", java.util.Collection.class);
        if (addNativePath == null) {
            throw new NoSuchMethodException("addNativePath");
        }
        addNativePath.invoke(pathList, Collections.singletonList(libsDir.getPath()));
    }
}
