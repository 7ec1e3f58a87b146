package com.taobao.downloader.adapter;

import com.taobao.downloader.model.DownloadParams;

/**
 * 评分器接口
 */
public interface Scorer {
	/**
	 * 根据输入的信息，评估返回下载任务的权重值
	 * @return 权重值
	 */
	int measure(DownloadParams param);
}
