/*
 * A lazily created singleton that builds file paths for downloadable modules from the application
 * data directory and the names in PathConstants. init must run first, because every method that
 * reads the stored context (getModuleDataDir and everything built on it) fails on a null context
 * before then. Most module paths nest as dataDir/modulesDirName/name/version/..., native library
 * paths sit under dataDir/lib, and debug paths sit under a fixed absolute directory. The
 * three-argument init rewrites the shared modulesDirName, which changes every module path built
 * afterwards in the process.
 */
package cn.brivovia.genericframework.path;

import android.content.Context;

import cn.brivovia.genericframework.tools.hash.HashUtils;

import java.io.File;

public class ModulePaths {
	
	private static ModulePaths INSTANCE;
	
	private File baseDir;
	
	private File apkFile;
	
	/**
	 * Set only by init; package-private.
	 */
	Context context;
	
	/**
	 * 获取单例
	 */
	public static ModulePaths getInstance() {
		if(INSTANCE == null) {
			synchronized (ModulePaths.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if(INSTANCE == null) {
					INSTANCE = new ModulePaths();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * 初始化，设置放置插件的根目录路径
	 */
	public void init(Context context, File baseDir) {
		this.context = context;
		this.baseDir = baseDir;
		
		// 获取当前使用的APK的CodePath
		if(!context.getApplicationContext().getPackageCodePath().equals(context.getPackageCodePath())) {
			apkFile = new File(context.getApplicationContext().getPackageCodePath());
		}
	}

	public void init(Context context, File baseDir,String processName) {
		// Static field, so the new name applies to every later path from any caller. For example,
		// processName "app" gives "app_modules".
		PathConstants.modulesDirName = processName+"_modules";
		this.context = context;
		this.baseDir = baseDir;

		// 获取当前使用的APK的CodePath
		if(!context.getApplicationContext().getPackageCodePath().equals(context.getPackageCodePath())) {
			apkFile = new File(context.getApplicationContext().getPackageCodePath());
		}
	}
	
	/**
	 *获取模块APK文件的路径
	 * @param name
	 * 		模块名
	 * @return
	 * 		模块APK文件的路径
	 */
	public String getDownloadApkPath(String name) {
		// A relative path not rooted in the data dir. Name foo gives dl/modules/foo.apk when the
		// separator is '/'.
		return PathConstants.DOWNLOAD_DIR + File.separator + name + PathConstants.APK_SUFFIX;
	}
	
	/**
	 * 获取模块的数据路径
	 * @param name
	 * 		模块名
	 * @return
	 * 		模块数据路径
	 */
	public String getModuleDataDir(String name) {
		// With dataDir /data/data/pkg, the default dir name and name foo, the result is
		// /data/data/pkg/modules/foo.
		StringBuilder sb = new StringBuilder();
		sb.append(context.getApplicationInfo().dataDir);
		sb.append(File.separator);
		sb.append(PathConstants.modulesDirName);
		sb.append(File.separator);
		sb.append(name);
		
		return sb.toString();
	}
	
	
	/**
	 * Same as getModuleDataDir without the module name segment.
	 */
	public String getModulesRootDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(context.getApplicationInfo().dataDir);
		sb.append(File.separator);
		sb.append(PathConstants.modulesDirName);
		
		return sb.toString();
	}
	
	public String getDataDir(){
		return context.getApplicationInfo().dataDir;
	}
	
	/**
	 * 获取模块的数据路径
	 * @param name
	 * 		模块名
	 * @return
	 * 		模块的数据路径
	 */
	public File getModuleDir(String name) {
		return new File(getModuleDataDir(name));
	}
	
	
	
	public File getModuleFile(String name, String version) {
		// version becomes the last path segment under the module dir.
		String parent = getModuleDataDir(name);
		
		return new File(parent, version);
	}
	
	/**
	 * String form of getModuleFile: moduleDataDir/version.
	 */
	public String getModuleFilePath(String name, String version) {
		return getModuleDataDir(name) + File.separator + version;
	}
	
	public File getLibApkFile(String name, String version) {
		return new File(getLibApkPath(name, version));
	}
	
	public File getRootManifestFile() {
		return new File(getModulesRootDir(), PathConstants.MANIFEST_FILE);
	}
	
	public File getNativeLibFile(String name) {
		return new File(getNativeLibPath(name));
	}
	
	/**
	 * Builds the same file as getNativeLibFile; no module version is involved.
	 */
	public File getNativeLibFileForModule(String name) {
		return new File(getNativeLibPath(name));
	}
	
	/**
	 * LIB_DIR_NAME is used here as a filename prefix, not a directory. foo at version 1.0 gives
	 * .../modules/foo/1.0/libfoo.apk.
	 */
	public String getLibApkPath(String name, String version) {
		StringBuffer sb = new StringBuffer();
		sb.append(getModuleFilePath(name, version));
		sb.append(File.separator);
		sb.append(PathConstants.LIB_DIR_NAME);
		sb.append(name);
		sb.append(PathConstants.APK_SUFFIX);
		
		return sb.toString();
	}
	
	/**
	 * baseDir goes where a version would, so it becomes a single segment under the module dir
	 * rather than an absolute directory.
	 */
	public String getLibApkPathInDir(String name, String baseDir) {
		StringBuilder sb = new StringBuilder();
		sb.append(getModuleFilePath(name, baseDir));
		sb.append(File.separator);
		sb.append(PathConstants.LIB_DIR_NAME);
		sb.append(name);
		sb.append(PathConstants.APK_SUFFIX);
		
		return sb.toString();
	}
	
	/**
	 * Uses "lib" both as a directory and as a prefix. Name foo gives dataDir/lib/libfoo.so, with
	 * no modules dir or version.
	 */
	public String getNativeLibPath(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append(getDataDir());
		sb.append(File.separator);
		sb.append(PathConstants.LIB_DIR_NAME);
		sb.append(File.separator);
		sb.append(PathConstants.LIB_DIR_NAME);
		sb.append(name);
		sb.append(PathConstants.SO_SUFFIX);
		
		return sb.toString();
	}
	
	public String getManifestFileName() {
		return PathConstants.MANIFEST_FILE;
	}
	
	public File getManifestFile(String name, String version) {
		String parent = getModuleFilePath(name, version);
		return new File(parent, PathConstants.MANIFEST_FILE);
	}
	
	public File getBaseDir() {
		return baseDir;
	}
	
	public File getApkDir() {
		// Falls back to baseDir when init found no differing code path.
		return apkFile != null ? apkFile : baseDir;
	}
	
	/**
	 * An entry path inside an APK archive, always joined with '/'. Name foo gives
	 * lib/armeabi-v7a/libfoo.so.
	 */
	public String getArmeabiLibPath(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("lib/armeabi-v7a/");
		sb.append(PathConstants.LIB_DIR_NAME);
		sb.append(name);
		sb.append(PathConstants.SO_SUFFIX);
		
		return sb.toString();
	}
	
	public File getCodeCacheDir(String name, String version) {
		String parent = getModuleFilePath(name, version);
		return new File(parent, PathConstants.CODE_CACHE_DIR);
	}
	
	/**
	 * An archive entry path like the one above. Name foo gives assets/lib/armeabi/libfoo.so.
	 */
	public String getAssetsLibPath(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("assets/lib/armeabi/");
		sb.append(PathConstants.LIB_DIR_NAME);
		sb.append(name);
		sb.append(PathConstants.SO_SUFFIX);
		
		return sb.toString();
	}
	
	public File getDexFile(String name, String version) {
		String parent = getModuleFilePath(name, version);
		// Gives version/code_cache/libfoo.dex under the module dir.
		String filename = new StringBuffer().append(PathConstants.CODE_CACHE_DIR).append(File.separator).append(PathConstants.LIB_DIR_NAME).append(name).append(PathConstants.DEX_SUFFIX).toString();
		
		return new File(parent, filename );
	}
	
	/**
	 * An absolute path under DEBUG_MODULES_DIR that does not depend on init. Name foo gives
	 * DEBUG_MODULES_DIR + foo/libfoo.so.
	 */
	public File getDebugLibFile(String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(PathConstants.DEBUG_MODULES_DIR);
		sb.append(name);
		sb.append(File.separator);
		sb.append(PathConstants.LIB_DIR_NAME);
		sb.append(name);
		sb.append(PathConstants.SO_SUFFIX);
		
		return new File(sb.toString());
	}
	
	public File getMofDir(String name, String version) {
		String parent = getModuleFilePath(name, version);
		// Resolves to code_cache/mof under the version directory.
		String filename = new StringBuffer().append(PathConstants.CODE_CACHE_DIR).append(File.separator).append(PathConstants.MOF_DIR).toString();
		
		return new File(parent, filename);
	}
	
	public File getDebugManifestFile(String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(PathConstants.DEBUG_MODULES_DIR);
		sb.append(name);
		sb.append(File.separator);
		sb.append(PathConstants.MANIFEST_FILE);
		
		return new File(sb.toString());
	}
	
	public File getSoDir(String name, String version) {
		String parent = getModuleFilePath(name, version);
		
		return new File(parent, PathConstants.SO_DIR);
	}
	
	/**
	 * 获取数据文件
	 */
	public File getDataFile(String name) {
		// Unlike most helpers here, this path has no version segment: modules/name/data.
		String parent = getModuleDataDir(name);
		
		return new File(parent, PathConstants.DATA_DIR);
	}
	
	public String getSoPath(String name, String version) {
		return getModuleFilePath(name, version) + File.separator + PathConstants.SO_DIR;
	}
	
	public String getDataPath(String name) {
		return getModuleDataDir(name) + File.separator + PathConstants.DATA_DIR;
	}
	
	public File getPropertyFile(String name, String version) {
		StringBuffer sb = new StringBuffer();
		sb.append(getModuleFilePath(name, version));
		sb.append(File.separator);
		sb.append(PathConstants.PROPERTY_FILE);
		
		return new File(sb.toString());
	}
	
	/**
	 * The signature lives in the per-module data dir, for example .../modules/foo/data/signature.
	 */
	public String getSignaturePath(String name) {
		return getDataPath(name) + File.separator + PathConstants.SIGNATURE_FILE;
	}
	
	public File getSignatureFile(String name) {
		return new File(getSignaturePath(name));
	}
	
	public String getLockFilePath(Context context, String lockName) {
		// Uses the context passed in, not the one stored by init, so it works before init. The
		// lock name is hashed to form the file name.
		return context.getFilesDir() + File.separator + HashUtils.hash(lockName) + PathConstants.LOCK_SUFFIX;
	}
}
