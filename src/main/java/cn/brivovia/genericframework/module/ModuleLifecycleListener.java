/*
 * Lifecycle callbacks from BaseModuleLoader, whose start, pause and stop set the state to ACTIVE,
 * LOADED and IDLE before calling them.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.module.request.BaseRequest;

/**
 * 模块监听器，可监听到模块的生命周期操作。
 * 回调中的BaseRequest对象为该模块此前缓存的第一个请求，没有时为null
 */
public interface ModuleLifecycleListener {

	public void onStart(ModuleInfo2 module, BaseRequest request);

	public void onPause(ModuleInfo2 module, BaseRequest request);

	public void onStop(ModuleInfo2 module, BaseRequest request);

}
