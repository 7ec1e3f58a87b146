/*
 * Queues navigation requests onto the main thread. Each enqueue method wraps its arguments in a
 * request object, remembers it as the pending request and posts it to a Handler on the main
 * looper. When the message arrives, handleMessage turns the request into arrays of names and
 * extras and hands them to the subclass's openFragmentsAsync. runPending later replays the
 * remembered request through the Navigator, using the direct open methods that do not check
 * shouldOpenAsync again, so nothing is queued twice. setNavigator must be called before
 * runPending.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.brivovia.genericframework.module.request.BaseRequest;
import cn.brivovia.genericframework.module.request.BatchRequest;
import cn.brivovia.genericframework.module.request.ModuleRequest;
import cn.brivovia.genericframework.module.request.StartRequest;

/**
 * 模块打开队列处理
 */
public abstract class AsyncNavigationHandler implements Handler.Callback {
	private static final int MESSAGE_NAVIGATE = 1;
	/**
	 * Only the latest request is kept. Each enqueue overwrites it, so if two requests are posted
	 * before runPending, both reach handleMessage but only the second is replayed.
	 */
	private BaseRequest pendingMessage = null;
	private Navigator navigator = null;
	private Handler handler = null;

	public AsyncNavigationHandler() {
		if (handler == null) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// enqueued the request.
			handler = new Handler(Looper.getMainLooper(), this);
		}
	}

	void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	void enqueueBatch(String[] names, Bundle[] extras, int[] codes) {
		BatchRequest batch = new BatchRequest(names, extras, codes);
		enqueue(batch);
	}

	void enqueueOpen(String fragmentName, Bundle args, IResultListener listener, boolean clearPre, int clickedId) {
		ModuleRequest request = new ModuleRequest(fragmentName, args, listener, clearPre, clickedId);
		enqueue(request);
	}

	void enqueueOpenAnim(String name, Bundle args, boolean clearPre, int clickedId) {
		ModuleRequest request = new ModuleRequest(name, args, clearPre, clickedId);
		enqueue(request);
	}

	void enqueueStart(String fragmentName, Bundle args, IResultListener listener) {
		StartRequest request = new StartRequest(fragmentName, args, listener);
		enqueue(request);
	}

	private void enqueue(BaseRequest request) {
		pendingMessage = request;
		Message message = Message.obtain();
		message.what = MESSAGE_NAVIGATE;
		message.obj = request;
		handler.sendMessage(message);
	}

	/**
	 * Each request type is routed to the synchronous method its queuing caller would otherwise
	 * have used: BatchRequest to openFragmentsWithIds and StartRequest to
	 * openByNameDefaultWithListener. The field is not cleared here, so a second call opens the
	 * same request again.
	 */
	public void runPending() {
		if (pendingMessage != null) {
			if (pendingMessage instanceof ModuleRequest) {
				ModuleRequest moduleRequest = (ModuleRequest) pendingMessage;
				// A type value other than the two handled falls to default and opens nothing.
				switch (moduleRequest.type) {
				case ModuleRequest.TYPE_SIMPLE:
					navigator.openByNameReplaceAnim(moduleRequest.moduleId, moduleRequest.extras, moduleRequest.keepAlive, moduleRequest.timeout);
					break;
				case ModuleRequest.TYPE_LISTENER:
					navigator.openByNameFull(moduleRequest.moduleId, moduleRequest.extras, moduleRequest.listener, moduleRequest.keepAlive, moduleRequest.priority);
					break;
				default:
					break;
				}
			} else if (pendingMessage instanceof BatchRequest) {
				BatchRequest batchRequest = (BatchRequest) pendingMessage;
				navigator.openFragmentsWithIds(batchRequest.moduleIds, batchRequest.extras, batchRequest.codes);
			} else if (pendingMessage instanceof StartRequest) {
				StartRequest startRequest = (StartRequest) pendingMessage;
				navigator.openByNameDefaultWithListener(startRequest.moduleId, startRequest.extras, startRequest.listener);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
		case MESSAGE_NAVIGATE: {
			BaseRequest request = (BaseRequest) msg.obj;
			// For ModuleRequest and StartRequest, the single name and extras are wrapped into
			// one-element arrays so the subclass always receives arrays. For example, a
			// StartRequest yields names and extras of length 1 each. A batch passes its arrays
			// through unchanged.
			String[] names = null;
			Bundle[] extras = null;
			if (request instanceof ModuleRequest) {
				names = new String[] { ((ModuleRequest) request).moduleId };
				extras = new Bundle[] { ((ModuleRequest) request).extras };
			} else if (request instanceof BatchRequest) {
				names = ((BatchRequest) request).moduleIds;
				extras = ((BatchRequest) request).extras;
			} else if (request instanceof StartRequest) {
				names = new String[] { ((StartRequest) request).moduleId };
				extras = new Bundle[] { ((StartRequest) request).extras };
			}
			if (names != null) {
				openFragmentsAsync(names, extras);
			}
			// Returns true for every navigate message, even one whose request is none of the three
			// types, which leaves names null and skips openFragmentsAsync.
			result = true;
			break;
		}
		default:
			break;
		}
		return result;
	}

	/**
	 * 判断模块是否需要加入异步打开队列
	 * 
	 * @param name
	 *            模块Id
	 * @param extras
	 *            传入数据
	 */
	public abstract boolean shouldOpenAsync(String name, Bundle extras);

	/**
	 * 模块异步加载
	 */
	public abstract void openFragmentsAsync(String[] names, Bundle[] extras);

}
