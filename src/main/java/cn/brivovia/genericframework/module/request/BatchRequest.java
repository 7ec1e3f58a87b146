/*
 * Groups several module IDs, each with its own extras and code, into one asynchronous request
 * identified by a hash of the ID list.
 */
package cn.brivovia.genericframework.module.request;

import android.os.Bundle;

import java.util.Arrays;

public class BatchRequest extends BaseRequest {

	public String[] moduleIds;
	public Bundle[] extras;
	public int[] codes;
	
	public BatchRequest(String[] moduleIds, Bundle[] extras, int[] codes) {
		this.moduleIds = moduleIds;
		this.extras = extras;
		this.codes = codes;
		setAsync(true);
	}

	// 使用ModuleId数组的字符串形式的hash值作为请求ID。
	@Override
	public int getRequestCode() {
		// Arrays.toString gives text such as "[a, b]", so the same IDs in the same order give the
		// same code, while another order gives a different one.
		return hashRequestCode(Arrays.toString(moduleIds));
	}
	

}
