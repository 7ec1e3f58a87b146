/*
 * Installs a debug build of a module. It takes the module file and manifest from the debug
 * location, copies the file into a fresh version directory, pre-optimises its dex and writes a
 * property file. It then replaces the module's entry in the root manifest list, stores the new
 * signature and rewrites the root manifest as JSON. A failure at any step throws inside execute,
 * after errorMsg has been set where possible; result stays false, cleanupVersion removes that
 * version's files, and the outcome is then sent through the framework engine as
 * "fr_msg_flashbuild_complete".
 */
package cn.brivovia.genericframework.module.flashbuild;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.module.Module;
import cn.brivovia.genericframework.module.ModuleConfig;
import cn.brivovia.genericframework.module.ModuleManifestParser;
import cn.brivovia.genericframework.module.ModuleSignatureStore;
import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.tools.DebugLog;
import cn.brivovia.genericframework.tools.FileUtils;

import com.alibaba.fastjson.JSON;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FlashbuildTask {

	private static final String TAG = "Flashbuild";

	private Context context = null;
	private String moduleId = null;

	public FlashbuildTask(Context context, String moduleId) {
		this.context = context;
		this.moduleId = moduleId;
	}

	public void execute() {
		String errorMsg = null;
		String version = null;
		String name = null;
		boolean result = false;
		// With a null or empty module ID nothing is done and no completion message is sent.
		if (!TextUtils.isEmpty(moduleId)) {
			try {
				// 1.新的资源
				File apkFile = ModulePaths.getInstance().getDebugLibFile(moduleId);
				if (!apkFile.exists()) {
					errorMsg = "Flashbuild module APK is null ,module id is " + moduleId;
					// The exception carries no message; the errorMsg set just before is what gets
					// reported.
					throw new IllegalStateException();
				}

				// 2.新的配置文件
				Module moduleManifest = readModuleManifest();
				if (moduleManifest == null) {
					errorMsg = "Flashbuild moduleManifest is null ,module id is " + moduleId;
					throw new IllegalStateException();
				}
				name = moduleManifest.getId();
				version = moduleManifest.getVersion();

				// The version directory is cleared and checked again, because a failed delete
				// leaves it in place.
				File moduleFile = ModulePaths.getInstance().getModuleFile(moduleId, moduleManifest.getVersion());
				if (moduleFile.exists()) {
					// 清除以前的目录
					FileUtils.delete(moduleFile);
				}
				if (moduleFile.exists()) {
					errorMsg = "Flashbuild delete old version data error, module id is " + moduleId;
					throw new IllegalStateException();
				}

				if (!moduleFile.mkdirs()) {
					errorMsg = "Flashbuild make version dir error, module id is " + moduleId;
					throw new IllegalStateException();
				}
				// The copy is renamed by replacing ".so" with ".apk", so "x.so" becomes "x.apk";
				// the next check expects that name to match getLibApkFile.
				FileUtils.copyFile(apkFile, moduleFile, apkFile.getName().replace(".so", ".apk"));

				// No errorMsg is set here, so the catch block builds a generic message that
				// includes the exception.
				if (!ModulePaths.getInstance().getLibApkFile(moduleId, moduleManifest.getVersion()).exists()) {
					throw new IllegalStateException();
				}

				if (!makeOdex(ModulePaths.getInstance().getLibApkFile(moduleId, moduleManifest.getVersion()), moduleManifest.getVersion())) {
					errorMsg = "Flashbuild makeODEX is failed ,module id is " + moduleId;
					throw new IllegalStateException();
				}

				// 4.记录版本信息
				File propFile = ModulePaths.getInstance().getPropertyFile(moduleId, moduleManifest.getVersion());
				if (!propFile.exists()) {
					try {
						propFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The property module_apk_dir is always written as "1".
				String value = String.valueOf(1);
				FileUtils.writeProperty(propFile, "module_apk_dir", value);

				// 5. 更新主配置中的模块信息
				ArrayList<Module> mainModuleList = loadModuleList();
				if (mainModuleList == null) {
					errorMsg = "Flashbuild MainModuleManifest is null";
					throw new IllegalStateException();
				}
				// If no entry matches, index ends equal to the list size and the task fails; an
				// empty list fails the same way.
				int index = 0;
				for (; index < mainModuleList.size(); index++) {
					Module module = mainModuleList.get(index);
					if (moduleManifest.getId().equals(module.getId())) {
						// The entry is replaced in place, so the module keeps its position in the
						// root list.
						mainModuleList.set(index, moduleManifest);
						break;
					}
				}
				if (index == mainModuleList.size()) {
					errorMsg = "Flashbuild: can't find target module,module id is " + moduleId;
					throw new IllegalStateException();
				}

				// 更新签名
				String signature = moduleManifest.getSignature();
				// The signature is stored before the root manifest is written, and cleanupVersion
				// does not touch the signature file.
				ModuleSignatureStore sm = new ModuleSignatureStore(moduleManifest.getId());
				sm.updateSignature(signature);

				ModuleConfig moduleConfig = new ModuleConfig();
				moduleConfig.setModules(mainModuleList);
				byte[] buff = JSON.toJSONBytes(moduleConfig);
				// result is whatever writeBytes returns; false also triggers cleanup below.
				result = FileUtils.writeBytes(ModulePaths.getInstance().getRootManifestFile().getPath(), buff);

			} catch (Exception e) {
				// 失败时result保持false，下面统一清理并通知
				e.printStackTrace();
				// An errorMsg set before the throw is kept, so only unexpected exceptions get this
				// generic text.
				if (errorMsg == null) {
					errorMsg = "Flashbuild failed ,module id is " + moduleId + " : " + e;
				}
			}

			if (!result) {
				// version is still null if the failure came before the manifest was read, and
				// cleanupVersion then skips all deletion.
				cleanupVersion(version);
			}

			// 发送结果
			Bundle bundle = new Bundle();
			bundle.putBoolean("fr_msg_key_flash_build_result", result);
			bundle.putString("fr_msg_key_flash_build_error_msg", errorMsg);
			bundle.putString("fr_msg_key_flash_build_module", name);
			GenericFramework.getInstance().getEngine().openByName("fr_msg_flashbuild_complete", bundle);
		}
	}

	/**
	 * Removes the version's APK, code cache directory and property file, but not the version
	 * directory itself.
	 */
	private void cleanupVersion(String version) {
		if (!TextUtils.isEmpty(version)) {
			File file = null;
			file = ModulePaths.getInstance().getLibApkFile(moduleId, version);
			if (file.exists()) {
				file.delete();
			}

			file = ModulePaths.getInstance().getCodeCacheDir(moduleId, version);
			if (file.exists()) {
				FileUtils.delete(file);
			}

			file = ModulePaths.getInstance().getPropertyFile(moduleId, version);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 获取Module列表。
	 * 
	 */
	private ArrayList<Module> loadModuleList() {
		DebugLog.debug(TAG, "parserMainModuleManifest");
		ArrayList<Module> list = null;

		// Returns null when the file is missing or parsing throws, and execute treats that null as
		// failure.
		File file = ModulePaths.getInstance().getRootManifestFile();
		if (file != null && file.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				list = new ModuleManifestParser().parseModules(in);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return list;
	}

	/**
	 * 从模块中读取配置文件
	 * 
	 * @return 配置中的第一个Module，读取不到时为null
	 */
	private Module readModuleManifest() {
		Module manifest = null;
		File file = ModulePaths.getInstance().getDebugManifestFile(moduleId);
		if (file != null && file.exists()) {
			String content = FileUtils.readText(file);
			ModuleConfig config = JSON.parseObject(content, ModuleConfig.class);
			if (config != null) {
				// Only the first module is used; an empty or null module list throws here and the
				// throw is caught in execute.
				manifest = config.getModules().get(0);
			}
		}
		return manifest;
	}

	/**
	 * 预先进行dexopt
	 */
	private boolean makeOdex(File targetFile, String version) {
		boolean bRes = false;
		File dexCacheFolder = ModulePaths.getInstance().getCodeCacheDir(moduleId, version);
		if (!dexCacheFolder.exists()) {
			dexCacheFolder.mkdir();
		}
		File dexFile = ModulePaths.getInstance().getDexFile(moduleId, version);
		if (targetFile.exists()) {
			try {
				// loadDex writes its optimised output to the dexFile path; success is judged only
				// by whether that file exists afterwards.
				DexFile.loadDex(targetFile.getAbsolutePath(), dexFile.getAbsolutePath(), 0);
				if (dexFile.exists()) {
					bRes = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bRes;
	}

}
