/*
 * Immutable pairing of a MessageBroker with an arbitrary payload object.
 */
package cn.brivovia.genericframework.basic;

public final class MessageTarget {

	public final MessageBroker handler;
	public final Object payload;

	public MessageTarget(MessageBroker messageHandler, Object payload) {
		this.handler = messageHandler;
		this.payload = payload;
	}
}
