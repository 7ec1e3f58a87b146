/*
 * Brings a module's apk code into the app's class loader through a small state machine that runs
 * once per load call, under a process lock file named after the module. Each step method sets
 * currentState to the next step or an error code, or leaves it unchanged so that the step runs
 * again. runLoadStates loops while the state is positive, in this order: clear files of a changed
 * version, create folders, verify or copy the apk, extract the manifest and native libs, install
 * the dex. apkDirFlag, mirrored in a property file, chooses which apk file the steps read.
 * Failures either get one retry through setStateRetryable or end the loop, after which
 * handleLoadError reports a stat and may throw.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.basic.AppRuntime;
import cn.brivovia.genericframework.basic.ExceptionNotifier;
import cn.brivovia.genericframework.basic.ForwardingStateListener;
import cn.brivovia.genericframework.basic.SecurityPolicyDelegate;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.basic.StateListener;
import cn.brivovia.genericframework.exception.DeleteFileException;
import cn.brivovia.genericframework.exception.DiskFullException;
import cn.brivovia.genericframework.tools.DebugLog;
import cn.brivovia.genericframework.tools.FileUtils;
import cn.brivovia.genericframework.tools.PathUtils;
import cn.brivovia.genericframework.tools.ProcessLock;
import cn.brivovia.genericframework.tools.IoUtils;
import cn.brivovia.genericframework.tools.ZipHelper;
import cn.brivovia.genericframework.tools.loader.DexInstaller;
import cn.brivovia.genericframework.tools.loader.IntegrityChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用于加载指定的模块.
 * <p>
 * 1、完成模块apk文件的检查和复制; <br>
 * 2、完成模块文件目录的准备处理; <br>
 * 3、完成模块dex class的加载.
 */
public class ModuleLoader {
    // 在property中标识module apk位置的key
    public final static String MODULE_APK_DIR_KEY = "module_apk_dir";

    public final static int RESULT_OK = 0;
    public final static int RESULT_RETRY = 1;

    private static final Integer[] MODULE_ERROR_CODES = new Integer[]{
            15,
            16,
            17,
            18,
            22
    };

    /**
     * File and folder locations used by every step come from this shared resolver.
     */
    private ModulePaths pathResolver = ModulePaths.getInstance();
    /**
     * Fetched from ServiceManager in the constructor; copyApkFromLib passes each newly extracted
     * apk path to its isValid and ignores the result.
     */
    private SecurityPolicyDelegate fileRecorder;
    private ForwardingStateListener preloadService;
    /**
     * Static, so startPreload sends its request at most once across all ModuleLoader instances in
     * the process, not once per loader.
     */
    private static boolean preloadStarted = false;

    private static final String TAG = "ModuleLoader";

    private static File baseDir;

    /**
     * Selects the apk the steps use: -1 means not yet read from the property file, 0 selects
     * getNativeLibFile, 1 selects the copied getLibApkFile. The cache is not keyed by module, so a
     * second load on the same instance reuses the first value; installModuleApk switches it to 1.
     */
    private int apkDirFlag = -1;

    /**
     * Created per load from the module's lock file path and released in loadDexClasses and again
     * when the loop in runLoadStates ends.
     */
    private ProcessLock moduleLock;

    private File moduleFile;
    /**
     * True when this version's manifest file was absent before any step ran; it is sent with the
     * timing stat.
     */
    private boolean firstInstall;
    /*
     * 当前所处的加载状态
     */
    private int currentState;

    /**
     * Set by the first failure passed to setStateRetryable and cleared by setState or by the
     * second failure; while it is set, the failing step reruns and can report a retry-success
     * stat.
     */
    private boolean retrying = false;

    public ModuleLoader() {
        fileRecorder = ServiceManager.getInstance().getService(SecurityPolicyDelegate.class);
        preloadService = ServiceManager.getInstance().getService(ForwardingStateListener.class);
    }

    /**
     * Internal modules skip the lock and every step and count as done at once. Otherwise the
     * module lock is taken before any file is touched, and the machine starts at STATE_DELETE_OLD.
     */
    public void load(Context context, ModuleInfo2 module) throws Exception {
        if (module.internal) {
            // 如果是内置模块，则直接返回成功
            currentState = LoadState.STATE_DONE;
        } else {
            moduleLock = new ProcessLock(pathResolver.getLockFilePath(context, module.getName()));
            moduleLock.lock(true);
            Log.d(TAG, module.getName() + " get the module lock");

            currentState = LoadState.STATE_DELETE_OLD;

            runLoadStates(context, module);
        }
    }

    /**
     * Sends a no-op StateListener to the preload service once, and only if that service was found;
     * handleLoadError calls it only on its low-memory path.
     */
    private void startPreload() {
        if (preloadService != null && !preloadStarted) {
            preloadStarted = true;
            preloadService.onResult(new StateListener() {
                @Override
                public void onStateChanged(boolean load) {

                }
            });
        }
    }

    private void runLoadStates(Context context, ModuleInfo2 module) throws Exception {
        DebugLog.info(TAG, module.getName() + ":load module start,pid:" + android.os.Process.myPid());
        long startTime = System.currentTimeMillis();
        // Read before any step runs, because extractModule later creates the manifest that this
        // checks.
        firstInstall = !pathResolver.getManifestFile(module.getName(), module.getVersion()).exists();

        // Positive values are steps still to run, while STATE_DONE (0) and the negative ERROR_
        // codes end the loop. A step that makes a first call to setStateRetryable leaves the state
        // as it is, so the same case runs again on the next pass.
        while (currentState > 0) {
            switch (currentState) {
                case LoadState.STATE_DELETE_OLD:
                    deleteOldVersion(module);
                    break;
                case LoadState.STATE_PREPARE_FOLDERS:
                    prepareFolders(module);
                    break;
                case LoadState.STATE_CHECK_APK:
                    checkModuleApk(context, module);
                    break;
                case LoadState.STATE_EXTRACT:
                    extractModule(module);
                    break;
                case LoadState.STATE_LOAD_DEX:
                    loadDexClasses(context, module);
                    break;
            }
        }

        // Released on both success and error. loadDexClasses has already released it once before
        // installing the dex, and takes it again only on its reinstall path.
        moduleLock.unlock();
        long diff = System.currentTimeMillis() - startTime;
        DebugLog.info(TAG, module.getName() + ":load dex end, consume:" + diff);

        // Only a completed load sends the timing stat, together with the elapsed milliseconds and
        // firstInstall; any other end state goes to handleLoadError.
        if (currentState == LoadState.STATE_DONE) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key_jank_type", "key_mdl_dex_jank");
            params.put("key_mdl_id", module.getName());
            params.put("key_jank_interval", String.valueOf(diff));
            params.put("key_mdl_version_first", String.valueOf(firstInstall));
            ServiceManager.recordStat("ctPerf", params);
        } else {
            handleLoadError(currentState, module);
        }
    }

    /**
     * Maps the final error code to a stat and possibly an exception. Extract, folder and disk
     * errors throw DiskFullException only when ExceptionNotifier reports low memory, after the
     * one-time preload is started; otherwise they only report, and load returns normally. A failed
     * delete always throws. Manifest and copy errors, and any other value, return silently.
     */
    private void handleLoadError(int currentState, ModuleInfo2 module) throws Exception {
        // 无法加载，提前结束，抛出相应的错误
        switch (currentState) {
            case LoadState.ERROR_EXTRACT:
            case LoadState.ERROR_PREPARE_FOLDER:
            case LoadState.ERROR_DISK_FULL:
                if (ExceptionNotifier.isLowMemory()) {
                    reportPerf("key_full_disk_error", module.getName());
                    startPreload();
                    throw new DiskFullException(module,
                            "load module fail because of disk is full");
                } else {
                    reportPerf("key_unknow_error", module.getName());
                }
                break;

            case LoadState.ERROR_DELETE_FAILED:
                throw new DeleteFileException(
                        "can not delete file which has bean modified!");

            case LoadState.ERROR_MANIFEST:
            case LoadState.ERROR_COPY_APK:
            default:
                break;
        }
    }

    /**
     * Extracts the manifest and native libraries from the apk that the current flag selects, then
     * moves on to dex loading.
     */
    private void extractModule(ModuleInfo2 module) {
        String moduleName = module.getName();
        String version = module.getVersion();
        int flag = getApkFlag(moduleName, version);
        File apkFile = getApkFile(flag, moduleName, version);
        File manifestFile = pathResolver.getManifestFile(moduleName, version);
        File libsDir = pathResolver.getSoDir(moduleName, version);
        String[] abis = IntegrityChecker.supportedAbis;
        // Skipped entirely when both the manifest and the so folder already exist, for example on
        // a second load of the same version.
        if (!manifestFile.exists() || !libsDir.exists()) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkFile);
                extractManifest(zipFile, moduleName, version);
                // An empty or null supported ABI list falls back to extracting the archive's whole
                // lib folder.
                if (abis != null && abis.length > 0) {
                    extractLibsByAbi(zipFile, moduleName, version, abis);
                } else {
                    extractLibs(zipFile, moduleName, version);
                }
                zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
                reportPerf("key_extract_file_fail", moduleName);
                // Set directly rather than through setStateRetryable, so a failed extraction ends
                // the loop at once, with no retry.
                currentState = LoadState.ERROR_EXTRACT;
                return;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        setState(LoadState.STATE_LOAD_DEX);
    }

    /**
     * Uses the signature stored for the module name to spot a new version, then deletes the module
     * folder's children, keeping only the data path.
     */
    private void deleteOldVersion(ModuleInfo2 module) {
        ModulePaths paths = pathResolver;
        String moduleName = module.getName();
        File modulePath = paths.getModuleDir(moduleName);
        String moduleDataPath = paths.getDataPath(moduleName);
        ModuleSignatureStore record = new ModuleSignatureStore(module.getName());
        if (modulePath.exists()) {
            String sig = record.getSignature();
            // A missing stored signature counts as a change, so a folder left without a record is
            // cleared too.
            if (sig == null || !module.getSignature().equals(sig)) {
                // 模块版本发生了变化，则删除所有现有旧版本文件
                Log.i(TAG, "deleteOldVersion, deleting old version data");
                // The new signature is stored before the deletes run. Each delete result is only
                // logged, and the step always moves on to folder preparation.
                record.updateSignature(module.getSignature());
                File[] files = modulePath.listFiles();
                if (files != null) {
                    String path;
                    boolean ret;
                    for (File file : files) {
                        // 模块数据文件不删除
                        path = file.getPath();
                        // Compared as path strings, so the data folder is kept only if getDataPath
                        // returns the same string as the child's getPath.
                        if (!path.equals(moduleDataPath)) {
                            ret = FileUtils.delete(file);
                            Log.d(TAG, "deleteOldVersion, path = " + path + ",  ret = " + ret);
                        }
                    }
                }
            }
        } else {
            // No module folder yet, so there is nothing to delete; only the signature is recorded.
            record.updateSignature(module.getSignature());
        }

        setState(LoadState.STATE_PREPARE_FOLDERS);
    }

    /**
     * Extracts the apk's "ModuleManifest.json" entry when this version has no manifest yet; an
     * archive without that entry leaves the manifest absent.
     */
    private void extractManifest(ZipFile zipFile, String moduleName, String version) throws IOException {
        File manifestFile = pathResolver.getManifestFile(moduleName, version);
        if (!manifestFile.exists()) {
            ZipEntry entry = zipFile.getEntry("ModuleManifest.json");
            if (entry != null) {
                boolean ret = ZipHelper.extractEntry(zipFile, entry, manifestFile);
                // 如果读取失败，则删除存在损坏的文件
                if (!ret) {
                    // The partial file has to go, because extractModule and runLoadStates decide
                    // extraction and firstInstall from whether the manifest exists.
                    FileUtils.deleteFile(manifestFile);
                }
            }
        }
    }

    /**
     * Reads and validates the extracted manifest. Only an exception that escapes readModuleList or
     * validateModules counts as failure; it gets one retry and then becomes ERROR_MANIFEST. A
     * missing manifest goes straight to STATE_LOAD_DEX.
     */
    private void parseManifest(ModuleInfo2 module) {
        String moduleName = module.getName();
        String version = module.getVersion();
        File manifestFile = pathResolver.getManifestFile(moduleName, version);
        if (manifestFile.exists()) {
            try {
                ArrayList<Module> modules = readModuleList(manifestFile.getPath());
                validateModules(modules);
            } catch (Exception e) {
                e.printStackTrace();
                setStateRetryable(LoadState.ERROR_MANIFEST);
                return;
            }
        }

        setState(LoadState.STATE_LOAD_DEX);
    }

    private void validateModules(ArrayList<Module> modules) {
        if (modules != null && modules.size() > 0) {
        }
    }

    /**
     * Returns null when the file is missing or parsing throws; the stream is closed quietly either
     * way.
     */
    private ArrayList<Module> readModuleList(String path) {
        ArrayList<Module> modules = null;
        File manifestFile = new File(path);
        if (manifestFile.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(manifestFile);
                modules = new ModuleManifestParser().parseModules(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(is);
            }
        }
        return modules;
    }

    /**
     * Runs only when the so folder is missing: it creates the folder and extracts the archive's
     * whole lib folder into getSoPath.
     */
    private void extractLibs(ZipFile zipFile, String moduleName, String version) throws IOException {
        File libsDir = pathResolver.getSoDir(moduleName, version);
        if (!libsDir.exists()) {
            libsDir.mkdirs();
            ZipHelper.extractFolder(zipFile, "lib", pathResolver.getSoPath(moduleName, version));
        }
    }

    private void extractLibsByAbi(ZipFile zipFile, String moduleName, String version, String[] abis)
            throws IOException {
        File libsDir = pathResolver.getSoDir(moduleName, version);
        // Also reruns when the folder exists but is empty, or when it cannot be listed, which can
        // happen after an earlier extraction produced nothing.
        if (!libsDir.exists() || libsDir.exists() && (libsDir.list() == null || libsDir.list().length == 0)) {

            libsDir.mkdirs();
            String dest = pathResolver.getSoPath(moduleName, version);
            // 依次尝试各ABI目录，解压出文件后停止
            for (String abi : abis) {
                // ABIs are tried in the listed order, and the first that yields files wins: with
                // {"arm64-v8a", "armeabi-v7a"}, a count of 0 for lib/arm64-v8a leads to a try of
                // lib/armeabi-v7a.
                int count = ZipHelper.extractFolder(zipFile, "lib/" + abi, dest);
                if (count > 0) {
                    break;
                }
            }
        }
    }

    /**
     * Extracts the entry named by getManifestFileName from the given apk to dexFolder; nothing
     * happens when that entry is absent.
     */
    private void extractDexFile(File libModuleFile, File dexFolder) throws IOException {
        ZipFile zipFile = new ZipFile(libModuleFile);
        ZipEntry entry = zipFile.getEntry(pathResolver.getManifestFileName());
        if (entry != null) {
            File modulePath = dexFolder;
            ZipHelper.extractEntry(zipFile, entry, modulePath);
        }
    }

    /**
     * Does nothing when the copied lib apk is absent. Otherwise it makes sure the apk's parent
     * folder exists and, if this version has no manifest, extracts one from that apk into the
     * folder.
     */
    private void prepareDexFile(String name, String version) throws Exception {
        File libModuleFile = pathResolver.getLibApkFile(name, version);
        if (libModuleFile == null || !libModuleFile.exists()) {
            return;
        }

        String modulePathStr = libModuleFile.getParent();
        File dexFile = new File(modulePathStr);
        if (!dexFile.exists()) {
            dexFile.mkdirs();
        }

        File manifestFile = pathResolver.getManifestFile(name, version);
        if (!manifestFile.exists()) {
            extractDexFile(libModuleFile, dexFile);
        }
    }

    /**
     * Creates the module data, version, code cache and data folders that are missing; result turns
     * false if any mkdirs for a missing folder fails. On a first failure the state stays at
     * STATE_PREPARE_FOLDERS with retrying set, and a second failure ends the load with
     * ERROR_PREPARE_FOLDER.
     */
    private void prepareFolders(ModuleInfo2 module) {
        boolean result = true;
        String moduleName = module.getName();
        String version = module.getVersion();

        String moduleDataPath = pathResolver.getModuleDataDir(moduleName);

        File file = new File(moduleDataPath);

        // module data dir
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            result &= ret;
        }

        file = pathResolver.getModuleFile(moduleName, version);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            result &= ret;
        }

        // code cache dir
        file = pathResolver.getCodeCacheDir(moduleName, version);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            result &= ret;
        }

        // data dir
        file = pathResolver.getDataFile(moduleName);
        if (!file.exists()) {
            boolean ret = file.mkdirs();
            result &= ret;
        }

        if (result) {
            // 准备folder成功
            if (retrying) {
                // Reported only when this pass is the retry after a failed first attempt.
                reportPerf("key_prepare_folder_retry_success", moduleName);
            }
            setState(LoadState.STATE_CHECK_APK);
        } else {
            if (!retrying) {
                // The failure stat is sent on the first attempt only, so one failed pair of
                // attempts yields one report.
                reportPerf("key_prepare_folder_fail", moduleName);
            }
            setStateRetryable(LoadState.ERROR_PREPARE_FOLDER);
        }
    }

    /**
     * Makes sure the selected apk exists and passes verification before extraction; otherwise it
     * copies the apk from the lib source and leaves the state at STATE_CHECK_APK, so the next pass
     * checks the copy.
     */
    private void checkModuleApk(Context context, ModuleInfo2 module) {
        String moduleName = module.getName();
        String version = module.getVersion();
        boolean isDownloaded = module.isLoaded();
        int flag = getApkFlag(moduleName, version);
        File apkFile = getApkFile(flag, moduleName, version);
        if (apkFile.exists()) {
            // Verification runs only when PathUtils enables it and mocking is off; when it runs,
            // both the hash check and the check of the module signature as an MD5 must pass.
            if (PathUtils.isVerifyEnabled()
                    && !ServiceManager.getInstance().isMockEnabled()
                    && (!checkApkHash(apkFile.getPath()) || !checkFileMd5(apkFile, module.getSignature()))) {
                // Flag 1 means the copied apk failed, so it is deleted and copied again. Flag 0
                // means the native-lib apk failed; that file is left in place while a copy is
                // made, and installModuleApk switches the flag to 1.
                if (1 == flag) {
                    // 模块文件校验失败
                    reportPerf("key_module_apk_no_available", moduleName);
                    // 清理无效的模块文件
                    if (!apkFile.delete()) {
                        // Set directly, so the loop ends after this pass and handleLoadError
                        // throws DeleteFileException; the install call below still runs first.
                        currentState = LoadState.ERROR_DELETE_FAILED;
                        reportPerf("key_module_apk_delete_fail", moduleName);
                    } else {
                        // A first failure only marks retrying and falls through to copy again; a
                        // second failure in a row ends with ERROR_COPY_APK before any copy.
                        setStateRetryable(LoadState.ERROR_COPY_APK);
                        if (currentState < 0) {
                            return;
                        }
                    }
                } else {
                    reportPerf("lib_apk_no_available", moduleName);
                }
                // On success the state is still STATE_CHECK_APK, so the next pass verifies the new
                // copy with flag 1.
                installModuleApk(context, moduleName, version, isDownloaded);
            } else if (flag == 0 && isMtkHardware()) {
                // When isMtkHardware matches, a flag-0 apk that passed verification is still
                // replaced by a copy, and the next pass checks that copy.
                installModuleApk(context, moduleName, version, isDownloaded);
            } else {
                if (retrying) {
                    reportPerf("key_extract_module_apk_retry_success", moduleName);
                }
                setState(LoadState.STATE_EXTRACT);
            }
        } else {
            if (1 == flag) {
                // 模块文件不存在
                reportPerf("module_apk_miss", moduleName);
            }
            // A missing apk of either flag is copied from the lib source; only a missing flag-1
            // copy sends the miss stat.
            installModuleApk(context, moduleName, version, isDownloaded);
        }
    }

    /**
     * Passes only when the array from PathUtils.getFileHash equals AppRuntime.processNames element
     * by element; Arrays.equals also treats two nulls as equal.
     */
    private boolean checkApkHash(String filePath) {
        return Arrays.equals(PathUtils.getFileHash(filePath), AppRuntime.processNames);
    }

    /**
     * 安装模块
     */
    private void installModuleApk(Context ctx, String name, String version, boolean isDownloaded) {
        // On success the flag becomes 1 in memory and is persisted under MODULE_APK_DIR_KEY, so
        // later loads also read the copy. currentState is left for the calling step to rerun.
        boolean ret = copyApkFromLib(ctx, name, version, isDownloaded);
        if (ret) {
            this.apkDirFlag = 1;
            // 更新标识
            FileUtils.writeProperty(pathResolver.getPropertyFile(name, version), ModuleLoader.MODULE_APK_DIR_KEY,
                    String.valueOf(1));
        } else {
            // 从lib解压apk失败
            reportPerf("unzip_apk_from_lib_fail", name);
            // copyApkFromLib treats an existing file as a finished copy, so a partial file is
            // removed here to keep it from passing on the next try.
            File apkFile = pathResolver.getLibApkFile(name, version);
            if (apkFile.exists()) {
                apkFile.delete();
            }
            setStateRetryable(LoadState.ERROR_COPY_APK);
        }
    }

    /**
     * Compares the MD5 that ZipHelper computes, as a string, with the expected value; if hashing
     * throws, the initial value is compared instead.
     */
    private boolean checkFileMd5(File file, String md5) {
        String fileMd5 = "";
        try {
            fileMd5 = String.valueOf(ZipHelper.getFileMd5(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileMd5.equals(md5);
    }

    /**
     * Returns the first manifest parsed from the file, or null when the argument is null or when
     * parsing or indexing throws, as with an empty result array.
     */
    private ModuleInfo readModuleInfo(File manifestFile) {
        ModuleInfo manifest = null;
        if (manifestFile != null) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(manifestFile);
                ModuleManifestParser parser = new ModuleManifestParser();
                manifest = parser.parseManifest(is)[0];
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(is);
            }
        }
        return manifest;
    }

    /**
     * Installs the selected apk into the app's class loader, then its native libraries. A failure
     * with a flag-0 apk and enough memory switches to a copied apk and goes back to extraction.
     */
    private void loadDexClasses(Context context, ModuleInfo2 module) {
        Log.i(TAG, "load dex implement");
        // Released before the install; the reinstall path below takes it again before copying
        // files.
        moduleLock.unlock();
        Log.d(TAG, module.getName() + " release the module lock");

        String name = module.getName();
        String version = module.getVersion();

        int flag = getApkFlag(name, version);
        File apkFile = getApkFile(flag, name, version);
        File codeCache = pathResolver.getCodeCacheDir(name, version);

        File libsDir = pathResolver.getSoDir(name, version);

        try {
            // 加载dex
            ClassLoader moduleClassLoader = context.getClassLoader();
            ArrayList<File> dexFiles = new ArrayList<File>();
            dexFiles.add(apkFile);
            // Adds the apk to the app's own class loader, with optimized output in this version's
            // code cache folder.
            DexInstaller.install(moduleClassLoader, codeCache, dexFiles);
            if (retrying) {
                reportPerf("key_load_module_retry_success", name);
            }
            // DONE is set before the native libraries are installed, and their errors are only
            // printed, so a native-lib failure does not fail the load.
            setState(LoadState.STATE_DONE);
            try {
                IntegrityChecker.installNativeLibs(libsDir, moduleClassLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 加载dex失败
            if (flag == 0 && !ExceptionNotifier.isLowMemory()) {
                // 如果是系统安装包类型，则重新解压一次并重试加载
                try {
                    // installModuleApk below writes the copied apk and the property file, so the
                    // lock is taken first; a lock failure is only printed.
                    moduleLock.lock(true);
                } catch (Exception le) {
                    le.printStackTrace();
                }
                installModuleApk(context, name, version, module.loaded);
                // After a successful copy the flag is 1, so the module is extracted again from the
                // copy and dex loading reruns with it. After a failed copy the state stays at
                // STATE_LOAD_DEX for one more try.
                if (apkDirFlag == 1) {
                    setState(LoadState.STATE_EXTRACT);
                }
            } else {
                // Used for a flag-1 apk or under low memory: one more load attempt, then
                // ERROR_DISK_FULL, which throws only if memory is still low.
                setStateRetryable(LoadState.ERROR_DISK_FULL);
            }
        }
    }

    /**
     * Gives each failing step one rerun. The first call only sets retrying and leaves
     * currentState, so runLoadStates calls the same step again; a second call before any setState
     * stores the error code and ends the loop.
     */
    private void setStateRetryable(int afterRetryState) {
        if (retrying) {
            currentState = afterRetryState;
            retrying = false;
        } else {
            // 给一次重试机会
            retrying = true;
        }
    }

    /**
     * Used for each successful transition; clearing retrying gives a later failure in a new step
     * its own retry.
     */
    private void setState(int state) {
        currentState = state;
        retrying = false;
    }

    private void reportPerf(String key, String moduleName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_load_module_type", key);
        params.put("key_mdl_id", moduleName);
        ServiceManager.recordStat("ctPerf", params);
    }

    /**
     * 模块加载状态
     */
    public interface LoadState {
        /**
         * 完成
         */
        int STATE_DONE = 0;

        /**
         * 创建需要的目录
         */
        int STATE_PREPARE_FOLDERS = 1;

        /**
         * 确认模块文件是否复制至本地
         */
        int STATE_CHECK_APK = 2;

        /**
         * 解压
         */
        int STATE_EXTRACT = 3;

        /**
         * 解析模块清单
         */
        int STATE_IMPORT_MODULES = 4;

        /**
         * 开始加载dex
         */
        int STATE_LOAD_DEX = 5;

        /**
         * 删除老的模块版本文件
         */
        int STATE_DELETE_OLD = 7;

        /**
         * 删除文件失败
         */
        int ERROR_DELETE_FAILED = -1;

        /**
         * 磁盘空间不足
         */
        int ERROR_DISK_FULL = -2;

        /**
         * 创建目录失败
         */
        int ERROR_PREPARE_FOLDER = -3;

        /**
         * 解压so文件失败
         */
        int ERROR_EXTRACT = -4;

        /**
         * 解读模块清单失败
         */
        int ERROR_MANIFEST = -5;

        /**
         * 复制模块失败
         */
        int ERROR_COPY_APK = -6;
    }

    /**
     * Reads the apk location flag once per loader and caches it in apkDirFlag; later calls return
     * the cached value without touching the file.
     */
    public int getApkFlag(String moduleName, String version) {
        // 需要重新解压，每次加载模块必须检测
        if (apkDirFlag == -1) {
            File file = pathResolver.getPropertyFile(moduleName, version);
            // The property file is created first so that readProperty and writeProperty below have
            // a file to use; a creation failure is only printed.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String dirFlag = FileUtils.readProperty(file, ModuleLoader.MODULE_APK_DIR_KEY);
            // A missing or empty value defaults to 0 and is written back, so the next load reads 0
            // rather than defaulting again.
            if (dirFlag == null || "".equals(dirFlag)) {
                apkDirFlag = 0;
                FileUtils.writeProperty(file, ModuleLoader.MODULE_APK_DIR_KEY, String.valueOf(apkDirFlag));
            } else {
                // A non-numeric stored value makes Integer.valueOf throw NumberFormatException out
                // of the calling step.
                apkDirFlag = Integer.valueOf(dirFlag);
            }
        }
        return apkDirFlag;
    }

    /**
     * Flag 0 reads getNativeLibFile, keyed by module name only; any other value reads the
     * per-version copy from getLibApkFile.
     */
    private File getApkFile(int flag, String moduleName, String version) {
        if (flag == 0) {
            return pathResolver.getNativeLibFile(moduleName);
        }

        return pathResolver.getLibApkFile(moduleName, version);
    }

    /**
     * An existing copy counts as success and is not checked here. Otherwise the entry at
     * getAssetsLibPath is extracted from getApkDir when isDownloaded is true, or from getBaseDir
     * when it is false; a failed path lookup is reported and returns false.
     */
    private boolean copyApkFromLib(Context context, String name, String version, boolean isDownloaded) {
        boolean result;

        File moduleFile = pathResolver.getLibApkFile(name, version);
        if (!moduleFile.exists()) {
            String libModPath = pathResolver.getAssetsLibPath(name);
            File srcPath;
            try {
                srcPath = isDownloaded ? pathResolver.getApkDir() : pathResolver.getBaseDir();
            } catch (Exception e) {
                reportPerf("get_framework_apk_path_fail", name);
                return false;
            }

            result = ZipHelper.extractFile(srcPath.getAbsolutePath(), libModPath, moduleFile);
            if (result) {
                // The result of isValid is not used; only the extraction result decides success.
                fileRecorder.isValid(moduleFile.getPath());
            }
        } else {
            result = true;
        }
        return result;
    }

    // 根据硬件判断是否是联发科的手机，是否需要无条件再解一次压
    private boolean isMtkHardware() {
        // 1. 判断硬件来源是否是联发科
        String device_hardware = Build.HARDWARE;
        // Lowercasing makes the match ignore case, so a value such as "MT65xx" becomes "mt65xx"
        // and matches the plain substring test below.
        device_hardware = device_hardware.toLowerCase();
        // 如果含有mt65
        if (device_hardware.contains("mt65")) {
            return true;
        }
        return false;
    }
}
