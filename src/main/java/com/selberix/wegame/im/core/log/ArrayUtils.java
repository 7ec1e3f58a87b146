package com.selberix.wegame.im.core.log;

class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

	/**
	 * Given a desired array size, return an array size that is less than or
	 * equal to a power of 2.
	 * 
	 * @param bytes
	 *            the desired array size in bytes
	 * @return the corresponding array size in bytes
	 */
	public static int idealByteArraySize(int bytes) {
		// Rounds up to the smallest (1 << i) - 12 for i from 4 to 31 that fits. For example, 20
		// stays 20, and 21 becomes 52. Sizes that no step covers are returned unchanged.
		for (int i = 4; i < 32; i++) {
			if (bytes <= (1 << i) - 12) {
				bytes = (1 << i) - 12;
				break;
			}
		}

		return bytes;
	}

	/**
	 * Given a desired array size, return an array size that is less than or
	 * equal to a power of 2. Assumes elements are 4 bytes long.
	 * 
	 * @param size
	 *            the desired number of elements
	 * @return the corresponding array size in elements
	 */
	public static int idealIntArraySize(int size) {
		// For example, size 6 gives 24 bytes, which rounds to 52 bytes and so 13 elements.
		return idealByteArraySize(size * 4) / 4;
	}

	/**
	 * Given a desired array size, return an array size that is less than or
	 * equal to a power of 2. Assumes elements are 8 bytes long.
	 * 
	 * @param size
	 *            the desired number of elements
	 * @return the corresponding array size in elements
	 */
	public static int idealLongArraySize(int size) {
		return idealByteArraySize(size * 8) / 8;
	}

    /**
     * The first mSize keys must be sorted ascending. A miss returns ~insertionPoint, which is
     * always negative; for keys [2,5,9], key 6 gives ~2 = -3.
     */
    static int binarySearch(int[] mKeys, int mSize, int key) {
        int lo = 0;
        int hi = mSize - 1;

        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = mKeys[mid];

            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;  // key found
            }
        }
        return ~lo;  // key not found.
    }

    static int binarySearch(long[] mKeys, int mSize, long key) {
        int lo = 0;
        int hi = mSize - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = mKeys[mid];

            if (midVal < key) {
                lo = mid + 1;
            } else if (midVal > key) {
                hi = mid - 1;
            } else {
                return mid;  // key found
            }
        }
        return ~lo;  // key not found.
    }

	/**
	 * Null-safe equality, where two nulls count as equal.
	 */
	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
