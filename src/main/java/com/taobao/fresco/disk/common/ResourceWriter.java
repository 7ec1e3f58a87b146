/*
 * Callback that writes a resource's content into a given stream and may throw IOException.
 */
package com.taobao.fresco.disk.common;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 写回调接口
 */
public interface ResourceWriter {

	public void writeTo(OutputStream os) throws IOException;

}
