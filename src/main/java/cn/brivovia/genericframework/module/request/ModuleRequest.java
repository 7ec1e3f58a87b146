/*
 * Describes a request to run a module in one of two forms, chosen by the constructor:
 * TYPE_LISTENER carries a listener and priority, and TYPE_SIMPLE carries a timeout. Both forms are
 * asynchronous and keyed by a hash of the module ID, so any requests for the same module share one
 * code.
 */
package cn.brivovia.genericframework.module.request;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * Module请求。
 * 
 */
public class ModuleRequest extends BaseRequest {

	public String moduleId;
	public Bundle extras;// 参数
	public IResultListener listener;// [TYPE_LISTENER]处理监听事件及结果
	public int priority;// [TYPE_LISTENER]优先级
	public boolean keepAlive;// [TYPE_SIMPLE/TYPE_LISTENER] 保持Module运行
	public int timeout;// [TYPE_SIMPLE]超时时间

	/**
	 * 请求的类型。
	 */
	public int type = 0;

	/**
	 * 简单请求：不需要任何监听。
	 */
	public final static int TYPE_SIMPLE = 1;

	/**
	 * 带监听的请求。
	 */
	public final static int TYPE_LISTENER = 2;

	/**
	 * 带监听的请求。
	 */
	public ModuleRequest(String moduleId, Bundle extras, IResultListener listener, boolean keepAlive, int priority) {
		type = TYPE_LISTENER;
		setAsync(true);

		this.moduleId = moduleId;
		this.extras = extras;
		this.listener = listener;
		this.keepAlive = keepAlive;
		this.priority = priority;
	}

	/**
	 * 简单请求。
	 */
	public ModuleRequest(String moduleId, Bundle extras, boolean keepAlive, int timeout) {
		// listener stays null and priority 0 here, while timeout stays 0 in the listener form.
		type = TYPE_SIMPLE;
		setAsync(true);

		this.moduleId = moduleId;
		this.extras = extras;
		this.keepAlive = keepAlive;
		this.timeout = timeout;
	}

	// 使用ModuleId的hash值作为请求ID。
	@Override
	public int getRequestCode() {
		return hashRequestCode(moduleId);
	}

}
