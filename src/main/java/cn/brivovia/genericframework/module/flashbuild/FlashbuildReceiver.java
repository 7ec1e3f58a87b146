/*
 * Handles the flash-build broadcast by reading the module ID from the intent extra and running a
 * FlashbuildTask for it on a new thread, so the copying and dex optimisation run off the
 * receiver's thread.
 */
package cn.brivovia.genericframework.module.flashbuild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FlashbuildReceiver extends BroadcastReceiver {

	public static final String ACTION_FLASHBUILD = "cn.brivovia.gundam.flashinstall";
	
	public static final String EXTRA_MODULE_ID = "flashbuild_key_moduleid";
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		if(intent == null){
			throw new IllegalArgumentException("FlashbuildReceiver receive null data");
		}
		// May be null if the extra is absent; FlashbuildTask then does nothing.
		final String moduleId = intent.getStringExtra(EXTRA_MODULE_ID);
		new Thread(new Runnable() {
			public void run() {
				FlashbuildTask task = new FlashbuildTask(context, moduleId);
				task.execute();
			}
		}).start();
	}

}
