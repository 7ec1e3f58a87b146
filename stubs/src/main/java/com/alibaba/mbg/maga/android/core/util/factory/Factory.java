// Stand-in for the maga gateway SDK (outside, not served): makes an object from two values.
package com.alibaba.mbg.maga.android.core.util.factory;

public interface Factory<A, B, R> {
    R newInstance(A first, B second);
}
