/*
 * Declares an empty final class with no members or behavior.
 */
package com.selberix.wegame.channel;

public final class ChannelUtils {}
