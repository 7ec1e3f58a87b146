/*
 * Contract for a security helper covering type-based checks, a readiness check, signature
 * verification, encryption and decryption of strings and bytes, hashing, encoding and lookup of a
 * key by purpose. The algorithms are left to implementations.
 */
package cn.brivovia.genericframework.basic;

public interface ISecurityHelper {
	public boolean isEnabled(String type);

	public boolean isAllowed(String type);

	public boolean isValid(String type);

	public boolean isReady();
	
	public boolean verifySignature(String message, String hint);

	public String encryptString(String content);

	public byte[] encryptBytes(byte[] bytes);

	public String decryptString(String ciphertext);

	public byte[] decryptBytes(byte[] bytes);

	public String hashString(String content);

	public String encodeString(String content);

	public String getKeyFor(String purpose);
}
