/*
 * Receives a non-null update result from ModuleUpdateManager's query.
 */
package cn.brivovia.genericframework.updatecenter;

public interface QueryCallback {
	void onUpdateResult(ModuleUpdResponseData result);
}
