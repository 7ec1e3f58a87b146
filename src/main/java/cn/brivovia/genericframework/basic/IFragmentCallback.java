/*
 * Callback contract for a support-library Fragment being attached and for a clear event.
 */
package cn.brivovia.genericframework.basic;

import android.support.v4.app.Fragment;

public interface IFragmentCallback {
	void onClear();
	void onFragmentAttached(Fragment fragment);
}
