/*
 * Lets a Subscriber of type T register with this source.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

import com.alibaba.mbg.maga.android.core.util.Subscriber;

public interface Subscribable<T> {
    void subscribe(Subscriber<T> subscriber);
}
