/*
 * Handler contract for GMessage delivery, with a no-result form and a synchronous form returning a
 * Bundle.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public interface IMessageHandler {
	public void handleMessage(GMessage msg);
	Bundle handleMessageSync(GMessage msg);
}
