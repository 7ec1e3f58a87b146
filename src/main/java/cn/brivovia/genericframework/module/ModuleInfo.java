/*
 * Parsed description of one module as handed to ModuleManager.loadModules; getType selects the
 * entry class, 1 for static and 2 for dynamic, and other values are skipped.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerData;
import cn.brivovia.genericframework.basic.ErrorInfo;
import cn.brivovia.genericframework.basic.NameValuePair;

public interface ModuleInfo {

	public ModuleInfo2 getModule();
	
	public String getApplication();

	public ControllerData[] getControllers();

	public ErrorInfo[] getNotifications();

	public NameValuePair[] getFragments();
	
	public int getType();
}
