/*
 * Static facade over one shared SecurityProvider, installed by setEncryptor, that turns provider
 * errors into null results. A null or empty key makes each crypto helper return its input
 * unchanged. Otherwise the provider is called, and any exception, including one from a provider
 * that was never set, is logged and yields null. The prefix helpers wrap the byte methods by
 * adding or removing a fixed marker around the crypto step, and getExtraData caches lookups per
 * key.
 */
package com.selberix.wegame.core.platformadapter.wg;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.WegameCore;

import java.util.Arrays;
import java.util.HashMap;

public class SecurityUtil {

    /**
     * Must be set before any call that has a key; until then each such call fails inside its try
     * block and returns null.
     */
    private static SecurityProvider encryptor;
    /**
     * Holds only non-null provider results and never evicts entries.
     */
    private static HashMap<String, String> extraDataCache = new HashMap<String, String>(4);

    public static void setEncryptor(SecurityProvider encryptor) {
        SecurityUtil.encryptor = encryptor;
    }

    /**
     * With a key, only the input length is logged, not the data. A null input logs "n/a" and is
     * still passed to the provider.
     */
    public static String encryptString(String dataToEncrypt, String key) {
        String result;

        if (key == null || key.length() == 0) {
            Logger.warn("key is null while staticEncryptString.");
            result = dataToEncrypt;
        } else {
            Logger.info("staticEncryptString >> input data length: %s", dataToEncrypt == null ? "n/a" : String.valueOf(dataToEncrypt.length()));
            result = null;
            try {
                result = encryptor.staticEncrypt(dataToEncrypt, key);
            } catch (Exception e) {
                Logger.warn("Error while staticEncryptString.");
                Logger.error(e);
            }
        }

        return result;
    }

    /**
     * Same pass-through and null-on-failure rules as encryptString.
     */
    public static String decryptString(String dataToDecrypt, String key) {
        String result;

        if (key == null || key.length() == 0) {
            Logger.warn("key is null while staticDecryptString.");
            result = dataToDecrypt;
        } else {
            Logger.info("staticDecryptString >> input data length: %s", dataToDecrypt == null ? "n/a" : String.valueOf(dataToDecrypt.length()));
            result = null;
            try {
                result = encryptor.staticDecrypt(dataToDecrypt, key);
            } catch (Exception e) {
                Logger.warn("Error while staticDecryptString.");
                Logger.error(e);
            }
        }

        return result;
    }


    /**
     * Byte-array form of encryptString. An empty key returns the very same array, not a copy.
     */
    public static byte[] encryptBytes(byte[] dataToEncrypt, String key) {
        byte[] result;

        if (key == null || key.length() == 0) {
            Logger.warn("key is null while staticEncryptBytes.");
            result = dataToEncrypt;
        } else {
            Logger.info("staticEncryptBytes >> input data length: %s", dataToEncrypt == null ? "n/a" : String.valueOf(dataToEncrypt.length));
            result = null;
            try {
                result = encryptor.staticEncryptBytes(dataToEncrypt, key);
            } catch (Exception e) {
                Logger.warn("Error while staticEncryptBytes.");
                Logger.error(e);
            }
        }

        return result;
    }

    /**
     * Mirrors encryptBytes for decryption.
     */
    public static byte[] decryptBytes(byte[] dataToDecrypt, String key) {
        byte[] result;

        if (key == null || key.length() == 0) {
            Logger.warn("key is null while staticDecryptBytes.");
            result = dataToDecrypt;
        } else {
            Logger.info("staticDecryptBytes >> input data length: %s", dataToDecrypt == null ? "n/a" : String.valueOf(dataToDecrypt.length));
            result = null;
            try {
                result = encryptor.staticDecryptBytes(dataToDecrypt, key);
            } catch (Exception e) {
                Logger.warn("Error while staticDecryptBytes.");
                Logger.error(e);
            }
        }

        return result;
    }

    /**
     * Compares the first prefix.length bytes of the data with prefix. Null data or a null prefix
     * throws NullPointerException.
     */
    public static boolean startsWith(byte[] dataToCheck, byte[] prefix) {
        byte[] compare = copyPrefix(dataToCheck, prefix.length);
        return Arrays.equals(compare, prefix);
    }

    /**
     * Encrypts first, then puts prefix in front: a 2-byte prefix and 16 encrypted bytes give 18
     * bytes. A null result from encryptBytes is returned without a prefix, and with an empty key
     * the prefix goes on the unencrypted data.
     */
    public static byte[] encryptBytesWithPrefix(byte[] dataToEncrypt, String key, byte[] prefix) {
        byte[] result;

        result = encryptBytes(dataToEncrypt, key);

        if (result != null)
            result = prependBytes(result, prefix);

        return result;
    }

    /**
     * Drops the first prefix.length bytes without comparing them to prefix, then decrypts the
     * rest; startsWith is the separate test for a matching prefix.
     */
    public static byte[] decryptBytesWithPrefix(byte[] dataToDecrypt, String key, byte[] prefix) {
        byte[] decryptedBytes = stripPrefix(dataToDecrypt, prefix);

        return decryptBytes(decryptedBytes, key);
    }

    /**
     * The new array is as long as both inputs together, with the prefix bytes first and then the
     * data.
     */
    private static byte[] prependBytes(byte[] dataToPrepend, byte[] prefixToPrepend) {
        byte[] result;
        int prefixSize = prefixToPrepend.length;
        int bytesSize = dataToPrepend.length;
        result = new byte[prefixSize + bytesSize];

        System.arraycopy(prefixToPrepend, 0, result, 0, prefixSize);
        System.arraycopy(dataToPrepend, 0, result, prefixSize, bytesSize);

        return result;
    }

    /**
     * Data shorter than the prefix gives a negative size, so the array creation throws
     * NegativeArraySizeException, which nothing here catches. Equal lengths give an empty array.
     */
    private static byte[] stripPrefix(byte[] dataWithPrefixToStrip, byte[] prefixToStrip) {
        byte[] result;
        int prefixSize = prefixToStrip.length;
        result = new byte[dataWithPrefixToStrip.length - prefixSize];

        System.arraycopy(dataWithPrefixToStrip, prefixSize, result, 0, dataWithPrefixToStrip.length - prefixSize);

        return result;
    }

    /**
     * Always returns prefixLenght bytes. When the data is shorter, nothing is copied and the array
     * stays zero-filled.
     */
    private static byte[] copyPrefix(byte[] dataToCheck, int prefixLenght) {
        byte[] prefix = new byte[prefixLenght];
        if (dataToCheck.length >= prefixLenght) {
            System.arraycopy(dataToCheck, 0, prefix, 0, prefixLenght);
        }

        return prefix;
    }

    /**
     * A null or empty key returns null. A cached value is returned without calling the provider.
     * Only non-null provider results are cached, so a failed or null lookup is tried again on the
     * next call.
     */
    public static String getExtraData(String key) {
        String result = null;

        if (key == null || key.length() == 0) {
            Logger.warn("key is null while getExtraData.");
        } else {
            result = extraDataCache.get(key);
            if (result == null) {
                try {
                    result = encryptor.getExtraData(key);
                } catch (Exception e) {
                    Logger.warn("Error while getExtraData. key=%s", key);
                    Logger.error(e);
                }
                if (result != null) {
                    extraDataCache.put(key, result);
                }
            }
        }

        return result;
    }


    /**
     * Returns true only when the host listener gives null for the "demo" parameter, so any value
     * that is present, even "false", yields false.
     */
    public static boolean isDemo() {
        return WegameCore.getInstance().getHostListener().getStringParam(
                WegameCore.getInstance().getContext(), "demo") == null;
    }
}
