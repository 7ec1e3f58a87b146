/*
 * Entry for modules whose classes are reached directly in the running application. It reports
 * itself as always loaded, never needing a load and not installed, and its doLoad does nothing but
 * return true. Its factory methods build objects by class name, and getContext returns the host
 * context.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.ModuleComponent;
import cn.brivovia.genericframework.tools.ReflectUtils;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

class StaticModuleEntry extends BaseModuleLoader {

	@Override
	public ModuleComponent getService(String clsPath) {
		ModuleComponent rtnValue 		= null;
		
		if( !TextUtils.isEmpty(clsPath) ){
			getContext();
			// Any failure, including an unknown class or a missing no-argument constructor, is
			// printed and yields null. A class that does not implement ModuleComponent also yields
			// null.
			try {
				Class<?> clazz = Class.forName(clsPath);
				if( clazz != null ){
					Object obj = clazz.getDeclaredConstructor().newInstance();
					if( obj instanceof ModuleComponent ){
						rtnValue = (ModuleComponent) obj;
						rtnValue.setModuleEntry(this);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtnValue;
	}

	@Override
	public Object getObject(String clsPath) {
		Object rtnValue					= null;
		if( !TextUtils.isEmpty(clsPath) ){
			getContext();
			try {
				Class<?> clazz = Class.forName(clsPath);
				if( clazz != null ){
					// Unlike getService, the object gets no module entry attached and may be of
					// any type.
					rtnValue = clazz.getDeclaredConstructor().newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtnValue;
	}

	@Override
	public BaseFragment getFragment(String clsPath) {
		BaseFragment rtnValue 				= null;
		
		rtnValue = (BaseFragment) ReflectUtils.createInstance(clsPath);
		if( rtnValue != null ){
			rtnValue.setModuleEntry(this);
		}
		
		return rtnValue;
	}

	@Override
	public BaseDialogFragment getDialogFragment(String clsPath) {
		BaseDialogFragment rtnValue 		= null;
		
		rtnValue = (BaseDialogFragment) ReflectUtils.createInstance(clsPath);
		if( rtnValue != null ){
			rtnValue.setModuleEntry(this);
		}
		
		return rtnValue;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public int getPriority() {
		// Fixed priority 1, against 2 for DynamicModuleEntry.
		return 1;
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public boolean isInstalled() {
		return false;
	}
	
	@Override
	protected boolean doLoad() {
		return true;
	}

	@Override
	public boolean needsLoad() {
		return false;
	}

}
