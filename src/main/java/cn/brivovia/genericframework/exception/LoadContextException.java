package cn.brivovia.genericframework.exception;

/**
 * Raised when a module's context (resources, class loader) cannot be built.
 */
public class LoadContextException extends Exception {
    public LoadContextException(String detailMessage) {
        super(detailMessage);
    }

    public LoadContextException(Throwable throwable) {
        super(throwable);
    }

    public LoadContextException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
