/*
 * Checks that ChannelSdk writes channel data into hand-built APKs and reads it back. One APK has
 * an APK Signing Block; there writeChannel, given an override map, stores the channel so that
 * readChannel passes v2 and returns the overridden value. One APK carries only JAR signature
 * files; there the channel comes from the ZIP comment, and a second write is refused. A third test
 * checks the codes for the running app's sourceDir path and for an unsigned ZIP.
 */
package com.selberix.channel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /**
     * Channel JSON with keys encryptType and c; the v2 test overrides c with "xyz", the v1 test
     * reads "abc" back unchanged.
     */
    private static final byte[] CHANNEL = "{\"encryptType\":\"Mg==\",\"c\":\"abc\"}".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void channelWrittenIntoTheV2BlockIsReadBack() throws Exception {
        File apk = apk(true);
        // The map replaces c, so the read returns "xyz" while encryptType keeps its value from
        // CHANNEL.
        assertTrue(ChannelSdk.writeChannel(apk.getPath(), CHANNEL, Collections.singletonMap("c", "xyz")).isSuccess());

        Result result = ChannelSdk.readChannel(apk.getPath());
        assertEquals(Result.CODE_SUCCESS, result.getCode());
        assertTrue(result.getChannelResult().isV2Passed());
        assertEquals("Mg==", result.getChannelResult().getValues().get("encryptType"));
        assertEquals("xyz", result.getChannelResult().getValues().get("c"));
        assertTrue(ChannelSdk.getSignatureBlockSize(apk.getPath()) > 0);
        // the APK is still a readable ZIP after the block grew
        assertEquals(2, new java.util.zip.ZipFile(apk).size());
    }

    @Test
    public void withoutV2BlockTheChannelComesFromTheZipCommentOnce() throws Exception {
        File apk = apk(false);
        assertTrue(ChannelSdk.writeChannel(apk.getPath(), CHANNEL).isSuccess());
        // The ZIP comment already holds a channel, so the same write again gives
        // CODE_ALREADY_WRITTEN.
        assertEquals(Result.CODE_ALREADY_WRITTEN, ChannelSdk.writeChannel(apk.getPath(), CHANNEL).getCode());

        Result result = ChannelSdk.readChannel(apk.getPath());
        assertTrue(result.getChannelResult().isV1Passed());
        assertEquals("abc", result.getChannelResult().getValues().get("c"));
    }

    @Test
    public void unsignedOrMissingApkGivesNoValues() throws Exception {
        // Only a non-success code is required for the app's own sourceDir path.
        Result missing = ChannelSdk.readChannel(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir);
        assertNotEquals(Result.CODE_SUCCESS, missing.getCode());

        File plain = folder.newFile("plain.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plain));
        // No META-INF signature entry, so reading fails verification and returns no values map.
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.close();
        Result unsigned = ChannelSdk.readChannel(plain.getPath());
        assertEquals(Result.CODE_VERIFY_FAILED, unsigned.getCode());
        assertNull(unsigned.getChannelResult().getValues());
    }

    /**
     * A JAR-signed ZIP; with v2, an APK Signing Block holding a v2 pair is put before the central
     * directory.
     */
    private File apk(boolean v2) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // A CERT.SF entry is what makes this ZIP count as JAR-signed for the v1 path.
        zip.putNextEntry(new ZipEntry("META-INF/CERT.SF"));
        zip.write("Signature-Version: 1.0\n".getBytes());
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[]{1, 2, 3});
        zip.close();
        byte[] data = bytes.toByteArray();
        if (v2) {
            ByteBuffer zipData = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            // With no ZIP comment the end-of-central-directory record is the last 22 bytes, and
            // its offset 16 holds where the central directory starts.
            int cdOffset = zipData.getInt(data.length - 22 + 16);
            byte[] value = new byte[]{9, 9, 9, 9};
            // Pair length (8) + ID (4) + value (4) + trailing size (8) + magic (16) = 40; the
            // leading size field adds 8, so the block is 48 bytes.
            long size = 8 + 4 + value.length + 8 + 16;
            ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
            // Leading size, one length-prefixed ID-value pair, the same size again, then the
            // 16-byte magic.
            block.putLong(size).putLong(4 + value.length).putInt(0x7109871a).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes());
            ByteBuffer out = ByteBuffer.allocate(data.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            // Entries, then the block, then the central directory and end record, so the block
            // sits right before the central directory.
            out.put(data, 0, cdOffset).put(block.array()).put(data, cdOffset, data.length - cdOffset);
            // The central directory moved back by the block's 48 bytes, so its recorded offset is
            // patched; otherwise the ZIP would no longer open.
            out.putInt(out.capacity() - 22 + 16, cdOffset + block.capacity());
            data = out.array();
        }
        File apk = folder.newFile(v2 ? "v2.apk" : "v1.apk");
        FileOutputStream file = new FileOutputStream(apk);
        file.write(data);
        file.close();
        return apk;
    }
}
