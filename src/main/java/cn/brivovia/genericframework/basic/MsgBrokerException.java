/*
 * Unchecked exception for broker failures, with constructors taking a message, a cause, or both.
 */
package cn.brivovia.genericframework.basic;

public class MsgBrokerException extends RuntimeException {

	private static final long serialVersionUID = -2912559384646531479L;

	public MsgBrokerException(String cause) {
		super(cause);
	}

	public MsgBrokerException(Throwable tr) {
		super(tr);
	}

	public MsgBrokerException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
