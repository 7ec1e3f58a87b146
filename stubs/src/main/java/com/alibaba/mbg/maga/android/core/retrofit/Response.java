// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

/** A converted reply; not a valid response type of a service method. */
public final class Response<T> {
    private Response() {
    }
}
