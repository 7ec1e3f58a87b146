// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/** Turns a Call into the type a service method returns. */
public interface CallAdapter<R> {
    Type responseType();

    <X> R adapt(Call<X> call);

    abstract class Factory {
        public abstract CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        protected static Class<?> getRawType(Type type) {
            return Utils.getRawType(type);
        }
    }
}
