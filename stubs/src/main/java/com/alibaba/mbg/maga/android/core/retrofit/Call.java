// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import java.io.IOException;

/** One call of a service method; execute sends it and returns the converted reply. */
public interface Call<T> extends Cloneable {
    RetrofitContext<T> execute() throws IOException;

    void cancel();

    boolean isCanceled();

    Call<T> clone();
}
