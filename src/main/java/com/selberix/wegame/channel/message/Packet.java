/*
 * Carries one message between pipeline handlers and onto the send queue. Name, type and code are
 * set at construction, though the name can be reset. It also has routing and flag fields, a
 * decoded payload object and an encoded byte array. As a Payload only the byte array is written
 * out; once release drops it, size is 0 and writeTo writes nothing.
 */
package com.selberix.wegame.channel.message;

import com.selberix.wegame.channel.queue.Payload;

import java.nio.ByteBuffer;

public class Packet implements Payload {

    private String name;

    public Packet(String name, int type, int code) {
        this.name = name;
        this.type = type;
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    public int getType() {
        return this.type;
    }

    public int getCode() {
        return this.code;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Object getPayload() {
        return this.payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Counts only the encoded bytes, not the payload object.
     */
    public int size() {
        return bytes != null ? bytes.length : 0;
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    /**
     * seq starts at 0; the other fields stay zero, null or false until set.
     */
    private int seq  = 0;
    private String ownerName;
    private int type;
    private int code;
    private int priority;
    private String tag;
    private Object payload;
    private byte[] bytes;
    private boolean push;
    private int reserved;

    @Override
    public int writeTo(ByteBuffer buffer) {
        if (this.bytes != null) {
            // ByteBuffer.put throws BufferOverflowException if the buffer has fewer bytes
            // remaining than the array.
            buffer.put(this.bytes);
            return bytes.length;
        }
        return 0;
    }

    @Override
    public void release() {
        // Only the bytes are dropped; the payload object is kept.
        this.bytes = null;
    }
}
