package com.taobao.fresco.disk.common;

import java.io.IOException;
import java.io.InputStream;

/**
 * An interface to access resource content
 */
public interface DiskResource {

	/**
	 * Gives the same content either as a stream or as a whole byte array.
	 */
	InputStream openStream() throws IOException;

	long length();

	byte[] readBytes() throws IOException;
}
