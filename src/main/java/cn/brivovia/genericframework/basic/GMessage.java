package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * Mutable message with public fields; the bundle, listener, context and name may each be null.
 */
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
	
	/**
	 * The listener stays null with this constructor, and no constructor sets name.
	 */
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

	public GMessage(int id) {
		this(id, null);
	}

	/**
	 * Every obtain call allocates a new instance; nothing is pooled or reused.
	 */
	public static GMessage obtain(int id, Bundle bundleData) {
		GMessage msg = new GMessage(id, bundleData);
		return msg;
	}

	public static GMessage obtain(int id, IResultListener resultListener) {
		GMessage msg = new GMessage(id, null, resultListener);
		return msg;
	}

	public static GMessage obtain(int id, Bundle bundleData, IResultListener resultListener) {
		GMessage msg = new GMessage(id, bundleData, resultListener);
		return msg;
	}

	public static GMessage obtain(int id) {
		GMessage msg = new GMessage(id);
		return msg;
	}
}
