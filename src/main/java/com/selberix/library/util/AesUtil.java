/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a string key
 * and a string IV. Both methods return null instead of throwing.
 */
package com.selberix.library.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(byte[] content, String salt, String iv) {
        // The key must be exactly 16 characters, which gives a 128-bit key when each character
        // encodes to one byte; otherwise null is returned.
        if (salt == null || salt.length() != 16) {
            return null;
        }

        byte[] encrypted = null;
        try {
            byte[] keyBytes = salt.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV string must also encode to 16 bytes; any failure here, including a null iv,
            // is printed and yields null.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            encrypted = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static byte[] decrypt(byte[] content , String salt, String iv) {
        if (salt == null || salt.length() != 16) {
            return null;
        }

        byte[] enc = null;
        try {
            byte[] keyBytes = salt.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv.getBytes()));
            enc = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }
}
