/*
 * Forwards log calls to a replaceable ILogHandler and drops them silently while no handler is set.
 */
package cn.brivovia.genericframework.basic;

public class LogHandlerDelegate implements ILogHandler {

	/**
	 * Package-private and unsynchronized; null means every call is dropped.
	 */
	ILogHandler handler;

	public void setHandler(ILogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void log(String tag, LogLevel level, String msg) {
		if (handler != null)
			handler.log(tag, level, msg);
	}

	@Override
	public void logThrowable(String tag, String msg, Throwable tr) {
		if (handler != null)
			handler.logThrowable(tag, msg, tr);
	}
}
