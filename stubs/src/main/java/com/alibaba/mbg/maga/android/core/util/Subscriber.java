// Stand-in for the maga gateway SDK (outside, not served): receives the values a source publishes.
package com.alibaba.mbg.maga.android.core.util;

public interface Subscriber<T> {
}
