/*
 * Keeps channel data in the ZIP comment of a JAR-signed APK. process opens the file as a ZIP and
 * requires a signature file, meaning a META-INF/ entry ending in .SF. read finds the End of
 * Central Directory record, takes the comment after its 22 fixed bytes and decodes the data when
 * the comment ends in a valid trailer. write encodes the merged values and stores them as the
 * comment, but only when the APK has no comment yet.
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
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * v1: the channel data is the ZIP comment of a JAR-signed APK, as the data, its length (uint16)
 * and the marker "WGCHANNL".
 */
class V1ChannelStep implements ProcessStep, ReadStep, WriteStep {

    private static final byte[] MAGIC = "WGCHANNL".getBytes(Charset.forName("US-ASCII"));

    @Override
    public Result process(String file, WriteContext context) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            boolean signed = false;
            // Names are compared in upper case, and the scan stops at the first signature file
            // found.
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements() && !signed; ) {
                String name = entries.nextElement().getName().toUpperCase();
                signed = name.startsWith("META-INF/") && name.endsWith(".SF");
            }
            if (!signed) {
                return new Result(Result.CODE_VERIFY_FAILED, "no v1 signature:" + file);
            }
        } catch (IOException e) {
            // Any IOException, including a file that does not open as a ZIP, is reported as a
            // format error.
            return Result.formatIncorrect(file);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                    // nothing left to release
                }
            }
        }
        Result result = new Result();
        result.getChannelResult().setSigned(true);
        result.getChannelResult().setV1Passed(true);
        return result;
    }

    @Override
    public Result read(String file, WriteContext context) {
        RandomAccessFile apk = null;
        Result result = new Result();
        result.getChannelResult().setSigned(true);
        result.getChannelResult().setV1Passed(true);
        try {
            apk = new RandomAccessFile(file, "r");
            byte[] comment = readComment(apk, ApkSignatureSchemeV2Verifier.findEocdOffset(apk));
            if (isChannelComment(comment)) {
                // This is the uint16 just before the marker; masking with 0xffff maps the signed
                // short to the range 0 to 65535.
                int length = ByteBuffer.wrap(comment, comment.length - MAGIC.length - 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
                // The data must fill the comment from byte 0. A 110-byte comment must hold 100
                // here (110 minus the 8-byte marker and the 2-byte length), and then its first 100
                // bytes are decoded; otherwise the values stay unset.
                if (length == comment.length - MAGIC.length - 2) {
                    result.getChannelResult().setValues(ChannelValues.decode(Arrays.copyOf(comment, length)));
                }
            }
        } catch (IOException e) {
            return Result.unknownError(file, e);
        } finally {
            V2ChannelStep.close(apk);
        }
        return result;
    }

    @Override
    public Result write(String file, byte[] values, Map<String, String> newValues, WriteContext context) {
        byte[] payload = ChannelValues.encode(values, newValues);
        // The whole comment (data, 2-byte length and marker) must fit in the EOCD's 16-bit length
        // field, so the data may be at most 65535 - 10 = 65525 bytes.
        if (payload == null || payload.length > 0xffff - MAGIC.length - 2) {
            return Result.invalidMessage(file);
        }
        RandomAccessFile apk = null;
        try {
            apk = new RandomAccessFile(file, "rw");
            long eocdOffset = ApkSignatureSchemeV2Verifier.findEocdOffset(apk);
            byte[] comment = readComment(apk, eocdOffset);
            // An existing channel comment, or any other comment, stops the write, so an existing
            // comment is never replaced.
            if (isChannelComment(comment)) {
                return Result.alreadyWritten(file);
            }
            if (comment.length > 0) {
                return Result.hasComment(file, new IllegalStateException("the zip already has a comment"));
            }
            // The buffer starts with the EOCD comment-length field, which sits at offset 20 of the
            // record. For 100 bytes of data that field holds 110, and 112 bytes are written from
            // eocdOffset + 20.
            ByteBuffer newComment = ByteBuffer.allocate(2 + payload.length + 2 + MAGIC.length).order(ByteOrder.LITTLE_ENDIAN);
            newComment.putShort((short) (payload.length + 2 + MAGIC.length)).put(payload).putShort((short) payload.length).put(MAGIC);
            apk.seek(eocdOffset + 20);
            apk.write(newComment.array());
            apk.setLength(eocdOffset + 20 + newComment.capacity());
        } catch (IOException e) {
            return Result.unknownError(file, e);
        } finally {
            V2ChannelStep.close(apk);
        }
        Result result = new Result();
        result.getChannelResult().setSigned(true);
        result.getChannelResult().setV1Passed(true);
        return result;
    }

    private static byte[] readComment(RandomAccessFile apk, long eocdOffset) throws IOException {
        // The comment runs from the end of the 22-byte fixed EOCD record to the end of the file.
        byte[] comment = new byte[(int) (apk.length() - eocdOffset - 22)];
        apk.seek(eocdOffset + 22);
        apk.readFully(comment);
        return comment;
    }

    private static boolean isChannelComment(byte[] comment) {
        return comment.length >= MAGIC.length + 2
                && Arrays.equals(Arrays.copyOfRange(comment, comment.length - MAGIC.length, comment.length), MAGIC);
    }
}
