/*
 * Builds and registers one ModuleEntry per parsed module and drives asynchronous loading.
 * loadModules creates the entries and registers each module's controllers and fragments under its
 * name. A dynamic entry's load later posts MSG_LOAD_MODULE to the main-looper handler, which runs
 * doLoad on a single worker thread and, on success, posts MSG_MODULES_READY back so the queued
 * requests are flushed on the main thread. setEnvironment and setFragmentHost must be called
 * before loadModules.
 */
package cn.brivovia.genericframework.module;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.ControllerData;
import cn.brivovia.genericframework.basic.ControllerManager;
import cn.brivovia.genericframework.basic.NameValuePair;
import cn.brivovia.genericframework.tools.DebugLog;
import cn.brivovia.genericframework.ui.FragmentLauncher;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 通用模块自适应管理类
 */
public class ModuleManager {

	public static final int MSG_LOAD_MODULE = 1001;
	public static final int MSG_MODULES_READY = 1002;
	
	private ModuleLifecycleListener listener;
	private ControllerManager environment = null;
	private FragmentLauncher fragmentHost = null;
	private HashMap<String, ModuleEntry> modules = new HashMap<String, ModuleEntry>(2);
	private ModuleEntry defaultLoader = null;
	
	private Handler handler = null;
	/**
	 * A single thread, so module loads run one at a time in the order they were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private void initHandler() {
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LOAD_MODULE: {
					final ModuleInfo2 module = (ModuleInfo2) msg.obj;
					final BaseModuleLoader loader = (BaseModuleLoader) getModule(module.getName());
					DebugLog.info("ModuleLoader", "submit load task:" + module.getName());
					executor.submit(new Runnable() {
						@Override
						public void run() {
							// On failure nothing is posted, so the loader's queued requests remain
							// queued.
							if (loader.doLoad()) {
								Message readyMsg = Message.obtain();
								readyMsg.what = MSG_MODULES_READY;
								readyMsg.obj = loader;
								handler.sendMessage(readyMsg);
							}
						}
					});
					break;
				}
				case MSG_MODULES_READY:
					final BaseModuleLoader loader = (BaseModuleLoader) msg.obj;
					loader.flushOperations();
					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well; the base
				// Handler's version does nothing.
				return false;
			}
		});
	}

	public void setListener(ModuleLifecycleListener listener) {
		this.listener = listener;
	}

	public void setEnvironment(ControllerManager environment) {
		this.environment = environment;
	}

	public void setFragmentHost(FragmentLauncher fragmentHost) {
		this.fragmentHost = fragmentHost;
	}

	/** 加载模块 */
	public boolean loadModules(ModuleInfo[] modules) {
		boolean flag = false;
		if (modules != null && modules.length != 0) {
			initHandler();
			// True for any non-empty array, even when every type is unrecognised and nothing gets
			// registered.
			flag = true;
			for (int i = 0; i < modules.length; i++) {
				ModuleInfo moduleInfo = modules[i];
				BaseModuleLoader mModuleEntry = null;
				switch (moduleInfo.getType()) {
				case 1:
					mModuleEntry = new StaticModuleEntry();
					// The first type-1 entry becomes the default that getDefaultModule returns.
					if (defaultLoader == null) {
						defaultLoader = mModuleEntry;
					}
					break;
				case 2:
					mModuleEntry = new DynamicModuleEntry();
					mModuleEntry.setHandler(handler);
					mModuleEntry.addListener(listener);
					break;
				default:
					break;
				}
				if (mModuleEntry != null) {
					mModuleEntry.setContext(environment.getHost().getContext());
					mModuleEntry.setApplication(moduleInfo.getApplication());
					mModuleEntry.setModule(moduleInfo.getModule());
					
					// Keyed by module name; a repeated name replaces the earlier entry in the map.
					this.modules.put(moduleInfo.getModule().getName(), mModuleEntry);
					ControllerData[] controllers = moduleInfo.getControllers();
					environment.registerControllers(moduleInfo.getModule().getName(), controllers);

					NameValuePair[] fragments = moduleInfo.getFragments();
					fragmentHost.registerFragments(moduleInfo.getModule().getName(), fragments);

					// Each call builds a new Handler and replaces the field; entries created
					// earlier keep the handler they were given.
					initHandler();
				}
			}
		}
		return flag;
	}

	/** 按 moduleName 获取模块入口 */
	public ModuleEntry getModule(String moduleName) {
		return (TextUtils.isEmpty(moduleName)) ? null : modules
				.get(moduleName);
	}

	/** 获取默认的模块入口 */
	public ModuleEntry getDefaultModule() {
		if (defaultLoader == null) {
			// Created lazily when no type-1 module was loaded; it is not added to the map.
			defaultLoader = new StaticModuleEntry();
		}
		return defaultLoader;
	}

	/** 关闭所有的 module */
	public void unloadAll() {
		for (ModuleEntry info : modules.values()) {
			if (info != null) {
				info.destroy();
			}
		}
		modules.clear();
	}
	
	/** 是否有模块正在加载 */
	public boolean isAnyLoading() {
		for (ModuleEntry entry : modules.values()) {
			// STATE_ACTIVE is set when a load starts, so this is true while any load is pending or
			// running.
			if (entry.getState() == BaseModuleLoader.STATE_ACTIVE) {
				return true;
			}
		}
		return false;
	}
}
