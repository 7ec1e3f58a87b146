/*
 * Keeps a list of exception listeners and passes each reported exception to every non-null one in
 * registration order. It also offers a static low-memory check.
 */
package cn.brivovia.genericframework.basic;

import java.util.ArrayList;

import cn.brivovia.genericframework.tools.MemoryUtils;

/**
 * 此类用于集中管理系统异常，并通知已注册的监听者
 */
public class ExceptionNotifier {

	private ArrayList<ExceptionListener> listeners = new ArrayList<ExceptionListener>();
	/**
	 * isLowMemory compares against 200 * 1024 = 204800, in whatever unit
	 * MemoryUtils.getAvailableMemory returns.
	 */
	private static final long LOW_MEMORY_THRESHOLD = 200 * 1024L; // 小于该阈值之后认为内存低

	public void addListener(ExceptionListener l) {
		listeners.add(l);
	}

	public void removeListener(ExceptionListener l) {
		// Removes only the first entry identical to l, then stops at once, so the loop never goes
		// on iterating a list it has just changed.
		for (ExceptionListener listener : listeners) {
			if (listener == l) {
				listeners.remove(listener);
				break;
			}
		}
	}

	public void notifyError(Exception e) {
		if (!listeners.isEmpty()) {
			for (ExceptionListener l : listeners) {
				if (l != null) {
					l.onException(e);
				}
			}
		}
	}

	public static boolean isLowMemory() {
		return MemoryUtils.getAvailableMemory() < LOW_MEMORY_THRESHOLD;
	}
}
