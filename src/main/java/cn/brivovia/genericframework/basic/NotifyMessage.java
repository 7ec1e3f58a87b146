/*
 * Mutable notification value with an int type, an optional Bundle and an optional name. The obtain
 * factories always construct new objects and leave name null.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

public class NotifyMessage {
	public int type;
	public Bundle bundleData;
	public String name;

	/**
	 * The id parameter is stored as type.
	 */
	public NotifyMessage(int id, Bundle bundleData) {
		this.type = id;
		this.bundleData = bundleData;
	}

	public NotifyMessage(int type, String name, Bundle bundleData) {
		this.type = type;
		this.bundleData = bundleData;
		this.name = name;
	}

	public NotifyMessage(int id) {
		this(id, null);
	}

	public static NotifyMessage obtain(int id, Bundle bundleData) {
		return new NotifyMessage(id, bundleData);
	}

	public static NotifyMessage obtain(int id) {
		return new NotifyMessage(id);
	}
}
