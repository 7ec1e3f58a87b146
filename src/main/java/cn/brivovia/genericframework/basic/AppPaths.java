/*
 * Builds the modules directory path once, in a static initializer, from the application's private
 * data directory. It reads AppRuntime.application, so that must be set before this class is first
 * used.
 */
package cn.brivovia.genericframework.basic;

import android.content.pm.ApplicationInfo;

import java.io.File;

import cn.brivovia.genericframework.path.PathConstants;

/**
 * Wraps the paths of the App.
 * 
 */
public final class AppPaths {

	private static String dataDir;

	public static String dataPath;

	static {
		ApplicationInfo appInfo = AppRuntime.application.getApplicationInfo();
		dataDir = appInfo.dataDir;

		// The trailing separator lets callers append a file name directly, giving dataDir, then
		// modulesDirName, then a separator.
		dataPath = dataDir + File.separatorChar + PathConstants.modulesDirName + File.separatorChar;
	}
}
