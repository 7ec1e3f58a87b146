package com.taobao.downloader.adapter;

/**
 * 调度执行接口
 *
 */
public interface Executor2 {
	/**
	 * 提交需要执行的runnable
	 * @param runnable 提交的runnable
	 * @param highPriority 是否优先级高
	 */
	void submit(Runnable runnable,boolean highPriority);
	
}
