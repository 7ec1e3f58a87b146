/*
 * Appends dex files to a class loader by reflection: it reads the loader's pathList field, looks
 * up addDexPath(String, File) on it and calls that once per file.
 */
package cn.brivovia.genericframework.tools.loader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import cn.brivovia.genericframework.tools.ReflectUtils;

/**
 * Adds dex files to a class loader's path list (BaseDexClassLoader.pathList.addDexPath).
 */
public class DexInstaller {
    public static void install(ClassLoader loader, File optimizedDir, List<File> dexFiles) throws Exception {
        Object pathList = ReflectUtils.getField(loader, "pathList");
        Method addDexPath = ReflectUtils.findMethod(pathList.getClass(), "addDexPath", String.class, File.class);
        // Without this method the call fails before any dex is added or the folder is made.
        if (addDexPath == null) {
            throw new NoSuchMethodException("addDexPath");
        }
        // The optimized-output folder is created before the first addDexPath call, which is given
        // it for every dex.
        optimizedDir.mkdirs();
        for (File dex : dexFiles) {
            addDexPath.invoke(pathList, dex.getPath(), optimizedDir);
        }
    }
}
