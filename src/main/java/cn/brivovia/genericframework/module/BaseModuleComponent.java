/*
 * Base for a module's component: it keeps the ModuleEntry that loaded it and a Navigator, and
 * forwards context and path queries to that entry. setModuleEntry must be called before those
 * queries, or each one throws a RuntimeException naming the concrete subclass.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;

import cn.brivovia.genericframework.basic.Navigator;

public class BaseModuleComponent implements ModuleComponent {

	private ModuleEntry mModuleEntry;// 模块入口类
	private Navigator mEnv;

	@Override
	public void setModuleEntry(ModuleEntry moduleEntry) {
		mModuleEntry = moduleEntry;
	}

	public BaseModuleComponent() {
	}

	public void onCreate() {
	}

	/**
	 * Empty hook; BaseModuleLoader.destroy calls it when the loader holds a component.
	 */
	public void onDestroy() {
	}

	@Override
	public Context getContext() {
		checkModuleEntry();
		return mModuleEntry.getContext();
	}

	@Override
	public void setEnvironment(Navigator env) {
		mEnv = env;
	}

	@Override
	public Navigator getEnvironment() {
		return mEnv;
	}

	@Override
	public String getModuleRootPath() {
		checkModuleEntry();
		return mModuleEntry.getRootPath();
	}

	@Override
	public String getModuleDataPath() {
		checkModuleEntry();
		return mModuleEntry.getDataPath();
	}

	@Override
	public String getModuleSoPath() {
		checkModuleEntry();
		return mModuleEntry.getSoPath();
	}
	
	public String getModuleID(){
		checkModuleEntry();
		// The ModuleInfo2 name, which the manifest parser fills from the module's id.
		return mModuleEntry.getModule().getName();
	}

	private void checkModuleEntry() {
		if (mModuleEntry == null) {
			throw new RuntimeException(String.format(
					"mModuleEntry is null, className = %s", getClass()
							.getName()));
		}
	}
}
