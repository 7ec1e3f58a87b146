/*
 * Fakes a push server on top of MockChannel. Each byte array the client sends is decoded into a
 * frame, and for known request codes a canned protobuf reply is built and passed through the pack,
 * gzip, encrypt and framing handlers before MockChannel queues it. Code 1 yields a login reply
 * with a fresh mock id, 7 a connect reply, and 3 a push reply naming the current mock id as owner.
 * Any other code, or a frame that fails to decode, gives no reply. pushMessage queues an
 * unprompted data message along the same encoding path.
 */
package com.selberix.wegame.channel.mock;

import com.selberix.wegame.channel.api.Codec;
import com.selberix.wegame.channel.message.CommandCodes;
import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.pipeline.codec.EncryptHandler;
import com.selberix.wegame.channel.pipeline.codec.GzipCompressHandler;
import com.selberix.wegame.channel.pipeline.codec.PackHandler;
import com.selberix.wegame.channel.pipeline.codec.PacketDecoder;
import com.selberix.wegame.channel.pipeline.codec.PacketEncoderHandler;
import com.selberix.wegame.channel.message.proto.ConnectRequest2;
import com.selberix.wegame.channel.message.proto.DataMessage;
import com.selberix.wegame.channel.message.proto.LoginReply;
import com.selberix.wegame.channel.message.proto.PacketInfo;
import com.selberix.wegame.channel.message.proto.PushMessage;
import com.selberix.wegame.channel.transport.MockChannel;
import com.selberix.wegame.channel.queue.Payload;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import java.nio.ByteBuffer;
import java.util.UUID;

public class MockPushChannel extends MockChannel {

    private final int channelType = 1;
    private PacketDecoder decoder = new PacketDecoder();
    private PackHandler encoder = new PackHandler();
    private GzipCompressHandler compressor = new GzipCompressHandler();
    private PacketEncoderHandler framer = new PacketEncoderHandler();
    private EncryptHandler encryptor;
    /**
     * Stays null until a code 1 request is handled; code 3 replies use it as the owner name.
     */
    private String mockId = null;
    /**
     * Static, so ids rise across all instances: the first login anywhere gives "mock1", the next
     * "mock2".
     */
    private static int counter = 0;
    private int sessionId;
    private Codec config;
    private boolean useAsync;

    /**
     * useAsync sets the push flag and sessionId the reserved field on every response. config goes
     * to the encryptor.
     */
    public MockPushChannel(boolean useAsync, int sessionId, Codec config) {
        super();
        this.sessionId = sessionId;
        this.config = config;
        this.useAsync = useAsync;
        this.encryptor = new EncryptHandler(config);
    }

    @Override
    protected Payload decode(byte[] bytes) {

        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        Packet frame;
        try {
            // Only the first decoded frame is used. Any exception, including
            // NoSuchElementException when the decoder yields no frame, returns null so nothing is
            // queued.
            frame = decoder.handle(null, buffer).iterator().next();
        } catch (Exception e) {
            return null;
        }

        GeneratedMessageLite body = null;
        int code = frame.getCode();
        switch (code) {
            case 1:
                counter++;
                mockId = "mock" + counter;
                body = LoginReply.newBuilder()
                        .setInfo(PacketInfo.newBuilder()
                                .setCode(200).build())
                        .setBody(mockId)
                        .build();
                break;
            case 7:
                body = ConnectRequest2.newBuilder().setInfo(PacketInfo.newBuilder().setCode(200).build()).build();
                break;
            case 3:
                body = PushMessage.newBuilder()
                        .setInfo(PacketInfo.newBuilder().setOwnerName(mockId).setCode(200).build())
                        .build();
                break;
            default:
                break;
        }

        // The reply reuses the request's name, and its category is CommandCodes.responseCode of
        // the request code.
        return body == null ? null :
                encodeResponse(CommandCodes.responseCode(code), frame.getName(), body);
    }

    /**
     * Builds a type 1 packet with the push flag and session id from the constructor. Each handler
     * takes the previous one's output: pack, then compress, then encrypt, then frame. Any
     * exception leaves the result null, and enqueue drops null.
     */
    private Payload encodeResponse(int category, String name, AbstractMessageLite body) {
        Packet packet = new Packet(name, 1, category);
        packet.setPush(this.useAsync);
        packet.setReserved(this.sessionId);
        packet.setPayload(body);

        // Execute handle chain
        Payload payload = null;
        try {
            Packet encoded = encoder.handle(null, packet);
            Packet compressed = compressor.handle(null, encoded);
            Packet encrypted = encryptor.handle(null, compressed);
            payload = framer.handle(null, encrypted);
        } catch (Exception ignored) {
        }
        return payload;
    }

    public void pushMessage(String reason) {
        // Category 5 is passed as is, not through responseCode; the name is a random UUID with
        // dashes removed (32 hex characters), and the data is reason's bytes in the platform
        // charset.
        this.enqueue(encodeResponse(5,
                UUID.randomUUID().toString().replace("-", ""),
                DataMessage.newBuilder().setSender("mock").setType("mock_test_push")
                        .setData(ByteString.copyFrom(reason.getBytes()))
                        .build()));
    }
}
