/*
 * Base for each ModuleEntry: it tracks a load state, holds requests that must wait until the
 * module is loaded, and notifies lifecycle listeners. load posts MSG_LOAD_MODULE to the handler
 * that ModuleManager supplied; ModuleManager runs doLoad on its worker thread and, on success,
 * flushes the queue on the main thread. loadSync instead calls doLoad on the calling thread.
 * start, pause and stop each set a state, then call every listener. Paths depend on whether the
 * module is internal.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.module.request.BaseRequest;
import cn.brivovia.genericframework.module.request.BatchRequest;
import cn.brivovia.genericframework.module.request.DispatchRequest;
import cn.brivovia.genericframework.module.request.LookupRequest;
import cn.brivovia.genericframework.module.request.ModuleRequest;
import cn.brivovia.genericframework.module.request.StartRequest;
import cn.brivovia.genericframework.path.ModulePaths;
import cn.brivovia.genericframework.tools.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动态执行模块加载入口类
 */
abstract class BaseModuleLoader implements ModuleEntry {

	public static final int STATE_IDLE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_LOADED = 2;

	private Handler handler;
	/**
	 * Read by getState and isLoaded from any thread; volatile makes each setState visible to them
	 * without locking.
	 */
	volatile int state = STATE_IDLE;

	protected Context context;
	protected String application;
	protected BaseModuleComponent component = null;
	protected ModuleInfo2 module;
	private ArrayList<ModuleLifecycleListener> listeners = new ArrayList<ModuleLifecycleListener>();
	/**
	 * The list is synchronized, and it is also locked explicitly around the duplicate scan and the
	 * copy-and-clear, because each of those spans several calls.
	 */
	private List<BaseRequest> operations = Collections.synchronizedList(new ArrayList<BaseRequest>());

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public BaseModuleLoader() {
	}

	@Override
	public void load() {
		// Does nothing without a handler; ModuleManager gives a handler only to type-2 entries.
		if (handler != null) {
			DebugLog.debug("ModuleLoader", "load module asyn");
			if (needsLoad()) {
				// Set before the message is posted, so isAnyLoading reports the module as loading
				// while the request waits in the queue and on the executor.
				setState(STATE_ACTIVE);
				Message msg = Message.obtain();
				msg.what = ModuleManager.MSG_LOAD_MODULE;
				msg.obj = module;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean loadSync() {
		DebugLog.debug("ModuleLoader", "load module syn");
		boolean flag = false;
		if (isLoaded()) {
			flag = true;
		}

		// When needsLoad is true, doLoad's result replaces the earlier flag; queued requests are
		// not flushed here.
		if (needsLoad()) {
			setState(STATE_ACTIVE);
			flag = doLoad();
		}
		return flag;
	}

	/**
	 * The default reports failure; ModuleManager calls this on its executor and flushes operations
	 * only when it returns true.
	 */
	protected boolean doLoad() {
		return false;
	}

	private BaseRequest peekOperation() {
		synchronized (operations) {
			if (operations.size() > 0) {
				return operations.get(0);
			}
		}
		return null;
	}

	@Override
	public void addOperation(BaseRequest op) {
		DebugLog.debug("ModuleLoader", "cache operation:" + op.getRequestCode());
		synchronized (operations) {
			// Only ModuleRequests are deduplicated, but they are checked against every queued
			// request. If a request of any kind with code 7 is queued, a new ModuleRequest with
			// code 7 is dropped, while a second DispatchRequest with code 7 is still appended.
			if (op instanceof ModuleRequest) {
				// 同一请求码的模块请求只缓存一次
				for (BaseRequest request : operations) {
					if (request != null && request.getRequestCode() == op.getRequestCode()) {
						return;
					}
				}
			}
			operations.add(op);
		}
	}

	@Override
	public void flushOperations() {
		List<BaseRequest> pending;
		// Copy and clear under the lock, then dispatch outside it, so an engine call that queues a
		// request on this loader again adds to the emptied list and not to the one being iterated.
		synchronized (operations) {
			pending = new ArrayList<BaseRequest>(operations);
			operations.clear();
		}
		for (BaseRequest request : pending) {
			DebugLog.debug("ModuleLoader", "trigger operation:" + request.getRequestCode() + ", Main Loop = " + (Looper.myLooper() == Looper.getMainLooper()));
			if (request instanceof DispatchRequest) {
				DispatchRequest dr = (DispatchRequest) request;
				GenericFramework.getInstance().getEngine().openById(dr.requestCode, dr.extras, dr.listener);
			} else if (request instanceof ModuleRequest) {
				ModuleRequest mr = (ModuleRequest) request;
				// Types other than TYPE_SIMPLE and TYPE_LISTENER are dropped without dispatch, as
				// are request classes that no branch here matches.
				switch (mr.type) {
				case ModuleRequest.TYPE_SIMPLE:
					GenericFramework.getInstance().getEngine().openByNameReplaceAnim(mr.moduleId, mr.extras, mr.keepAlive, mr.timeout);
					break;
				case ModuleRequest.TYPE_LISTENER:
					GenericFramework.getInstance().getEngine().openByNameFull(mr.moduleId, mr.extras, mr.listener, mr.keepAlive, mr.priority);
					break;
				}
			} else if (request instanceof BatchRequest) {
				BatchRequest br = (BatchRequest) request;
				GenericFramework.getInstance().getEngine().openFragmentsWithIds(br.moduleIds, br.extras, br.codes);
			} else if (request instanceof StartRequest) {
				StartRequest sr = (StartRequest) request;
				GenericFramework.getInstance().getEngine().openByNameDefaultWithListener(sr.moduleId, sr.extras, sr.listener);
			} else if (request instanceof LookupRequest) {
				LookupRequest lq = (LookupRequest) request;
				GenericFramework.getInstance().getEngine().openByName(lq.getModuleId(), lq.getCallback());
			}
		}
	}

	@Override
	public void addListener(ModuleLifecycleListener listener) {
		listeners.add(listener);
	}

	public void start() {
		// Each listener receives the oldest queued request, which stays in the queue.
		setState(STATE_ACTIVE);
		for (ModuleLifecycleListener listener : listeners) {
			listener.onStart(module, peekOperation());
		}
	}

	public void pause() {
		setState(STATE_LOADED);
		if (listeners != null) {
			for (ModuleLifecycleListener listener : listeners) {
				listener.onPause(module, peekOperation());
			}
		}
	}

	public void stop() {
		setState(STATE_IDLE);
		if (listeners != null) {
			for (ModuleLifecycleListener listener : listeners) {
				listener.onStop(module, peekOperation());
			}
		}
	}

	@Override
	public String getRootPath() {
		// Internal modules (androidLibrary in the manifest) use the host application's data
		// directory, read through the component's context, so component must be set first; other
		// modules get per-module directories from ModulePaths.
		return module.internal ? component.getContext().getApplicationInfo().dataDir : ModulePaths.getInstance()
				.getModuleDataDir(module.name);
	}

	@Override
	public String getDataPath() {
		return module.internal ? component.getContext().getApplicationInfo().dataDir : ModulePaths.getInstance().getDataPath(module.name);
	}

	@Override
	public String getSoPath() {
		// Internal modules get a trailing separator; the so path for an external module also
		// depends on its version.
		return module.internal ? component.getContext().getApplicationInfo().dataDir + File.separator : ModulePaths.getInstance().getSoPath(module.name, module.version);
	}

	@Override
	public boolean isLoaded() {
		return state == STATE_LOADED;
	}

	@Override
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public ModuleInfo2 getModule() {
		return module;
	}

	@Override
	public void setModule(ModuleInfo2 module) {
		this.module = module;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setApplication(String application) {
		this.application = application;
	}

	@Override
	public void destroy() {
		if (null != component) {
			component.onDestroy();
		}
	}
}
