/*
 * Forwards every call to a replaceable ISecurityHelper and gives fixed answers while none is set.
 * Without a delegate, string and byte transforms return their input unchanged and getKeyFor
 * returns null.
 */
package cn.brivovia.genericframework.basic;

public class SecurityPolicyDelegate implements ISecurityHelper {

    private ISecurityHelper delegate;

    public ISecurityHelper getDelegate() {
        return delegate;
    }

    public void setDelegate(ISecurityHelper delegate) {
        this.delegate = delegate;
    }


    @Override
    public String encryptString(String string) {
        return delegate != null ? delegate.encryptString(string) : string;
    }

    @Override
    public String decryptString(String string) {
        return delegate != null ? delegate.decryptString(string) : string;
    }

    @Override
    public String hashString(String string) {
        return delegate != null ? delegate.hashString(string) : string;
    }

    @Override
    public String encodeString(String string) {
        return delegate != null ? delegate.encodeString(string) : string;
    }

    @Override
    public byte[] encryptBytes(byte[] bytes) {
        return delegate != null ? delegate.encryptBytes(bytes) : bytes;
    }

    @Override
    public byte[] decryptBytes(byte[] bytes) {
        return delegate != null ? delegate.decryptBytes(bytes) : bytes;
    }

    @Override
    public boolean isEnabled(String string) {
        // With no delegate, isEnabled and likewise isAllowed answer true.
        return delegate == null || delegate.isEnabled(string);
    }

    @Override
    public boolean isValid(String string) {
        // With no delegate, isValid and likewise verifySignature answer false, so these checks
        // fail rather than pass.
        return delegate != null && delegate.isValid(string);
    }

    @Override
    public boolean isAllowed(String string) {
        return delegate == null || delegate.isAllowed(string);
    }

    @Override
    public boolean verifySignature(String signature, String value) {
        return delegate != null && delegate.verifySignature(signature, value);
    }

    @Override
    public String getKeyFor(String context) {
        return delegate != null ? delegate.getKeyFor(context) : null;
    }

    @Override
    public boolean isReady() {
        // Unlike every other method, isReady has no fallback and throws a RuntimeException without
        // a delegate, so setDelegate must come first.
        if(delegate == null) {
            throw new RuntimeException("SecurityManager#isRootedSecurity(), Delegate should not be null");
        }
        return delegate.isReady();
    }
}
