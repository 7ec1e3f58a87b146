/*
 * Builds an Android Context whose resources come from a module APK file rather than from the host
 * app. getContext first makes a Resources object over an AssetManager pointed at the module APK
 * and caches it in moduleResources. It then creates a restricted context for the host's own
 * package and, by reflection, swaps in those resources and a package-info object from the host's
 * main thread, built from an ApplicationInfo rewritten to point at the module APK. createResources
 * must run before createPackageInfo, which reads moduleResources for its compatibility info.
 */
package cn.brivovia.genericframework.module;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import cn.brivovia.genericframework.exception.LoadContextException;
import cn.brivovia.genericframework.tools.ReflectUtils;

public class ModuleContextLoader2 {

	private ModuleInfo2 moduleInfo;
	/**
	 * Built once by createResources and reused by every later getContext call.
	 */
	private Resources moduleResources;
	private Context appContext;
	/**
	 * Only assigned when a package info is found, so a call that finds none returns the context
	 * from an earlier call, or null if there was none.
	 */
	private Context moduleContext;

	public ModuleContextLoader2(Application appContext, ModuleInfo2 moduleInfo) {
		this.moduleInfo = moduleInfo;
		this.appContext = appContext;
	}

	public Context getContext() throws LoadContextException {
		try {
			if (moduleResources == null) {
				createResources();
			}

			// 创建包上下文
			String packageName = appContext.getPackageName();
			// A fresh context for the host package; its resources and package info are replaced
			// below, so the module's resources are served through it.
			Context context = appContext.createPackageContext(packageName,
					Context.CONTEXT_RESTRICTED);

			// 设置package info
			Object packageInfo = createPackageInfo(packageName);
			if (packageInfo != null) {
				 // mPackageInfo is replaced before the third call, whose field path runs through
				 // mPackageInfo, so mApplication is set on the new package info.
				 ReflectUtils.setField(context, "mResources", moduleResources);
				 ReflectUtils.setField(context, "mPackageInfo", packageInfo);
				 ReflectUtils.setField(context, "mPackageInfo.mApplication", appContext);
				
				moduleContext = new ModuleContext(appContext,
						context.getResources());
			}
		} catch (Exception e) {
			// Any failure, including reflection errors and failures inside the helpers, is
			// rethrown as one exception naming the module.
			throw new LoadContextException("Could not create context from " + moduleInfo.getName(), e);
		}
		return moduleContext;
	}

	private Resources createResources() throws LoadContextException {
		if (moduleResources == null) {
			//获得Asset Manager对象
			try {
				String[] paths = new String[] { moduleInfo.getApkFile()
						.getAbsolutePath() };
				// The AssetManager is created by reflection and given the module APK as its only
				// asset path through addAssetPaths.
				AssetManager assets = AssetManager.class.newInstance();
				assets.getClass().getMethod("addAssetPaths", new Class[] { String[].class })
					.invoke(assets, new Object[] { paths });
				Resources appResources = appContext.getResources();
				// Host display metrics and configuration are reused so module resources resolve
				// for the same screen and locale as the host.
				moduleResources = new Resources(assets, appResources.getDisplayMetrics(),
						appResources.getConfiguration());
			} catch (Exception e) {
				throw new LoadContextException("Could not create resources from " + moduleInfo.getName(), e);
			}
		}

		return moduleResources;
	}

	private Object createPackageInfo(String packageName) throws LoadContextException {
		Object packageInfo = null;
		try {
			// The application's mBase is its underlying context; the main thread object is read
			// from that context.
			Context context = (Context) ReflectUtils.getField(appContext, "mBase");
			Object mainThread = ReflectUtils.getField(context, "mMainThread");
			if (mainThread != null) {
				ApplicationInfo applicationInfo = context.getPackageManager()
						.getApplicationInfo(packageName,
								PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_ACTIVITIES);
				// The module's own ApplicationInfo takes the host's uid, process name, data dir
				// and task affinity, with both source dirs set to the module APK, so the package
				// info resolves inside the host process.
				ApplicationInfo appInfo = moduleInfo.getPackageInfo(context).applicationInfo;
				appInfo.uid = applicationInfo.uid;
				appInfo.sourceDir = moduleInfo.getApkFile().getAbsolutePath();
				appInfo.publicSourceDir = appInfo.sourceDir;
				appInfo.processName = applicationInfo.processName;
				appInfo.dataDir = applicationInfo.dataDir;
				appInfo.taskAffinity = applicationInfo.taskAffinity;
				// 设置compatibility info
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					Object compatInfo = this.moduleResources.getClass()
						.getDeclaredMethod("getCompatibilityInfo").invoke(this.moduleResources);
					ClassLoader classLoader = this.getClass().getClassLoader();
					if (null != classLoader) {
						Class<?> compatClass = classLoader.loadClass("android.content.res.CompatibilityInfo");
						packageInfo = mainThread.getClass().getDeclaredMethod("getPackageInfo", 
								ApplicationInfo.class, compatClass, int.class)
								.invoke(mainThread, appInfo, compatInfo,
										Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
					}
				} else {
					packageInfo = mainThread.getClass().getDeclaredMethod("getPackageInfo",
									new Class[] { ApplicationInfo.class, int.class })
							.invoke(mainThread, appInfo,
									Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
				}
				
				// The package info loads classes with this class's loader and serves the module
				// resources.
				ReflectUtils.setField(packageInfo, "mClassLoader", getClass().getClassLoader());
				ReflectUtils.setField(packageInfo, "mResources", moduleResources);
			}
		} catch (Exception e) {
			throw new LoadContextException("Could not create application from " + moduleInfo.getName(), e);
		}
		return packageInfo;
	}
}
