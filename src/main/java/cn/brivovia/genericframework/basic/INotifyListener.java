/*
 * Listener contract that receives NotifyMessage notifications through a single callback.
 */
package cn.brivovia.genericframework.basic;

public interface INotifyListener {
	public void onNotify(NotifyMessage msg);
}
