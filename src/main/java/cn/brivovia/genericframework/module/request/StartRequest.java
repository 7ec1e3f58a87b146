/*
 * Asynchronous request to start a module with extras and a result listener. Its code is a hash of
 * the module ID, matching what ModuleRequest and LookupRequest give for the same ID.
 */
package cn.brivovia.genericframework.module.request;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * START请求。
 *
 */
public class StartRequest extends BaseRequest {

	public String moduleId;
	public Bundle extras;
	public IResultListener listener;

	public StartRequest(String moduleId, Bundle extras, IResultListener listener) {
		setAsync(true);
		this.moduleId = moduleId;
		this.extras = extras;
		this.listener = listener;
	}

	// 使用ModuleId的hash值作为请求ID。
	@Override
	public int getRequestCode() {
		return hashRequestCode(moduleId);
	}

}
