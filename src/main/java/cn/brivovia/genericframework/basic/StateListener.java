/*
 * Callback carrying one boolean, loggedIn, whenever a state change is reported.
 */
package cn.brivovia.genericframework.basic;

public interface StateListener {
	void onStateChanged(boolean loggedIn);
}
