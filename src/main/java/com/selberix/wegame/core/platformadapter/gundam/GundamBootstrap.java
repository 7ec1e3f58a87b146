/*
 * Starts the module framework for the installed app: init registers the APK with ModulePaths,
 * builds the module list, installs the framework with that list and a config of listeners, then
 * registers the event handler for its statistics. The list comes from a root manifest file on
 * disk, which is re-extracted from the APK's assets/lib entry and AES-decrypted outside debug
 * mode. An entry named after the host package is added when extraction succeeds or nothing else
 * was found. When the given context runs from a different code path than the application context,
 * modules from the application's assets manifest are merged in.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import android.content.Context;
import android.util.Log;

import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.path.PathConstants;
import cn.brivovia.genericframework.basic.ExceptionListener;
import cn.brivovia.genericframework.basic.FrameworkConfig;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.ILogHandler;
import cn.brivovia.genericframework.exception.DiskFullException;
import cn.brivovia.genericframework.exception.LoadContextException;
import cn.brivovia.genericframework.module.ModuleInfo2;
import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.module.ModuleLifecycleListener;
import cn.brivovia.genericframework.module.ModuleManifestParser;
import cn.brivovia.genericframework.module.request.BaseRequest;
import cn.brivovia.genericframework.tools.FileUtils;
import cn.brivovia.genericframework.tools.IoUtils;
import cn.brivovia.genericframework.tools.ZipHelper;

import com.selberix.library.util.AesUtil;
import com.selberix.wegame.core.WegameCore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GundamBootstrap {

    /**
     * Key and IV strings passed to AesUtil.decrypt when a manifest is read outside debug mode.
     */
    public static final String cipherKey = "AES_KEY_16_BYTES";
    private static final String cipherIv = "AES_IV_16_BYTES_";

    /**
     * Module list built by init and passed to the framework install.
     */
    private static ModuleInfo[] modules;

    public static void init(Context context, boolean isDebuggable) {
        // publicSourceDir is the installed APK path, which both the path registry and
        // collectModules extract manifests from.
        File sourceApk = new File(context.getApplicationInfo().publicSourceDir);
        // Must run before collectModules, which asks ModulePaths for the root manifest file.
        ModulePaths.getInstance().init(context, sourceApk);
        // installDiffApk is false here, so an existing cached manifest is not deleted up front.
        modules = collectModules(context, sourceApk, false, isDebuggable);
        GenericFramework.getInstance().install(context, new File(context.getApplicationInfo().publicSourceDir),
                modules, buildLoaderConfig(isDebuggable));
        GenericFramework.getInstance().registerStatListener(new EventCategoryHandler());
    }

    private static FrameworkConfig buildLoaderConfig(boolean isDebuggable) {
        return new FrameworkConfig.Builder()
                .debugMode(WegameCore.getInstance().isDebuggable())
                .errorListener(new ExceptionListener() {
                    @Override
                    public void onException(Exception e) {
                        // Disk-full errors carry the failing module for the cache-clean prompt;
                        // load-context errors are rethrown unchecked from the listener, and any
                        // other exception is ignored.
                        if (e instanceof DiskFullException) {
                            ModuleInfo2 module = ((DiskFullException) e).errorInfo;
                            Log.i("ModuleLoader", "show dialog guiding to clean cache");
                            guideCacheClean(module);
                        } else if (e instanceof LoadContextException) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .moduleLifecycleListener(new ModuleLifecycleListener() {

                    // Lifecycle callbacks only write log lines and keep no state.
                    @Override
                    public void onStart(ModuleInfo2 info, BaseRequest request) {
                        Log.e("gundam", "onLoadStart");
                    }

                    @Override
                    public void onPause(ModuleInfo2 info, BaseRequest request) {
                        Log.e("gundam", "onLoadFinish");
                    }

                    @Override
                    public void onStop(ModuleInfo2 info, BaseRequest request) {
                        Log.e("gundam", "onLoadError");
                    }

                })
                .logHandler(new ILogHandler() {
                    @Override
                    public void log(String tag, LogLevel logLevel, String msg) {
                        // Only the framework's error level maps to Log.e; every other level goes
                        // to the debug log.
                        if (logLevel == LogLevel.error) {
                            Log.e("gundam", "tag:" + tag + ",message:" + msg);
                        } else {
                            Log.d("gundam", "tag:" + tag + ",message:" + msg);
                        }
                    }

                    @Override
                    public void logThrowable(String tag, String msg, Throwable t) {
                        Log.d("gundam", "tag:" + tag + ",message:" + msg, t);
                    }
                })
                .navigationHandler(new LoginInterceptor())
                .build();
    }

    private static void guideCacheClean(final ModuleInfo2 module) {
    }

    /**
     * Returns null when the file is absent or any step throws; on failure the file is also
     * deleted, so a damaged copy does not stay on disk.
     */
    private static ModuleInfo[] readModulesFromFile(File file, boolean isDebug) {
        ModuleInfo[] moduleInfos = null;
        if (file != null && file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);

                // The buffer is sized from available() and filled with a single read.
                byte[] manifestBytes = new byte[is.available()];
                is.read(manifestBytes);


                byte[] encryptedBytes = null;

                // In debug mode the bytes are parsed as plain text; otherwise decryption is tried
                // first.
                if (!isDebug) {
                    encryptedBytes = AesUtil.decrypt(manifestBytes, cipherKey, cipherIv);
                }

                // If decryption yields null or no bytes, the raw bytes are parsed instead, so a
                // plain manifest still loads outside debug mode.
                if (encryptedBytes != null && encryptedBytes.length != 0) {
                    moduleInfos = new ModuleManifestParser().parseManifestBytes(encryptedBytes);
                } else {
                    moduleInfos = new ModuleManifestParser().parseManifestBytes(manifestBytes);
                    if (moduleInfos != null && (moduleInfos.length > 0)) {
                    }
                }

            } catch (Throwable t) {
                t.printStackTrace();
                FileUtils.deleteFile(file);
            } finally {
                IoUtils.closeQuietly(is);
            }
        }
        return moduleInfos;
    }

    /**
     * Copies the manifest bundled in assets to the root manifest path only when no copy exists
     * yet; a failed copy deletes the partial file so a later exists check does not accept it.
     */
    public static void copyAssetToDisk(Context context) {
        InputStream in = null;
        OutputStream out = null;
        File cacheManifest = ModulePaths.getInstance().getRootManifestFile();
        if (!cacheManifest.exists()) {
            try {
                FileUtils.prepareFile(cacheManifest.getPath());
                in = context.getAssets().open(PathConstants.MANIFEST_PATH);
                out = new BufferedOutputStream(new FileOutputStream(cacheManifest));
                // Streams in 4 KB chunks until read returns -1 at the end of the asset.
                byte[] buf = new byte[4096];
                int size = in.read(buf);
                while (size != -1) {
                    out.write(buf, 0, size);
                    size = in.read(buf);
                }
                // Closing inside the try lets an error from the final buffered flush reach the
                // catch and delete the file; the closeQuietly calls in finally matter when an
                // earlier step threw.
                out.close();
            } catch (Throwable t) {
                t.printStackTrace();
                FileUtils.deleteFile(cacheManifest);

            } finally {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Parses the manifest at the given asset path from its plain bytes; every failure is swallowed
     * and yields null.
     */
    private static ModuleInfo[] readModulesFromAssets(Context context, String assetsPath, boolean isDebug) {
        InputStream in = null;
        ModuleInfo[] moduleInfos = null;
        try {
            in = context.getAssets().open(assetsPath);
            byte[] manifestBytes = new byte[in.available()];
            in.read(manifestBytes);
            byte[] encryptedBytes = null;

            if (encryptedBytes != null && encryptedBytes.length != 0) {
                moduleInfos = new ModuleManifestParser().parseManifestBytes(encryptedBytes);
            } else {
                moduleInfos = new ModuleManifestParser().parseManifestBytes(manifestBytes);
                if (moduleInfos != null && (moduleInfos.length > 0)) {
                }
            }

        } catch (Throwable t) {
        } finally {
            IoUtils.closeQuietly(in);
        }
        return moduleInfos;
    }

    /**
     * Builds the module array in stages, each able to replace the previous result: the cached root
     * manifest, then a fresh copy extracted from the APK, then a host-only fallback, then a merge
     * with the application's assets when code paths differ.
     */
    private static ModuleInfo[] collectModules(Context context, File source, boolean installDiffApk, boolean isDebugMode) {
        File cacheRootManifest = ModulePaths.getInstance().getRootManifestFile();
        // With installDiffApk the cache is removed, so only the manifest from the current APK can
        // be used.
        if (installDiffApk && cacheRootManifest.exists()) {

            cacheRootManifest.delete();

        }
        ModuleInfo[] result = null;
        // This cached read is replaced whenever the extraction below succeeds.
        if (cacheRootManifest.exists()) {
            result = readModulesFromFile(cacheRootManifest, isDebugMode);
        }

        // The parent directory has to exist before extractFile can write the manifest into it.
        if (!cacheRootManifest.getParentFile().exists()) {
            cacheRootManifest.getParentFile().mkdirs();
        }

        String path = "assets/" + "lib/" + PathConstants.MANIFEST_PATH;
        // The APK's assets/lib manifest is extracted onto the cache path on every call, not just
        // when the cache is missing.
        boolean succ = ZipHelper.extractFile(source.getAbsolutePath(), path, cacheRootManifest);
        if (succ) {
            // If this read fails, readModulesFromFile deletes the file and the list ends up
            // holding only the host entry.
            ModuleInfo[] liblocalModuleInfos = readModulesFromFile(cacheRootManifest, isDebugMode);

            List<ModuleInfo> moduleList = new ArrayList<>();
            if (liblocalModuleInfos != null && liblocalModuleInfos.length > 0) {
                Collections.addAll(moduleList, liblocalModuleInfos);
            }
            // The host package is appended last as its own module, named by package name, so after
            // a successful extraction the application itself is always in the list.
            AppModule moduleInfo = new AppModule();
            ModuleInfo2 module = new ModuleInfo2();
            module.setName(context.getPackageName());
            moduleInfo.setModule(module);
            moduleList.add(moduleInfo);
            result = moduleList.toArray(new ModuleInfo[moduleList.size()]);
        }

        // Reached when neither the cached read nor the extraction produced a list; the host entry
        // alone keeps the result non-null.
        if (result == null) {
            AppModule moduleInfo = new AppModule();
            ModuleInfo2 module = new ModuleInfo2();
            module.setName(context.getPackageName());
            moduleInfo.setModule(module);
            result = new ModuleInfo[]{moduleInfo};
        }

        // The merge happens only when the passed context's code path differs from the application
        // context's.
        if (!context.getApplicationContext().getPackageCodePath().equals(context.getPackageCodePath())) {
            String assetPath = "lib/" + PathConstants.MANIFEST_PATH;
            ModuleInfo[] liblocalModuleInfos = readModulesFromAssets(context.getApplicationContext(), assetPath, isDebugMode);
            if (liblocalModuleInfos != null && liblocalModuleInfos.length > 0) {
                // For example, result [a, host] merged with assets [host, b] gives [a, host, b],
                // and only b is marked loaded.
                List<ModuleInfo> moduleList = new ArrayList<>();
                List<String> moduleNameList = new ArrayList<>();
                for (ModuleInfo m : result) {
                    moduleList.add(m);
                    moduleNameList.add(m.getModule().getName());
                }
                for (ModuleInfo m : liblocalModuleInfos) {
                    // Entries are deduplicated by module name, the key ModuleManager registers them
                    // under. Entries already in result win, and each merged entry is marked loaded.
                    if (moduleNameList.contains(m.getModule().getName())) {
                        continue;
                    } else {
                        moduleList.add(m);
                        m.getModule().setLoaded(true);
                        moduleNameList.add(m.getModule().getName());
                    }
                }
                result = moduleList.toArray(new ModuleInfo[moduleList.size()]);
            }
        }
        return result;
    }
}
