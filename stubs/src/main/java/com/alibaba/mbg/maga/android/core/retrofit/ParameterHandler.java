// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import com.alibaba.mbg.maga.android.core.http.MultipartBody;
import com.alibaba.mbg.maga.android.core.http.RequestBody;
import com.alibaba.mbg.maga.android.core.http.RequestBuilder;

/** What one parameter of a service method contributes to the request. */
public abstract class ParameterHandler<T> {
    abstract void apply(RequestBuilder builder, T value);

    /** The @Body parameter: the whole request object. */
    static final class Body<T> extends ParameterHandler<T> {
        @Override
        void apply(RequestBuilder builder, T value) {
            builder.setBody((RequestBody) value);
        }
    }

    /** A @Part parameter: a named body becomes a form-data part of that name; an unnamed one is a whole part. */
    static final class Part<T> extends ParameterHandler<T> {
        private final String name;

        Part(String name) {
            this.name = name;
        }

        @Override
        void apply(RequestBuilder builder, T value) {
            builder.addPart(name.isEmpty() ? (MultipartBody.Part) value
                    : MultipartBody.Part.createFormData(name, null, (RequestBody) value));
        }
    }
}
