/*
 * Holds a module ID and the fragment callback that receives the lookup result. Its request code is
 * a hash of the module ID, and it stays synchronous because its constructor never changes the
 * default.
 */
package cn.brivovia.genericframework.module.request;

import cn.brivovia.genericframework.basic.IFragmentCallback;

/**
 * 查询请求。
 */
public class LookupRequest extends BaseRequest {

	private String moduleId;
	
	private IFragmentCallback callback = null;
	
	public LookupRequest(String moduleId, IFragmentCallback callback) {
		// moduleId must be non-null, since getRequestCode hashes its bytes.
		this.moduleId = moduleId;
		this.callback = callback;
	}
	
	@Override
	public int getRequestCode() {
		// 使用ModuleId的hash值作为请求ID。
		return hashRequestCode(moduleId);
	}
	
	/**
	 * 获取Module Id
	 * @return Module Id
	 */
	public String getModuleId() {
		return moduleId;
	}
	
	/**
	 * 获取查询结果回调
	 * @return 查询结果回调
	 */
	public IFragmentCallback getCallback() {
		return callback;
	}

}
