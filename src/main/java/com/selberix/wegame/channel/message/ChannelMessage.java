package com.selberix.wegame.channel.message;

/**
 * A message pushed on the channel: its trace id, the module and topic it was pushed on, and its data.
 * Callers read the topic as sub-module, type, topic, event or method, and the data as data, bytes or
 * payload.
 */
public class ChannelMessage {

    private final String traceId;
    private final String module;
    private final String topic;
    private final byte[] data;

    public ChannelMessage(String traceId, String module, String topic, byte[] data) {
        this.traceId = traceId;
        this.module = module;
        this.topic = topic;
        this.data = data;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getModule() {
        return module;
    }

    public String getTopic() {
        return topic;
    }

    public String getSubModule() {
        return topic;
    }

    public String getType() {
        return topic;
    }

    public String getEvent() {
        return topic;
    }

    public String getMethod() {
        return topic;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getBytes() {
        return data;
    }

    public byte[] getPayload() {
        return data;
    }

    @Override
    public String toString() {
        return "ChannelMessage{traceId='" + traceId + "', module='" + module + "', topic='" + topic + "'}";
    }
}
