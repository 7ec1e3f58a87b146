/*
 * Carries a pass-through request made of a caller-chosen code, a key, extras and a result
 * listener, with an optional MessageContext for delivering results. Both constructors mark it
 * synchronous, and getRequestCode returns the given code unchanged.
 */
package cn.brivovia.genericframework.module.request;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.MessageContext;

/**
 * 派发（透传）请求。
 * 
 */
public class DispatchRequest extends BaseRequest {

	public int requestCode;// 请求ID
	public String key;
	public Bundle extras;
	public IResultListener listener;
	/**
	 * Stays null when the four-argument constructor is used.
	 */
	public MessageContext resultHandler;

	/**
	 * 不指定resultHandler
	 */
	public DispatchRequest(int requestCode, String key, Bundle extras, IResultListener listener) {
		this.requestCode = requestCode;
		this.key = key;
		this.extras = extras;
		this.listener = listener;
		setAsync(false);
	}

	/**
	 * 指定resultHandler
	 */
	public DispatchRequest(int requestCode, String key, Bundle extras, IResultListener listener, MessageContext resultHandler) {
		this.requestCode = requestCode;
		this.key = key;
		this.extras = extras;
		this.listener = listener;
		this.resultHandler = resultHandler;
		setAsync(false);
	}

	// 直接使用构造时传入的请求ID。
	@Override
	public int getRequestCode() {
		return requestCode;
	}

}
