package com.selberix.wegame.im.core.api;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Implement this interface to specify your encrypt/decrypt method.
 */
public interface MessageCipher {
    /**
     * encrypt
     */
    String encrypt(String content) throws InvalidKeyException, NoSuchPaddingException, InvalidKeySpecException, IllegalBlockSizeException, BadPaddingException;

    /**
     * Message decrypt method
     */
    String decrypt(String content) throws InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException;
}
