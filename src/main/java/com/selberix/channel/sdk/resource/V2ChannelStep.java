/*
 * Keeps channel data as its own ID-value pair in the APK Signing Block. process requires a signing
 * block that holds the v2 signature pair and stores the parsed SignatureInfo in the WriteContext.
 * read and write take that SignatureInfo from the context, so they depend on process having run
 * first with the same context. read decodes the channel pair when present; write rebuilds the
 * whole block with the new pair and rewrites everything after it.
 */
package com.selberix.channel.sdk.resource;

import com.selberix.channel.sdk.ProcessStep;
import com.selberix.channel.sdk.ReadStep;
import com.selberix.channel.sdk.Result;
import com.selberix.channel.sdk.WriteContext;
import com.selberix.channel.sdk.WriteStep;
import com.selberix.channel.sdk.deps.check.ApkSignatureSchemeV2Verifier;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * v2: the channel data is an ID-value pair of its own in the APK Signing Block of a v2-signed APK.
 */
class V2ChannelStep implements ProcessStep, ReadStep, WriteStep {

    static final int CHANNEL_BLOCK_ID = 0x6368616e;

    /**
     * MAGIC_LO and MAGIC_HI are the two 8-byte magic words that close the rebuilt block, written
     * after its trailing size.
     */
    private static final long MAGIC_LO = 0x20676953204b5041L;

    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    @Override
    public Result process(String file, WriteContext context) {
        ApkSignatureSchemeV2Verifier.SignatureInfo info;
        RandomAccessFile apk = null;
        try {
            apk = new RandomAccessFile(file, "r");
            info = ApkSignatureSchemeV2Verifier.findSignature(apk);
            if (info == null || !info.getPairs().containsKey(ApkSignatureSchemeV2Verifier.APK_SIGNATURE_SCHEME_V2_BLOCK_ID)) {
                return new Result(Result.CODE_VERIFY_FAILED, "no v2 signature:" + file);
            }
        } catch (IOException e) {
            return Result.formatIncorrect(file);
        } finally {
            close(apk);
        }
        context.setSignatureBlock(info);
        Result result = new Result();
        result.getChannelResult().setSigned(true);
        result.getChannelResult().setV2Passed(true);
        return result;
    }

    @Override
    public Result read(String file, WriteContext context) {
        Result result = new Result();
        result.getChannelResult().setSigned(true);
        result.getChannelResult().setV2Passed(true);
        try {
            ByteBuffer value = context.getSignatureBlock().getPairs().get(CHANNEL_BLOCK_ID);
            if (value != null) {
                byte[] data = new byte[value.remaining()];
                value.get(data);
                result.getChannelResult().setValues(ChannelValues.decode(data));
            }
        } catch (IOException e) {
            return Result.unknownError(file, e);
        }
        return result;
    }

    /**
     * Puts the channel pair into the signing block (replacing an earlier one) and moves the
     * central directory and its offset in the End of Central Directory record to match.
     */
    @Override
    public Result write(String file, byte[] values, Map<String, String> newValues, WriteContext context) {
        byte[] payload = ChannelValues.encode(values, newValues);
        if (payload == null) {
            return Result.invalidMessage(file);
        }
        ApkSignatureSchemeV2Verifier.SignatureInfo info = context.getSignatureBlock();
        RandomAccessFile apk = null;
        try {
            Map<Integer, ByteBuffer> pairs = info.getPairs();
            pairs.remove(CHANNEL_BLOCK_ID);
            pairs.put(CHANNEL_BLOCK_ID, ByteBuffer.wrap(payload));
            // The size field counts everything after the leading size: 16 bytes of magic, the
            // 8-byte trailing size, and for each pair an 8-byte length, a 4-byte ID and the value.
            // For values of 1000 and 100 bytes that is 24 + 1012 + 112 = 1148, and the buffer adds
            // 8 bytes for the leading size, giving 1156.
            long size = 8 + 16;
            for (ByteBuffer value : pairs.values()) {
                size += 12 + value.remaining();
            }
            ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(size);
            for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
                // Each pair's length covers its 4-byte ID plus the value; put(duplicate()) writes
                // the bytes without moving the position of the buffer kept in the map.
                block.putLong(4 + pair.getValue().remaining()).putInt(pair.getKey()).put(pair.getValue().duplicate());
            }
            block.putLong(size).putLong(MAGIC_LO).putLong(MAGIC_HI);

            apk = new RandomAccessFile(file, "rw");
            // The tail holds the central directory and the EOCD record, meaning everything from
            // the old central directory offset to the end of the file.
            byte[] tail = new byte[(int) (apk.length() - info.getCentralDirOffset())];
            apk.seek(info.getCentralDirOffset());
            apk.readFully(tail);
            long newCentralDirOffset = info.getSignatureBlockOffset() + block.capacity();
            // This patches the central-directory offset, stored at offset 16 of the EOCD, inside
            // the copied tail. The tail starts at the old central directory, hence eocdOffset -
            // centralDirOffset + 16. With the block at 4096 and a 1156-byte buffer, the new offset
            // is 5252.
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt((int) (info.getEocdOffset() - info.getCentralDirOffset() + 16), (int) newCentralDirOffset);
            apk.seek(info.getSignatureBlockOffset());
            apk.write(block.array());
            apk.write(tail);
            // Cuts off whatever old bytes remain when the new block is shorter than the old one.
            apk.setLength(newCentralDirOffset + tail.length);
        } catch (IOException e) {
            return Result.unknownError(file, e);
        } finally {
            close(apk);
        }
        Result result = new Result();
        result.getChannelResult().setSigned(true);
        result.getChannelResult().setV2Passed(true);
        return result;
    }

    static void close(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
