/*
 * Declares the entry point used to open fragments by name or id, exchange messages and
 * notifications, and query activity stacks. In NavigatorImpl, name-based methods resolve an id
 * through getIdByName and forward to the id-based ones. The openByName variants differ in whether
 * they pass a result listener, a clear flag and an int id, and in whether they may be queued for
 * asynchronous opening. The activity methods maintain per-task stacks changed by pushActivity,
 * popActivity, removeActivity and finishAll.
 */
package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.Stack;

/**
 * Facade provider
 */
public interface Navigator {
	public abstract void openById(int fragmentID);

	public abstract void openById(int fragmentID, Bundle args);

	public abstract void openById(int fragmentID, Bundle args, IResultListener listener);

	public abstract Context getContext();

	public abstract void addObserver(int notifyKey, INotifyListener notifyListener);

	public abstract void removeActivity(Activity activity);

	public abstract void removeObserver(int notifyKey, INotifyListener notifyListener);

	public abstract void pushActivity(Activity activity);

	public abstract void setContext(Context context);

	public abstract void showFragment(Fragment fragment);

	/**
	 * In NavigatorImpl, this only dispatches the event through the notification center.
	 */
	public abstract void setFragmentSwitch(NotifyMessage event);

	/**
	 * In NavigatorImpl, returns the last pushed activity, but null once no task stack is tracked.
	 */
	public Activity getCurrentActivity();

	/**
	 * In NavigatorImpl, returns the top of the most recently used task, falling back to the last
	 * pushed activity when no activity is counted.
	 */
	public Activity getActivity();

	public int getActivityCount();

	/**
	 * NavigatorImpl returns its field itself, so callers see, and can change, the live per-task
	 * stacks.
	 */
	public SparseArray<Stack<Activity>> getTaskStacks();

	// ========== Navigation APIs ==========
	
	public void openByNameNoArgs(String fragmentName);
	public void openByNameDefault(String fragmentName, Bundle args);
	public void openByNameDefaultWithListener(String fragmentName, Bundle args, IResultListener listener);
	public void openByNameNoAnim(String name, Bundle args, IResultListener listener);
	public void openByNameReplace(String fragmentName, Bundle args);
	public void openByNameReplaceWithListener(String fragmentName, Bundle args, IResultListener listener);
	/**
	 * Goes straight to the launcher with animation and is never queued;
	 * AsyncNavigationHandler.runPending calls it for simple module requests.
	 */
	public void openByNameReplaceAnim(String fragmentName, Bundle args, boolean clearTop, int clickedId);
	public void openByNameAnim(String name, Bundle args, boolean clearPre, int clickedId);
	/**
	 * Goes straight to the launcher, attaching the listener first, and is never queued; runPending
	 * calls it for listener module requests.
	 */
	public void openByNameFull(String fragmentName, Bundle args, IResultListener listener, boolean clearTop, int clickedId);
	/**
	 * oriented true maps to clicked id 0 and false to 1 before the five-argument form is called.
	 */
	public void openByName(String name, Bundle args, IResultListener listener, boolean clearPre, boolean oriented);
	public void openFragments(String[] fragmentNames, Bundle[] args);
	public void openFragments(String[] names, Bundle[] args, int[] fragmentIDs);

	/**
	 * The direct batch open, never queued, which runPending uses for batch requests.
	 */
	public abstract void openFragmentsWithIds(String[] fragmentNames, Bundle[] args, int[] fragmentIDs);

	public abstract void openByName(String fragmentName);

	public abstract void openByName(String fragmentName, Bundle args);

	public abstract void openByName(String fragmentName, Bundle args, IResultListener listener);

	public abstract void openByName(String fragmentName, Bundle args, IResultListener listener, boolean clearTop, int clickedId);

	public abstract void openByName(String fragmentName, Bundle args, boolean clearTop, int clickedId);

	/**
	 * Resolves a name to the message id that every name-based call then uses.
	 */
	public abstract int getIdByName(String fragmentName);

	/**
	 * Hands the name and callback to FragmentLauncher.fetchFragment instead of opening the
	 * fragment.
	 */
	public abstract void openByName(String name, IFragmentCallback callback);

	// ========== Broadcast Notification ==========

	public abstract void postNotification(String messageKey, Bundle data);

	// ========== Observer ==========
	/**
	 * register the observer to listen the notify message
	 */
	public abstract void addObserverByName(String messageName, INotifyListener listener);

	public abstract void removeObserverByName(String notifyKey, INotifyListener notifyListener);

	// ========== Intra-app communication ==========

	public abstract void notifyInner(int msgID, Bundle data);

	public abstract void openByName(String fragmentName, MessageContext context);

	public abstract void openById(int fragmentID, MessageContext context);

	public abstract void openByName(String fragmentName, MessageContext context, Bundle args);

	public abstract void openByName(String name, MessageContext context, Bundle args, IResultListener listener);

	public abstract void openById(int fragmentID, MessageContext context, Bundle args);

	/**
	 * The Bundle-returning variants send the message synchronously and return the broker's reply.
	 */
	public abstract Bundle getBundleById(int fragmentID, MessageContext context);

	public abstract Bundle getBundleByName(String fragmentName, MessageContext context);

	public abstract Bundle getBundleById(int fragmentID, MessageContext context, Bundle args);

	public abstract Bundle getBundleByName(String fragmentName, MessageContext context, Bundle args);

	public abstract Bundle getBundleById(int fragmentID);

	public abstract Bundle getBundleById(int fragmentID, Bundle args);

	public abstract Bundle getBundleByName(String fragmentName);

	public abstract Bundle getBundleByName(String fragmentName, Bundle args);

	public abstract void openById(int fragmentID, MessageContext context, Bundle args, IResultListener listener);

	/**
	 * remove all activities from the stack
	 */
	public abstract void finishAll();

	/**
	 * In NavigatorImpl, removes the activity if it is tracked and pushes it again, so it ends on
	 * top of its task stack and its task becomes the most recent.
	 */
	public abstract void popActivity(Activity preActivity);

}
