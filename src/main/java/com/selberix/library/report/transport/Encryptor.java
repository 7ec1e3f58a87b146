/*
 * Transforms gzipped upload bytes; a null result cancels that upload.
 */
package com.selberix.library.report.transport;

import android.content.Context;

public interface Encryptor {

    byte[] encrypt(Context context, byte[] data);
}
