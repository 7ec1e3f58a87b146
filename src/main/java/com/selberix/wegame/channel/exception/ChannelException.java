/*
 * Exception carrying an integer code from the CODE_ constants plus an optional detail string.
 * Constructors that wrap a cause take the cause's code when it is itself a ChannelException and
 * use CODE_DEFAULT otherwise.
 */
package com.selberix.wegame.channel.exception;

public class ChannelException extends Exception {

    public static final int CODE_DEFAULT = 11; // 默认
    public static final int CODE_INIT = 12;
    public static final int CODE_LOGIN = 13;
    public static final int CODE_PAY = 14;
    public static final int CODE_SHARE = 15;
    public static final int CODE_NETWORK = 16;
    public static final int CODE_PARAM = 17;
    public static final int CODE_CANCEL = 18;
    public static final int CODE_OTHER = 19;

    private static final long serialVersionUID = 1L;

    protected int code;
    protected String detail;

    public ChannelException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * Wrapping keeps the code of a nested ChannelException, so a pay failure rethrown with a new
     * message still reports CODE_PAY (14).
     */
    public ChannelException(String msg, Throwable e) {
        super(msg, e);
        if (e instanceof ChannelException) {
            this.code = ((ChannelException) e).getCode();
        } else {
            this.code = CODE_DEFAULT;
        }
    }

    public ChannelException(Throwable e) {
        super(e);
        if (e instanceof ChannelException) {
            this.code = ((ChannelException) e).getCode();
        } else {
            this.code = CODE_DEFAULT;
        }
    }

    public ChannelException(int code, Throwable e) {
        super(e);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Returns this so a detail can be chained onto a new exception inside a throw statement.
     * Detail stays null until set and is not part of getMessage.
     */
    public ChannelException setDetail(String detail) {
        this.detail = detail;
        return this;
    }
}
