/*
 * Broker contract that sends a named message with Bundle data, either asynchronously to a listener
 * or synchronously returning a Bundle.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public interface IMessageBroker {
	public void sendAsync(String msgName, Bundle bundleData, IResultListener resultListener);
	
	public Bundle sendSync(String msgName, Bundle bundleData);
}
