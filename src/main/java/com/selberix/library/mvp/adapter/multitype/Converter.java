package com.selberix.library.mvp.adapter.multitype;

/**
 * 类型转换
 *
 * Convert source type {@code <F>} to destination type {@code <T>}
 */
public interface Converter<F, T> {
    /**
     * The interface sets no rule for null input or output. Each implementation decides.
     */
    T convert(F f);
}
