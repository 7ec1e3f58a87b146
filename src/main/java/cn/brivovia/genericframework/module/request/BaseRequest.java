package cn.brivovia.genericframework.module.request;

import cn.brivovia.genericframework.tools.ByteHasher;

import java.math.BigInteger;

/**
 * Client向Framework发起的Request的基类。
 */
public abstract class BaseRequest {

	/**
	 * 是否是异步请求。
	 */
	private boolean async = false;
	
	/**
	 * 是否是异步请求。
	 * @return true：异步请求；false：非异步请求；
	 */
	public boolean isAsync() {
		return async;
	}

	/**
	 * 设置是否异步请求。
	 * @param async true：异步请求；false：非异步请求；
	 */
	void setAsync(boolean async) {
		this.async = async;
	}



	/**
	 * 根据字符串生成请求ID。
	 *
	 * @param key 用于生成ID的字符串
	 * @return 请求ID
	 */
	protected int hashRequestCode(String key) {
		int code = ByteHasher.hash(key.getBytes());
		BigInteger bi = new BigInteger(String.format("%02d00%04x", new Object[] { Integer.valueOf(0), Integer.valueOf(code) }), 16);
		return bi.intValue();
	}
	
	/**
	 * 获取请求ID，用于区分Request的唯一标识。
	 * @return 请求ID
	 */
	public abstract int getRequestCode();

}
