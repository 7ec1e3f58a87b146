// Stand-in for the APK signature-scheme reader that the channel SDK bundles (outside code, not served):
// it only locates the APK Signing Block and its pairs; it checks no signature.
package com.selberix.channel.sdk.deps.check;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK Signing Block, which sits right before the ZIP central directory:
 * uint64 size, ID-value pairs (uint64 length, uint32 id, value), uint64 size, "APK Sig Block 42".
 */
public final class ApkSignatureSchemeV2Verifier {

    public static final int APK_SIGNATURE_SCHEME_V2_BLOCK_ID = 0x7109871a;

    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;

    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private static final int EOCD_SIZE = 22;

    private static final int EOCD_SIGNATURE = 0x06054b50;

    private ApkSignatureSchemeV2Verifier() {
    }

    /**
     * The signing block and where the ZIP sections lie.
     */
    public static final class SignatureInfo {

        private final ByteBuffer signatureBlock;

        private final long signatureBlockOffset;

        private final long centralDirOffset;

        private final long eocdOffset;

        SignatureInfo(ByteBuffer signatureBlock, long signatureBlockOffset, long centralDirOffset, long eocdOffset) {
            this.signatureBlock = signatureBlock;
            this.signatureBlockOffset = signatureBlockOffset;
            this.centralDirOffset = centralDirOffset;
            this.eocdOffset = eocdOffset;
        }

        /**
         * The whole block, little-endian, position 0, limit its size.
         */
        public ByteBuffer getSignatureBlock() {
            return signatureBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        }

        public long getSignatureBlockOffset() {
            return signatureBlockOffset;
        }

        public long getCentralDirOffset() {
            return centralDirOffset;
        }

        public long getEocdOffset() {
            return eocdOffset;
        }

        /**
         * The ID-value pairs of the block, in order.
         */
        public Map<Integer, ByteBuffer> getPairs() throws IOException {
            ByteBuffer block = getSignatureBlock();
            Map<Integer, ByteBuffer> pairs = new LinkedHashMap<>();
            int end = block.limit() - 24;
            block.position(8);
            while (block.position() < end) {
                long length = block.getLong();
                if (length < 4 || length > end - block.position()) {
                    throw new IOException("APK Signing Block pair of bad length: " + length);
                }
                int id = block.getInt();
                ByteBuffer value = block.slice();
                value.limit((int) length - 4);
                pairs.put(id, value.order(ByteOrder.LITTLE_ENDIAN));
                block.position(block.position() + (int) length - 4);
            }
            return pairs;
        }
    }

    /**
     * Offset of the End of Central Directory record, found by its signature and a comment length
     * that reaches the end of the file.
     */
    public static long findEocdOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_SIZE) {
            throw new IOException("Not a ZIP: too short");
        }
        int maxComment = (int) Math.min(0xffff, fileSize - EOCD_SIZE);
        ByteBuffer tail = read(apk, fileSize - EOCD_SIZE - maxComment, EOCD_SIZE + maxComment);
        for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
            int pos = maxComment - commentLength;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == commentLength) {
                return fileSize - EOCD_SIZE - commentLength;
            }
        }
        throw new IOException("Not a ZIP: no End of Central Directory record");
    }

    /**
     * The signing block of the APK, or null when it has none. Throws when the file is no ZIP.
     */
    public static SignatureInfo findSignature(RandomAccessFile apk) throws IOException {
        long eocdOffset = findEocdOffset(apk);
        long centralDirOffset = read(apk, eocdOffset + 16, 4).getInt() & 0xffffffffL;
        if (centralDirOffset < 32 || centralDirOffset > eocdOffset) {
            return null;
        }
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long size = footer.getLong(0);
        long blockOffset = centralDirOffset - size - 8;
        if (size < 24 || size > Integer.MAX_VALUE - 8 || blockOffset < 0) {
            throw new IOException("APK Signing Block of bad size: " + size);
        }
        ByteBuffer block = read(apk, blockOffset, (int) size + 8);
        if (block.getLong(0) != size) {
            throw new IOException("APK Signing Block sizes differ");
        }
        return new SignatureInfo(block, blockOffset, centralDirOffset, eocdOffset);
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
