package cn.brivovia.genericframework.tools;

/**
 * 16-bit hash (CRC-16/CCITT) of a byte array, used to derive ids from names.
 */
public class ByteHasher {
    public static int hash(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
