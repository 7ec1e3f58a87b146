/*
 * Contract between a module's component and the ModuleEntry that loads it; BaseModuleComponent
 * answers the context and path getters by forwarding them to that entry.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;

import cn.brivovia.genericframework.basic.Navigator;

public interface ModuleComponent {
	Context getContext();

	void setEnvironment(Navigator env);

	Navigator getEnvironment();

	/** 获取组件所在module的根目录路径 */
	public String getModuleRootPath();

	/** 获取组件所在module的数据（data）目录路径 */
	public String getModuleDataPath();

	/** 获取组件所在module的动态库(So)目录路径 */
	public String getModuleSoPath();

	void setModuleEntry(ModuleEntry moduleEntry);
}
