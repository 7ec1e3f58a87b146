/*
 * Contract for encryption, decryption and keyed-data lookup over a security component. Static
 * variants take a caller key, dynamic variants take none, and failures surface as unchecked
 * exceptions.
 */
package com.selberix.wegame.core.platformadapter.wg;

public interface SecurityProvider {

    /**
     * SecurityProviderImpl also calls this itself when a component cannot be obtained.
     */
    public void init();

    public String staticEncrypt(String dataToEncrypt, String key) throws RuntimeException;

    public String staticDecrypt(String dataToDecrypt, String key) throws RuntimeException;

    public byte[] staticEncryptBytes(byte[] dataToEncrypt, String key) throws RuntimeException;

    public byte[] staticDecryptBytes(byte[] dataToDecrypt, String key) throws RuntimeException;

    public String dynamicEncrypt(String raw) throws RuntimeException;

    public String dynamicDecrypt(String encrypted) throws RuntimeException;

    public String getExtraData(String key) throws RuntimeException;

}
