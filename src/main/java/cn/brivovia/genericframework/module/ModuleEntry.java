/*
 * Contract that ModuleManager uses for each registered module: context, ModuleInfo2 and
 * application are set first, then load or loadSync is called, and requests queued in the meantime
 * run through flushOperations once loading succeeds. BaseModuleLoader implements the queue, the
 * state and the paths.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;

import cn.brivovia.genericframework.basic.ModuleService;
import cn.brivovia.genericframework.module.request.BaseRequest;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

/**
 * 通用模块自适应入口类
 */
public interface ModuleEntry {
	
	public void setContext(Context ctx);
	
	public void setModule(ModuleInfo2 module);
	
	public void setApplication(String application);

	/** 加载模块 */
	public void load();
	
	/** 加载并获取同步加载的结果 */
	public boolean loadSync();
	
	/** 判断此模块的组件是否要求加载 */
	public boolean needsLoad();
	
	/**
	 * 添加等待该模块加载的请求。
	 * 在模块加载成功后请求才会被执行。
	 */
	public void addOperation(BaseRequest op);
	
	/**
	 * Runs the queued requests in order and empties the queue; ModuleManager calls it on the main
	 * thread after an asynchronous load succeeds.
	 */
	public void flushOperations();
	
	/**
	 * 添加附加的生命周期回调接口，使用者将接收到该模块全生命周期的回调
	 */
	public void addListener(ModuleLifecycleListener listener);
	
	public ModuleService getService(String componentName);
	
	public BaseFragment getFragment(String name);
	
	public BaseDialogFragment getDialogFragment(String name);
	
	public Object getObject(String className);
	
	/** 获取模块的根目录 */
	public String getRootPath();
	
	/** 获取模块的数据(data)目录 */
	public String getDataPath();
	
	/** 获取模块的动态库(so)目录 */
	public String getSoPath();
	
	/** 获取模块的上下文 */
	public Context getContext();
	
	public int getPriority();

	/** 判断模块是否被加载 */
	public boolean isLoaded();
	
	/** 判断模块是否已安装 */
	public boolean isInstalled();

	/**
	 * In BaseModuleLoader this is one of STATE_IDLE, STATE_ACTIVE or STATE_LOADED.
	 */
	public int getState();
	
	/** 获取模块详细信息 */
	public ModuleInfo2 getModule();

	public void destroy();

}
