/*
 * Single-method predicate deciding whether a ChannelMessage is accepted.
 */
package com.selberix.wegame.channel.message;

public interface PacketFilter {
    boolean accept(ChannelMessage packet);
}
