/*
 * Converts between bytes and big-endian bit arrays, where index 0 is the most significant bit of
 * the first byte.
 */
package com.selberix.wegame.channel.util;

public class BitUtils {

    public static int[] bytesToBitInts(byte[] bytes) {
        boolean[] fs = bytesToBits(bytes);
        int[] ints = new int[fs.length];
        for (int i = 0; i < fs.length; i++) {
            ints[i] = fs[i] ? 1 : 0;
        }
        return ints;
    }

    public static boolean[] bytesToBits(byte[] bytes) {
        boolean[] ways = new boolean[bytes.length * 8];
        int offset = 0;
        for (int i = 0; i < bytes.length; i++) {
            boolean[] byteToBits = byteToBits(bytes[i]);
            System.arraycopy(byteToBits, 0, ways, offset, byteToBits.length);
            offset += byteToBits.length;
        }
        return ways;
    }

    public static boolean[] byteToBits(byte b) {
        boolean[] ways = new boolean[8];
        for (int i = 0; i < ways.length; i++) {
            ways[i] = getBit(b, i);
        }
        return ways;
    }

    /**
     * Position 0 selects the top bit because the mask is 1 << (7 - position); for 0xA0, positions
     * 0 to 7 give 1,0,1,0,0,0,0,0. The top-bit mask becomes -128 as a byte, and the comparison
     * still works because both sides sign-extend alike.
     */
    public static boolean getBit(byte value, int position) {
        byte bit = 1;
        bit = (byte) (bit << 8 - position - 1);
        return (value & bit) == bit;
    }

    /**
     * Reads length bits from start, most significant first: bits 1,0,1 give 1, then 2, then 5.
     * Expects a length of at least 1 and start + length within ways.
     */
    public static int bitsToInt(boolean[] ways, int start, int length) {
        int result = 0;
        int index = 0;
        while (true) {
            if (ways[start + index]) {
                result++;
            }
            if (index == length - 1) {
                break;
            }
            result <<= 1;
            index++;
        }
        return result;
    }

    public static int bytesToInt(byte[] bytes, int start, int length) {
        boolean[] bytesToBits = bytesToBits(bytes);
        return bitsToInt(bytesToBits, start, length);
    }

    /**
     * Puts the low length bits of value at the top of the byte: value 5, length 3 gives 0xA0 (1010
     * 0000).
     */
    public static byte intToByte(int value, int length) {
        byte b = 0;
        for (int i = 0; i < length; i++) {
            int temp = value % 2;
            // b >> 1 copies the sign bit of a negative byte, so the & 127 branch is needed to put
            // a 0 there.
            b = (byte) (b >> 1);
            if (temp == 1) {
                b = (byte) (b | 128);
            } else {
                b = (byte) (b & 127);
            }

            value /= 2;
        }

        return b;
    }
}
