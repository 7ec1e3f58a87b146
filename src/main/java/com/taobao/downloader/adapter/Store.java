package com.taobao.downloader.adapter;

/**
 * 需要外部实现缓存管理的接口。
 *
 */
public interface Store {
	/**
	 * 根据输入的url，返回缓存中的文件地址
	 * @param url 文件下载地址
	 * @return 缓存中的文件地址
	 */
	String read(String url);
	/**
	 * 去除对应的缓存文件
	 * @param url 文件下载地址
	 */
	void evict(String url);
}
