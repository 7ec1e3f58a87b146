/*
 * Runs module update checks. An externally set ModuleUpdateRequest does the network work, and
 * updaters registered by module id receive the results. A query uploads the module list, and asks
 * for the update result only when the upload returns code 2000000. Both steps run on an AsyncTask
 * background thread. The result is delivered in onPostExecute to the QueryCallback, or, when there
 * is none, to the updater registered under the result's module id. The querying flag lets only one
 * query run at a time, and a start made while one runs is dropped. Nothing here resets cancelled,
 * so after cancel every later query skips both steps.
 */
package cn.brivovia.genericframework.updatecenter;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ModuleUpdateManager {

	private static ModuleUpdateManager instance;
	private AtomicBoolean cancelled = new AtomicBoolean(false);
	private AtomicBoolean querying = new AtomicBoolean(false); // querying状态同一时间只能有一个任务执行

	private ModuleUpdateRequest request;
	/**
	 * Keyed by module id, so a second updater with the same id replaces the first.
	 */
	private HashMap<String, BaseModuleUpdater> handlers = new HashMap<String, BaseModuleUpdater>();


	public static ModuleUpdateManager getInstance() {
		if (instance == null) {
			instance = new ModuleUpdateManager();
		}
		return instance;
	}

	public void setRequest(ModuleUpdateRequest request) {
		this.request = request;
	}

	public void registerUpdater(BaseModuleUpdater updater){
		// Null updaters and updaters with an empty module id are ignored.
		if(null != updater && !TextUtils.isEmpty(updater.getModuleId()))
		handlers.put(updater.getModuleId(), updater);
	}

	public void unregisterUpdater(String moduleId) {
		if (!TextUtils.isEmpty(moduleId)) {
			handlers.remove(moduleId);
		}
	}

	/**
	 * 取消更新检查
	 */
	public void cancel() {
		cancelled.set(true);
	}

	public boolean isCancelled() {
		return cancelled.get();
	}

	
	/**
	 * 上传模块信息
	 */
	public void uploadModuleInfoAsync(List<ModuleInfo> moduleInfoList) {
		// compareAndSet lets only one task start. The task clears the flag in its finally block.
		if (querying.compareAndSet(false, true)) {
			new UpdateQueryTask().execute(moduleInfoList);
		}
	} 
	
	/**
	 * 上传模块信息，而后询问是否更新
	 */
	public void queryNewModule(List<ModuleInfo> moduleInfoList, QueryCallback callback) {
		if (querying.compareAndSet(false, true)) {
			Log.i("updatecenter","queryNewModule_QueryModuleInfoTask");
			new UpdateQueryTask(callback).execute(moduleInfoList);
		}
	}

	/**
	 * 派发更新数据
	 */
	public void dispatchUpdate(ModuleUpdResponseData data){
		// Nothing happens for null data, an empty module id, or an id with no registered updater.
		if(handlers == null || handlers.size() <= 0 || null == data){
			return;
		}
		String moduleId = data.getModuleId();
		if(!TextUtils.isEmpty(moduleId)){
			BaseModuleUpdater updater = handlers.get(moduleId);
			if(null != updater){
				updater.onModuleUpdate(data);
			}
		}
	}

	/**
	 * 获取模块更新检查结果
	 */
	public ModuleUpdResponseData getUpdateResult(){
		ModuleUpdResponseData result = null;
		if(null == request){
			Log.i("updatecenter", "checkModuleUpdateInfo=mModuleUpdateRequest=null");
		}else{
			// The request runs on the calling thread. The query task calls this from its
			// background thread.
			UpdateResponse response = request.checkUpdate();
			if(null != response && null != response.getState()){
				Log.i("updatecenter", "checkModule result:" + String.valueOf(response.getState().getCode()));
				// 2000000 is the only code treated as success. Any other code, a missing state, or
				// missing data gives null.
				if(response.getState().getCode()==2000000 && null != response.getData()){
					result = response.getData();
				}
			}
		}
		return result;
	}

	/**上传模块信息*/
	public boolean uploadModuleInfo(List<ModuleInfo> list){
		boolean result = false;
		if(null == request){
			Log.i("updatecenter", "mModuleUpdateRequest=uploadModuleInfo=null");
		}else{
			UpdateResponse response = request.uploadModuleInfo(list);
			if(response != null && response.getState()!=null){
				Log.i("updatecenter","response.getState()!=null");
				Log.i("updatecenter","response.getState().getCode()="+String.valueOf(response.getState().getCode()));
				// Uses the same success code as getUpdateResult. A null response or state gives
				// false.
				if(response.getState().getCode()==2000000){
					result = true;
				}
			}else{
				Log.i("updatecenter","response==null");
			}
		}
			
		return result;
	}
	
	/**
	 * The callback is optional. Without one, results go to the registered updaters.
	 */
	private class UpdateQueryTask extends AsyncTask<List<ModuleInfo>, Void, ModuleUpdResponseData> {
		private QueryCallback callback;

		public UpdateQueryTask() {

		}

		public UpdateQueryTask(QueryCallback callback) {
			this.callback = callback;
		}

		@Override
		protected ModuleUpdResponseData doInBackground(List<ModuleInfo>... list) {
			return runQuery(list);
		}

		private ModuleUpdResponseData runQuery(List<ModuleInfo>... list){
			ModuleUpdResponseData data = null;
			try {
				Log.i("updatecenter","queryNewModule_QueryModuleInfoTask_doInBackground");
				// Only the first list of the varargs is used. Cancellation is checked before the
				// upload and again before the result is fetched.
				if(null != list && list.length > 0 && !ModuleUpdateManager.this.isCancelled()){
					Log.i("updatecenter","queryNewModule_QueryModuleInfoTask_uploadModuleInfo");
					boolean isSuccess = uploadModuleInfo(list[0]);
					Log.i("updatecenter","uploadModuleInfo result:"+(isSuccess?"true":"false"));
					if(isSuccess && !ModuleUpdateManager.this.isCancelled()){
						data = getUpdateResult();
					}
				}
			} finally {
				// The finally block clears the flag even when the request throws, so later queries
				// can still start. Because it clears before onPostExecute runs, a new query may
				// start before this result is dispatched.
				querying.set(false);
			}
			return data;
		}

		@Override
		protected void onPostExecute(ModuleUpdResponseData result){
			// Cancellation is checked again here, so a cancel made during the background work
			// drops the result.
			if (!ModuleUpdateManager.this.isCancelled()) {
				dispatchResult(result);
			}
		}

		protected void dispatchResult(ModuleUpdResponseData result) {
			if(null != result){
				Log.i("updatecenter", "checkModuleUpdateInfo:" + (result.getModuleName()==null?"":result.getModuleName()));
				// A callback takes precedence over the registered updaters. Without a callback,
				// routing works as in dispatchUpdate.
				if (callback == null) {
					String moduleId = result.getModuleId();
					if(!TextUtils.isEmpty(moduleId)){
						BaseModuleUpdater updater = handlers.get(moduleId);
						if(null != updater){
							updater.onModuleUpdate(result);
						}
					}
				} else {
					callback.onUpdateResult(result);
				}
			}else {
				Log.i("updatecenter", "checkModuleUpdateInfo: no module update");
			}
		}

	}

}
