/*
 * Logging contract with three levels, plus a separate call for messages that carry a Throwable.
 */
package cn.brivovia.genericframework.basic;

public interface ILogHandler {
	public enum LogLevel {
		debug,
		info,
		error,
	}

	public void log(String tag, LogLevel level, String msg);

	public void logThrowable(String tag, String msg, Throwable tr);
}
