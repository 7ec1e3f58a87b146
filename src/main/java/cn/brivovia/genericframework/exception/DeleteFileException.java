package cn.brivovia.genericframework.exception;

/**
 * Raised when a module file cannot be deleted.
 */
public class DeleteFileException extends Exception {
    public DeleteFileException(String detailMessage) {
        super(detailMessage);
    }
}
