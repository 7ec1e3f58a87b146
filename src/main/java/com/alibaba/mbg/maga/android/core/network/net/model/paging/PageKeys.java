/*
 * Gives the keys that request the first and next page.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

public interface PageKeys<T> {
    T getNextKey();

    T getFirstKey();
}
