/*
 * A plain mutable message value holding an int id, an optional Bundle, and either a result
 * listener or a MessageContext. None of the constructors sets name. The obtain factories construct
 * a new object on every call, with no pooling.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public class GMessage {
	public int id;
	public Bundle bundleData;
	public IResultListener resultListener;
	public MessageContext messageContext;
	public String name;

	public GMessage(int id, Bundle bundleData) {
		this.id = id;
		this.bundleData = bundleData;
	}
	
	public GMessage(int id, Bundle bundleData, MessageContext messageContext) {
		this.id = id;
		this.bundleData = bundleData;
		this.messageContext = messageContext;
	}

	public GMessage(int id, Bundle bundleData, IResultListener resultListener) {
		this.id = id;
		this.bundleData = bundleData;
		this.resultListener = resultListener;
	}

	/**
	 * Delegates with a null Bundle, leaving listener and context null.
	 */
	public GMessage(int id) {
		this(id, null);
	}

	public static GMessage obtain(int id, Bundle bundleData) {
		return new GMessage(id, bundleData);
	}

	public static GMessage obtain(int id, IResultListener resultListener) {
		return new GMessage(id, null, resultListener);
	}

	public static GMessage obtain(int id, Bundle bundleData, IResultListener resultListener) {
		return new GMessage(id, bundleData, resultListener);
	}

	public static GMessage obtain(int id) {
		return new GMessage(id);
	}
}
