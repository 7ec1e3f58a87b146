/*
 * Counts the bytes passed to the wrapped stream: len for an array write and one for a single byte,
 * added only after the write returns.
 */
package com.taobao.fresco.disk.common;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {

	private long bytesWritten;

	public CountingOutputStream(OutputStream out) {
		super(out);

		this.bytesWritten = 0;
	}

	public long getBytesWritten() {
		return bytesWritten;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		bytesWritten += len;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		bytesWritten += 1;
	}

	@Override
	public void close() throws IOException {
		// Closes the wrapped stream without the flush that FilterOutputStream.close performs
		// first.
		out.close();
	}
}
