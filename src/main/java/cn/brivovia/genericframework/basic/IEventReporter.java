/*
 * Contract for reporting a named action with string key-value parameters, plus a flush call.
 */
package cn.brivovia.genericframework.basic;

import java.util.HashMap;

public interface IEventReporter {
	public void reportEvent(String action, HashMap<String, String> params);
	
	public void flush();
	
}
