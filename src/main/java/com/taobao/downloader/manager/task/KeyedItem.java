/*
 * Item equality and hashing depend only on the DownloadTask key, so two items with equal keys
 * compare equal even when their subclasses differ.
 */
package com.taobao.downloader.manager.task;

public abstract class KeyedItem {

	public DownloadTask key;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof KeyedItem)) {
			return false;
		} else {
			KeyedItem other = (KeyedItem) o;
			// A null key equals only another null key, which matches hashCode returning 0 for it.
			if (key != null ? !key.equals(other.key) : other.key != null)
				return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return key != null ? key.hashCode() : 0;
	}

	public static class Basic extends KeyedItem {

	}

	public static abstract class Updatable extends KeyedItem {
		public abstract void setResult(DownloadTask result);

		public abstract void setProgress(long progress);
	}

	public static class Tagged extends KeyedItem {

	}
}
