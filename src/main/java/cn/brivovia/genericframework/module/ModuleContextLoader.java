/*
 * Builds a Context over a module package's resources. createModuleContext picks the package file
 * from the apk flag. createResources then obtains an AssetManager, adds that file to it and wraps
 * it in Resources with the host's display metrics and configuration. The result is wrapped in
 * ModuleContext, and the time taken is reported as a stat through ServiceManager.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.basic.ExceptionNotifier;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.exception.DiskFullException;
import cn.brivovia.genericframework.exception.LoadContextException;
import cn.brivovia.genericframework.tools.ReflectUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ModuleContextLoader {
	private static final String TAG = "ModuleContextLoader";

	private static AssetManager createAssetManager(Context context) throws LoadContextException, DiskFullException {
		AssetManager assets = null;
		// From Lollipop on, the host's own AssetManager object is returned, so adding the module
		// path changes the host's assets as well. Earlier versions get a new AssetManager seeded
		// with the host package path, so host resources stay reachable alongside the module's.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    assets = context.getAssets();
		} else {
			try {
				assets = AssetManager.class.newInstance();
				String packageResourcePath = context.getPackageResourcePath();
				addAssetPath(assets, packageResourcePath);
			} catch (DiskFullException e) {
				throw e;
			} catch (Exception e) {
				throw new LoadContextException(e);
			}
		}
		return assets;
	}

	private static Resources createResources(Context context, String apkPath)
			throws LoadContextException, DiskFullException {
		final Resources selfResources = context.getResources();
		Resources resources = null;

		try {
			final AssetManager assets = createAssetManager(context);
			addAssetPath(assets, apkPath);
			resources = new Resources(assets, selfResources.getDisplayMetrics(), selfResources.getConfiguration());
		} catch (DiskFullException e) {
			throw e;
		} catch (Exception e) {
			throw new LoadContextException(e);
		}

		return resources;
	}

	private static void addAssetPath(AssetManager assetManager, String path) throws Exception {
		final Method method = ReflectUtils.findMethod(AssetManager.class, "addAssetPath", new Class[]{String.class});
		method.setAccessible(true);
		int result = (Integer) method.invoke(assetManager, path);
		// addAssetPath returns a cookie; 0 or less means the path was not added.
		// ExceptionNotifier.isLowMemory then decides whether this is reported as a
		// DiskFullException or a LoadContextException.
		if (result <= 0) {
			if (ExceptionNotifier.isLowMemory()) {
				throw new DiskFullException("Failed to add asset path:" + path + ", result:" + result
						+ ", disk is full!");
			} else {
				throw new LoadContextException("Failed to add asset path:" + path + ", result:" + result);
			}
		}
	}


	public static Context createModuleContext(Context context, ModuleInfo2 moduleInfo, int apkFlag) throws LoadContextException, DiskFullException {
		long start = System.currentTimeMillis();
		
		final String name = moduleInfo.getName();
		final String version = moduleInfo.getVersion();

		File apkFile = null;
		// Flag 0 selects the native library file by name only; any other flag selects the lib apk
		// for the given name and version.
		if (apkFlag == 0) {
			apkFile = ModulePaths.getInstance().getNativeLibFile(name);
		}else {
			apkFile = ModulePaths.getInstance().getLibApkFile(name, version);
		}

		Resources resources = createResources(context, apkFile.getAbsolutePath());
		if (resources == null) {
			throw new LoadContextException("Could not generate Resources from " + apkFile);
		}

		Context moduleContext = new ModuleContext(context, resources);
		
		long end = System.currentTimeMillis();
		
		HashMap<String, String> jankParams = new HashMap<String, String>();
		jankParams.put("key_jank_type", "key_mdl_res_jank");
		jankParams.put("key_mdl_id", name);
		// Elapsed milliseconds as text, for example start 1000 and end 1045 give "45".
		jankParams.put("key_jank_interval", String.valueOf(end - start));
		
		ServiceManager.getInstance().recordStat("ctPerf", jankParams);
		
		return moduleContext;
	}

}
