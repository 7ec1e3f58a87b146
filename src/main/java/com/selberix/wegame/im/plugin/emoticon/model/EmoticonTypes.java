/*
 * Integer codes for the small and large emoticon package types, plus the types supported, which is
 * only small.
 */
package com.selberix.wegame.im.plugin.emoticon.model;

/**
 * 表情类型
 */

public final class EmoticonTypes {

    /**
     * 小表情
     */
    public static final int TYPE_SMALL = 1;

    /**
     * 大表情
     */
    public static final int TYPE_LARGE = 2; // 大表情

    /**
     * 支持的表情包
     */
    public static int[] getSupportedTypes() {
        return new int[]{TYPE_SMALL};
    }

}
