/*
 * Logging hooks that callers implement for info, error-with-throwable and debug output.
 */
package com.taobao.downloader.adapter;

/**
 * 需要外部实现日志打印接口。
 *
 */
public interface Logger {
	void info(String tag,String msg); // 正常日志信息输出
	void error(String tag,String msg,Throwable t);  // 错误日志信息输出
	void debug(String tag,String msg);
}
