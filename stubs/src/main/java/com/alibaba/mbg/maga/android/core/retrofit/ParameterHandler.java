// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

/** What one parameter of a service method contributes to the request. */
public abstract class ParameterHandler<T> {
    /** The @Body parameter: the whole request object. */
    static final class Body<T> extends ParameterHandler<T> {
    }
}
