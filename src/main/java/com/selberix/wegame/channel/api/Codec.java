package com.selberix.wegame.channel.api;

/**
 * 编码/解码器接口
 *
 */
public interface Codec {

    /**
     * Modes are given as bit values, 0x01 for encode and 0x02 for decode, with 0x00 meaning
     * neither.
     */
    public static final int MODE_NONE = 0x00;
    public static final int MODE_ENCODE = 0x01;
    public static final int MODE_DECODE = 0x02;

    /**
     * 返回该编码器目前的工作模式
     *
     * @return 工作模式
     */
    public int getMode();

    /**
     * 编码数据
     *
     * @param mode 工作模式
     * @param data 源数据
     * @return 编码后数据
     */
    public byte[] encode(int mode, byte[] data);

    /**
     * 解码数据
     *
     * @param mode 工作模式
     * @param data 源数据
     * @return 解码后数据
     */
    public byte[] decode(int mode, byte[] data);

}
