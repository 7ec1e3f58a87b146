/*
 * Fixed names and suffixes that ModulePaths joins into module file paths, plus one mutable field.
 * MANIFEST_PATH equals DOWNLOAD_DIR joined to the manifest name, and MANIFEST_NAME equals
 * MANIFEST_FILE.
 */
package cn.brivovia.genericframework.path;

import java.io.File;

public class PathConstants {
	
	public final static String  MANIFEST_PATH = "dl/modules" + File.separator + "ModuleManifest.json";
	public final static String SO_SUFFIX = ".so";
	
	public final static String APK_SUFFIX = ".apk";
	
	public final static String DEX_SUFFIX = ".dex";
	
	public static final String  MANIFEST_NAME = "ModuleManifest.json";
	
	public static final String LIB_DIR_NAME = "lib";
	
	public static final String DOWNLOAD_DIR = "dl/modules";
	
	public static final String NATIVE_LIB_DIR = "lib";
	
	public static final String FILES_DIR = "files";
	
	public static final String MANIFEST_FILE = "ModuleManifest.json";
	
	public static final String DEBUG_MODULES_DIR = "/data/local/tmp/gundam/modules/";
	
	public static final String VERSION_FILE = "version";
	
	public static final String DATA_DIR = "data";
	
	public static final String SO_DIR = "so";
	
	public static final String CODE_CACHE_DIR = "code_cache";
	
	public static final String SIGNATURE_FILE = "signature";

	public static final String LOCK_SUFFIX = ".lock";
	
	public static final String PROPERTY_FILE = "property";
	
	public static final String MOF_DIR = "mof";
	
	/**
	 * Not final: ModulePaths.init with a process name replaces it for the whole process, changing
	 * every path built from it afterwards.
	 */
	public static String modulesDirName = "modules";
}
