package com.selberix.wegame.core.platformadapter.aclog2;

import android.content.Context;

import com.selberix.library.report.transport.Encryptor;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts an upload with the log key and puts the header id in front, so the server knows the key.
 */
public class AcLogEncryptor implements Encryptor {

    private final byte[] header;
    private final String key;

    public AcLogEncryptor(String headerId, String key) {
        this.header = headerId == null ? new byte[0] : headerId.getBytes(StandardCharsets.UTF_8);
        this.key = key;
    }

    @Override
    public byte[] encrypt(Context context, byte[] data) {
        return SecurityUtil.encryptBytesWithPrefix(data, key, header);
    }
}
