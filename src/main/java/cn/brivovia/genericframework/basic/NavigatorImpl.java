/*
 * Implements Navigator by delegation. Name-based message calls resolve an int id through
 * MessageBroker and send by id, while observer and notification calls forward to
 * NotificationCenter. Fragment-opening calls either go straight to FragmentLauncher or, when
 * AsyncNavigationHandler.shouldOpenAsync says so, are queued there. It also tracks live activities
 * per task in a SparseArray of stacks plus a recency history of task ids. The synchronized methods
 * guard that shared state. Collaborators come through setters and are dereferenced without null
 * checks, so they must all be set before navigation starts.
 */
package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.ui.FragmentLauncher;

import java.util.Iterator;
import java.util.Stack;

final class NavigatorImpl implements Navigator {
	Context context;
	/**
	 * The last pushed activity. It is kept after the stacks empty so getActivity can still return
	 * something.
	 */
	Activity currentActivity;
	FragmentLauncher fragmentLauncher;
	NotificationCenter notificationCenter;
	MessageBroker messageBroker;
	AsyncNavigationHandler asyncNavigationHandler;

	/**
	 * Keyed by Activity.getTaskId(). Each stack holds that task's activities in push order, top
	 * last.
	 */
	SparseArray<Stack<Activity>> taskStacks = new SparseArray<Stack<Activity>>();
	/**
	 * Task ids ordered by recency, each present at most once. The top names the task that
	 * getActivity reads.
	 */
	Stack<Integer> taskIdHistory = new Stack<Integer>();
	
	// ==================== Override Navigation APIs ====================

	@Override
	public int getIdByName(String name) {
		// The broker's id is used unchanged by every name-based open, send and getBundle call.
		return messageBroker.getMessageId(name);
	}

	@Override
	public void openByName(String fragmentName) {
		openById(getIdByName(fragmentName));
	}

	@Override
	public void openByName(String fragmentName, Bundle args) {
		openById(getIdByName(fragmentName), args);
	}

	@Override
	public void openByName(String fragmentName, Bundle args, IResultListener listener) {
		openById(getIdByName(fragmentName), args, listener);
	}

	@Override
	public Bundle getBundleByName(String fragmentName) {
		return getBundleById(getIdByName(fragmentName));
	}

	@Override
	public Bundle getBundleByName(String fragmentName, Bundle args) {
		return getBundleById(getIdByName(fragmentName), args);
	}

	@Override
	public void openById(int fragmentID) {
		// No arguments and no listener, so this is a plain send with null data.
		messageBroker.sendMessage(fragmentID, null);
	}

	@Override
	public void openById(int fragmentID, Bundle args) {
		messageBroker.sendMessage(fragmentID, args);
	}

	@Override
	public void openById(int fragmentID, Bundle args, IResultListener listener) {
		// Passing a listener switches to the for-result send, so the listener can receive a reply.
		messageBroker.sendMessageForResult(fragmentID, args, listener);
	}

	@Override
	public Bundle getBundleById(int fragmentID) {
		// Synchronous send whose reply Bundle is returned directly to the caller.
		return messageBroker.sendMessageSync(fragmentID);
	}
	
	// ==================== Override Intra-app communication APIs ====================

	@Override
	public void openByName(String fragmentName, MessageContext context) {
		openById(getIdByName(fragmentName), context);
	}

	@Override
	public void openById(int fragmentID, MessageContext context) {
		// Context variants always use the context-aware broker calls. Here both args and listener
		// are null.
		messageBroker.sendMessageForResultWithContext(fragmentID, null, null, context);
	}

	@Override
	public Bundle getBundleById(int fragmentID, MessageContext context) {
		// Synchronous context send with null args; the broker's Bundle is returned as is.
		return messageBroker.sendMessageSyncWithContext(fragmentID, null, context);
	}

	@Override
	public void openByName(String fragmentName, MessageContext context, Bundle args) {
		openById(getIdByName(fragmentName), context, args);
	}

	@Override
	public void openByName(String name, MessageContext context, Bundle args, IResultListener listener) {
		openById(getIdByName(name), context, args, listener);
	}

	@Override
	public Bundle getBundleByName(String fragmentName, MessageContext context) {
		return getBundleById(getIdByName(fragmentName), context);
	}

	@Override
	public void openById(int fragmentID, MessageContext context, Bundle args) {
		messageBroker.sendMessageForResultWithContext(fragmentID, args, null, context);
	}

	@Override
	public void openById(int fragmentID, MessageContext context, Bundle args, IResultListener listener) {
		messageBroker.sendMessageForResultWithContext(fragmentID, args, listener, context);
	}

	@Override
	public Bundle getBundleById(int fragmentID, MessageContext context, Bundle args) {
		return messageBroker.sendMessageSyncWithContext(fragmentID, args, context);
	}

	@Override
	public Bundle getBundleByName(String fragmentName, MessageContext context, Bundle args) {
		return getBundleById(getIdByName(fragmentName), context, args);
	}

	@Override
	public Bundle getBundleById(int fragmentID, Bundle args) {
		// The data-carrying synchronous send used when no MessageContext is given.
		return messageBroker.sendMessageSyncWithData(fragmentID, args);
	}

	// ==================== Setter/Getter ====================

	// Setters for MessageBroker, NotificationCenter, AsyncNavigationHandler, FragmentLauncher

	public void setMessageBroker(MessageBroker messageBroker) {
		this.messageBroker = messageBroker;
	}

	public void setNotificationCenter(NotificationCenter notificationCenter) {
		this.notificationCenter = notificationCenter;
	}

	private void pushTaskId(int taskId) {
		// Moves taskId to the top of the history without duplicating it. For example, history [3,
		// 5] with 5 on top, pushing 3 gives [5, 3], while pushing 5 again changes nothing. peek()
		// returns an Integer that is unboxed for the comparison, so values are compared, not
		// references.
		if (taskIdHistory.size() == 0) {
			taskIdHistory.push(taskId);
		} else if (taskIdHistory.peek() != taskId) {
			removeTaskId(taskId);
			taskIdHistory.push(taskId);
		}
	}

	private void removeTaskId(int taskId) {
		for (Iterator<Integer> iterator = taskIdHistory.iterator(); iterator.hasNext();) {
			// The Integer is unboxed before comparison. Only the first match is removed, which is
			// enough because pushTaskId keeps ids unique.
			if (iterator.next() == taskId) {
				iterator.remove();
				break;
			}
		}
	}

	// ==================== Delegate methods ====================
	@Override
	public void setFragmentSwitch(NotifyMessage event) {
		// Dispatches the event through the notification center; nothing else switches here.
		notificationCenter.dispatchMessage(event);
	}

	/**
	 * Same effect as addObserver, exposed outside the Navigator interface.
	 */
	public void registerObserver(int notifyKey, INotifyListener notifyListener) {
		notificationCenter.addObserver(notifyKey, notifyListener);
	}

	public void unregisterObserver(int notifyKey, INotifyListener notifyListener) {
		notificationCenter.removeObserver(notifyKey, notifyListener);
	}

	@Override
	public void notifyInner(int msgID, Bundle data) {
		notificationCenter.notifyInner(msgID, data);
	}

	@Override
	public void postNotification(String messageKey, Bundle data) {
		notificationCenter.postNotification(messageKey, data);
	}

	@Override
	public void addObserverByName(String messageName, INotifyListener listener) {
		notificationCenter.addObserverByName(messageName, listener);
	}

	@Override
	public void addObserver(int notifyKey, INotifyListener notifyListener) {
		notificationCenter.addObserver(notifyKey, notifyListener);
	}

	@Override
	public void removeObserverByName(String notifyKey, INotifyListener notifyListener) {
		notificationCenter.removeObserverByName(notifyKey, notifyListener);
	}

	@Override
	public void removeObserver(int notifyKey, INotifyListener notifyListener) {
		notificationCenter.removeObserver(notifyKey, notifyListener);
	}

	void setAsyncNavigationHandler(AsyncNavigationHandler asyncNavigationHandler) {
		this.asyncNavigationHandler = asyncNavigationHandler;
	}

	public void setFragmentLauncher(FragmentLauncher fragmentLauncher) {
		this.fragmentLauncher = fragmentLauncher;
	}

	// ==================== Activity Stack Manager ====================

	@Override
	public synchronized void popActivity(Activity preActivity) {
		// If the activity is tracked, it is removed first, so the push below leaves it once, on
		// top of its task stack, with its task moved to the top of the history. If removal empties
		// the stack, the stack and task id are dropped and the push recreates them.
		if (taskStacks.size() > 0) {
			removeActivity(preActivity);
		}
		pushActivity(preActivity);
	}

	@Override
	public synchronized void pushActivity(Activity activity) {
		// Activities are grouped by the system task id, so separate tasks keep separate stacks.
		int taskId = activity.getTaskId();

		// Creates the stack on the first activity of a task.
		if (null == taskStacks.get(taskId)) {
			taskStacks.put(taskId, new Stack<Activity>());

		}
		taskStacks.get(taskId).push(activity);
		pushTaskId(taskId);
		// Updated on every push and never cleared by removeActivity, so it can refer to an
		// activity already removed.
		currentActivity = activity;
	}

	@Override
	public synchronized Activity getCurrentActivity() {
		Activity activity = null;
		// Returns null when no task stack exists, even if currentActivity still holds the last
		// activity; getActivity does not apply this check.
		if (taskStacks.size() == 0) {
			activity = null;
		} else {
			activity = currentActivity;
		}
		return activity;
	}

	@Override
	public synchronized void removeActivity(Activity activity) {
		// Nothing is tracked, so there is nothing to remove.
		if (taskStacks.size() == 0) {
			return;
		}
		int taskId = activity.getTaskId();
		Stack<Activity> sameTaskStack = taskStacks.get(taskId);
		if (sameTaskStack != null && sameTaskStack.size() > 0) {
			// Stack.remove(Object) removes the first equal element wherever it sits, not just the
			// top.
			sameTaskStack.remove(activity);
			// An emptied stack is dropped along with its task id, so the history never points at a
			// task with no stack.
			if (sameTaskStack.size() == 0) {
				taskStacks.remove(taskId);
				removeTaskId(taskId);
			}
		} else {
			return;
		}
	}

	@Override
	public synchronized void finishAll() {
		try {
			// Each activity is taken off its stack before finish is called. The emptied stacks
			// stay in taskStacks while their ids leave the history, so getActivityCount then
			// returns 0.
			for (int taskIndex = 0; taskIndex < taskStacks.size(); taskIndex++) {
				int taskId = taskStacks.keyAt(taskIndex);

				Stack<Activity> sameTaskStack = taskStacks.get(taskId);

				if (sameTaskStack != null) {
					for (Iterator<Activity> iterator = sameTaskStack.iterator(); iterator.hasNext();) {
						Activity activity = iterator.next();
						iterator.remove();
						if (activity != null) {
							activity.finish();
						}
					}
				}
				// Removed even when the stack was null, keeping the history consistent with the
				// now-empty stacks.
				removeTaskId(taskId);
			}

		} catch (Exception e) {
			// Any exception stops the loop, leaving later tasks untouched, and is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public synchronized int getActivityCount() {
		int size = 0;
		// Sums the stack sizes across tasks. For example, task 7 with 2 activities and task 9 with
		// 1 gives 3.
		for (int taskIndex = 0; taskIndex < taskStacks.size(); taskIndex++) {
			int taskId = taskStacks.keyAt(taskIndex);

			Stack<Activity> sameTaskStack = taskStacks.get(taskId);

			if (sameTaskStack != null) {
				size += sameTaskStack.size();
			}
		}
		return size;
	}

	@Override
	public synchronized SparseArray<Stack<Activity>> getTaskStacks() {
		return taskStacks;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public synchronized Activity getActivity() {
		Activity top = null;
		// With no counted activity, falls back to the last pushed one, which may already be
		// finished.
		if (0 == getActivityCount()) {
			// 堆栈已经木有 activity，返回记录最后的 activity
			top = currentActivity;
		} else {
			// The most recent task's stack; its top activity is the result.
			Integer taskId = taskIdHistory.peek();
			Stack<Activity> taskStack = taskStacks.get(taskId);
			if (taskStack != null) {
				top = taskStack.peek();
			}
		}
		return top;
	}

	@Override
	public void openByNameNoArgs(String fragmentName) {
		// Chains to openByNameDefault with null args, then to the four-argument openByName with
		// clearPre false and id 0, and finally to the five-argument form with a null listener.
		openByNameDefault(fragmentName, null);
	}

	@Override
	public void openByNameDefault(String fragmentName, Bundle args) {
		openByName(fragmentName, args, false, 0);
	}

	@Override
	public void openByName(String name, Bundle args, IResultListener listener, boolean clearPre, boolean oriented) {
		// oriented true gives clickedId 0, false gives 1.
		this.openByName(name, args, listener, clearPre, oriented ? 0 : 1);
	}

	@Override
	public void openByNameNoAnim(String name, Bundle args, IResultListener listener) {
		// No animation here means clearPre false and clickedId 0.
		openByName(name, args, listener, false, 0);
	}

	@Override
	public void openByName(String name, Bundle args, boolean clearPre, int clickedId) {
		openByName(name, args, null, clearPre, clickedId);
	}

	@Override
	public void openByName(String fragmentName, Bundle args, IResultListener listener, boolean clearPre, int clickedId) {
		// Asks the handler per name and args; a true answer defers the open to the main-thread
		// queue instead of launching now.
		if (asyncNavigationHandler.shouldOpenAsync(fragmentName, args)) {
			asyncNavigationHandler.enqueueOpen(fragmentName, args, listener, clearPre, clickedId);
		} else {
			openByNameFull(fragmentName, args, listener, clearPre, clickedId);
		}
	}

	@Override
	public void openByNameFull(String fragmentName, Bundle args, IResultListener listener, boolean clearPre, int clickedId) {
		// The listener is attached to the current fragment before the launch, so the source
		// fragment holds it when the new one starts.
		attachResultListener(listener);
		fragmentLauncher.startFragment(fragmentName, args, listener, clearPre, clickedId);
	}

	/**
	 * Only applies when the top activity is a BaseActivity whose current fragment is a
	 * BaseFragment; otherwise the listener is not attached anywhere here.
	 */
	private void attachResultListener(IResultListener listener) {
		if (getActivity() instanceof BaseActivity) {
			Fragment frag = ((BaseActivity) getActivity()).getCurrentFragment();
			if (frag != null && frag instanceof BaseFragment) {
				((BaseFragment) frag).setSourceResultListener(listener);
			}
		}
	}

	@Override
	public void openFragments(String[] names, Bundle[] extras) {
		// Null or empty names are not thrown as an error; a Throwable is only printed, and nothing
		// opens.
		if (names != null && names.length > 0) {
			int[] fragmentIDs = new int[names.length];
			for (int i = 0; i < fragmentIDs.length; i++) {
				fragmentIDs[i] = 0;
			}
			openFragments(names, extras, fragmentIDs);
		} else {
			new Throwable("fragmentIDs can not be null or length less than 0 !").printStackTrace();
		}
	}

	@Override
	public void openFragments(String[] names, Bundle[] extras, int[] codes) {
		if (names != null && names.length > 0) {
			// If any one name needs async opening, the whole batch is queued. extras must be
			// non-null and at least as long as names, since it is indexed in step. Null or empty
			// names do nothing, silently.
			boolean shouldOpenAsync = false;
			for (int i = 0; i < names.length; i++) {
				shouldOpenAsync = asyncNavigationHandler.shouldOpenAsync(names[i], extras[i]);
				if (shouldOpenAsync) {
					break;
				}
			}
			if (shouldOpenAsync) {
				asyncNavigationHandler.enqueueBatch(names, extras, codes);
			} else {
				openFragmentsWithIds(names, extras, codes);
			}
		}
	}

	@Override
	public void openFragmentsWithIds(String[] names, Bundle[] extras, int[] codes) {
		// The direct batch launch, never queued; runPending also ends here for batch requests.
		fragmentLauncher.startFragments(names, extras, codes);
	}

	@Override
	public void openByNameReplace(String fragmentName, Bundle args) {
		openByNameReplaceWithListener(fragmentName, args, null);
	}

	@Override
	public void openByNameReplaceWithListener(String fragmentName, Bundle args, IResultListener listener) {
		// Queued as a StartRequest, which runPending later routes to
		// openByNameDefaultWithListener, the same call as the synchronous branch.
		if (asyncNavigationHandler.shouldOpenAsync(fragmentName, args)) {
			asyncNavigationHandler.enqueueStart(fragmentName, args, listener);
		} else {
			openByNameDefaultWithListener(fragmentName, args, listener);
		}
	}

	@Override
	public void openByNameDefaultWithListener(String fragmentName, Bundle args, IResultListener listener) {
		// Launches through startDialogFragment with the listener passed along.
		fragmentLauncher.startDialogFragment(fragmentName, args, listener);
	}

	@Override
	public void openByNameAnim(String name, Bundle args, boolean clearPre, int clickedId) {
		// Queued without a listener, matching the animated synchronous call, which takes none.
		if (asyncNavigationHandler.shouldOpenAsync(name, args)) {
			asyncNavigationHandler.enqueueOpenAnim(name, args, clearPre, clickedId);
		} else {
			openByNameReplaceAnim(name, args, clearPre, clickedId);
		}
	}

	@Override
	public void openByNameReplaceAnim(String fragmentName, Bundle args, boolean clearPre, int clickedId) {
		// The direct animated launch, never queued.
		fragmentLauncher.startFragmentWithAnim(fragmentName, args, clearPre, clickedId);
	}

	@Override
	public void showFragment(Fragment fragment) {
		// Passes the already-created fragment to injectEnvironment instead of resolving it by
		// name.
		fragmentLauncher.injectEnvironment(fragment);
	}

	@Override
	public void openByName(String name, IFragmentCallback callback) {
		// The callback receives whatever the launcher fetches for the name; nothing is opened
		// here.
		fragmentLauncher.fetchFragment(name, callback);
	}

}
