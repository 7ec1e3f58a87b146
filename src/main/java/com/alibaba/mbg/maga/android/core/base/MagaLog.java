/*
 * Debug logging that only writes when MagaManager.INSTANCE.debug is set, which init copies from
 * InitConfig.isDebug.
 */
package com.alibaba.mbg.maga.android.core.base;

import android.util.Log;

public class MagaLog {

	public static void debug(String tag, String msg) {
		if (MagaManager.INSTANCE.debug) {
			Log.d(tag, msg);
		}
	}

	public static void debug(String tag, String msg, Throwable tr) {
		if (MagaManager.INSTANCE.debug) {
			Log.d(tag, msg, tr);
		}
	}

}
