/*
 * Loads a module either from the host's own application context or from a separately loaded module
 * package, then hands out instances of its classes. doLoad first builds the module Context, then
 * instantiates the class named by the application field. It attaches that object to this entry and
 * the framework engine and calls its onCreate, all between start() and pause(). The four factory
 * methods create an object by class name through ReflectUtils and attach this entry to it, so each
 * created piece can reach this entry.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.util.Log;

import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.basic.ExceptionNotifier;
import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.ModuleComponent;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.tools.ReflectUtils;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

import java.io.File;

public class DynamicModuleEntry extends BaseModuleLoader {
	private static final String TAG = "ModuleEntryDynamic";
	
	/**
	 * Set only by doLoad, so getContext returns null until a load has run.
	 */
	private Context moduleContext;
	
	@Override
	public ModuleComponent getService(String clsPath) {
		ModuleComponent rtnValue			= null;
		
		rtnValue = (ModuleComponent) ReflectUtils.createInstance(clsPath);
		if( rtnValue != null ){
			rtnValue.setModuleEntry(this);
		}
		
		return rtnValue;
	}

	@Override
	public Object getObject(String clsPath) {
		Object rtnValue 					= null;
		
		rtnValue = ReflectUtils.createInstance(clsPath);
		if( rtnValue != null ){
			((ModuleComponent) rtnValue).setModuleEntry(this);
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
	protected synchronized boolean doLoad() {
		// Any exception during context creation or component startup ends in stop(), an error
		// report through the ExceptionNotifier service and a false return, so callers see the
		// failure as a result rather than a thrown exception.
		try{
			start();
			moduleContext 		= createContext();
			
			// The component is created once only, using the application field as its class name.
			if( application != null && component == null ){
				component 				= (BaseModuleComponent) ReflectUtils.createInstance(application);
				if( component != null ){
					component.setModuleEntry(this);
					component.setEnvironment(GenericFramework.getInstance().getEngine());
					component.onCreate();
				}
			}
			
			pause();
		}catch(Exception e){
			Log.e(TAG, "", e);
			stop();
			ServiceManager.getInstance().getService(ExceptionNotifier.class).notifyError(e);
			return false;
		}
		return true;
	}
	
	private Context createContext() throws Exception {
		Context rtnValue = null;
		ModuleInfo2 mInfo = getModule();
		// Internal modules reuse the host application context and are marked loaded right here.
		// External ones go through ModuleLoader first, whose apk flag then chooses which file
		// ModuleContextLoader reads resources from.
		if( mInfo.internal ){
			state = STATE_LOADED;
			rtnValue = context.getApplicationContext();
		}else{
			ModuleLoader mLoader 	= new ModuleLoader();
			mLoader.load(context, mInfo);
			rtnValue 				= ModuleContextLoader.createModuleContext(context, mInfo, mLoader.getApkFlag(mInfo.getName(), mInfo.getVersion()));
		}
		
		return rtnValue;
	}
	
	@Override
	public boolean needsLoad() {
		// Only the idle state asks for a load, so an entry whose state has moved on, such as an
		// internal module marked STATE_LOADED in createContext, is not loaded again.
		return state == STATE_IDLE;
	}
	
	@Override
	public boolean isInstalled() {
		return peekOperation();
	}
	
	public boolean peekOperation() {
		boolean rtnValue 		= false;
		File mFile 				= ModulePaths.getInstance().getDexFile(module.getName(), module.getVersion());
		
		// True only when the dex file path is known and that file exists.
		if( mFile != null && mFile.exists() ){
			rtnValue = true;
		}
		
		return rtnValue;
	}

	@Override
	public Context getContext() {
		return moduleContext;
	}

	/**
	 * Fixed priority 2; StaticModuleEntry returns 1.
	 */
	@Override
	public int getPriority() {
		return 2;
	}

}
