/*
 * Adapts service methods whose return type is Call, wrapping each call in an NGCall bound to the
 * callback executor held by ExecutorCallAdapterFactory.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import com.alibaba.mbg.maga.android.core.retrofit.CallAdapter;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.ExecutorCallAdapterFactory;
import com.alibaba.mbg.maga.android.core.retrofit.Retrofit;
import com.alibaba.mbg.maga.android.core.retrofit.Utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public class NetCallAdapterFactory extends ExecutorCallAdapterFactory {
    NetCallAdapterFactory(Executor callbackExecutor) {
        super(callbackExecutor);
    }

    @Override
    public CallAdapter<Call<?>> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null leaves non-Call return types to other adapter factories.
        if (getRawType(returnType) != Call.class) {
            return null;
        }
        // The response type is the type argument of Call, for example InfoResponse for
        // Call<InfoResponse>.
        final Type responseType = Utils.getCallResponseType(returnType);
        // Wraps every call in an NGCall bound to the callback executor
        return new CallAdapter<Call<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public <R> Call<R> adapt(Call<R> call) {
                return new NGCall<>(callbackExecutor, call);
            }
        };
    }
}
