package com.taobao.downloader.adapter;

import com.taobao.downloader.model.DownloadEntry;

/**
 * 解析下载信息的接口。
 *
 */
public interface Resolver {
	/**
	 * 根据输入的url，返回该url的相关信息存储对象DownloadEntry
	 * @param url 文件下载地址
	 * @return DownloadEntry
	 */
	DownloadEntry resolve(String url);
}
