// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import com.alibaba.mbg.maga.android.core.http.Headers;
import com.alibaba.mbg.maga.android.core.http.HttpUrl;
import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.Request;
import com.alibaba.mbg.maga.android.core.http.RequestBuilder;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.Multipart;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.alibaba.mbg.maga.android.core.retrofit.http.Part;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** One method of a service interface: its HTTP form, converter, adapter and the gateways it is sent to. */
public class ServiceMethod<T> {
    public final com.alibaba.mbg.maga.android.core.http.Call.CallFactory callFactory;
    public final CallAdapter<?> callAdapter;
    public final Converter<ResponseBody, T> responseConverter;
    public final HttpUrl baseUrl;
    public final String httpMethod;
    public final String relativeUrl;
    /** The path sent; the relative URL unless a pass-through call names another. */
    public String relativePath;
    public Headers headers;
    public final MediaType contentType;
    public final boolean hasBody, isFormEncoded, isMultipart;
    public final ParameterHandler<?>[] parameterHandlers;
    public final TypeToken typeToken;
    public final TypeToken responseType;
    /** The gateway the call goes to first, and all of them in the order they are tried. */
    public HttpUrl gatewayUrl;
    public final List<HttpUrl> gatewayUrls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ServiceMethod(Builder<T> builder) {
        callFactory = builder.retrofit.callFactory;
        callAdapter = builder.callAdapter;
        responseConverter = (Converter<ResponseBody, T>) builder.responseConverter;
        baseUrl = builder.retrofit.baseUrl;
        gatewayUrl = baseUrl;
        httpMethod = builder.httpMethod;
        relativeUrl = builder.relativeUrl;
        relativePath = relativeUrl;
        headers = builder.headers;
        contentType = builder.contentType;
        hasBody = builder.hasBody;
        isFormEncoded = builder.isFormEncoded;
        isMultipart = builder.isMultipart;
        parameterHandlers = builder.parameterHandlers;
        typeToken = new TypeToken(builder.responseType);
        responseType = typeToken;
    }

    @SuppressWarnings("unchecked")
    public Request toRequest(Object... args) throws IOException {
        RequestBuilder requestBuilder = new RequestBuilder(httpMethod, baseUrl, relativeUrl, headers, contentType,
                hasBody, isFormEncoded, isMultipart);
        for (int p = 0; p < parameterHandlers.length; p++) {
            ((ParameterHandler<Object>) parameterHandlers[p]).apply(requestBuilder, args[p]);
        }
        return requestBuilder.build();
    }

    /**
     * The request for the gateway at the given index: its path on that gateway, with the visitor id
     * and client info that gateway's calls carry.
     */
    public Request toRequest(int gatewayIndex, String businessType, Object... args) throws IOException {
        Request request = toRequest(args);
        if (request == null) {
            return null;
        }
        HttpUrl gateway = gatewayIndex < gatewayUrls.size() ? gatewayUrls.get(gatewayIndex) : gatewayUrl;
        Request.Builder builder = request.newBuilder().url(gateway.resolve(relativePath));
        if (gateway.getVid() != null) {
            builder.header("x-mg-vid", gateway.getVid());
        }
        if (gateway.getClientInfo() != null) {
            builder.header("x-mg-client", gateway.getClientInfo());
        }
        return builder.build();
    }

    public T convert(ResponseBody body) throws IOException {
        return responseConverter.convert(body);
    }

    /** Holds a reply type for conversion by type. */
    public static final class TypeToken {
        private final Type type;

        TypeToken(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }
    }

    public static class Builder<T> {
        public final Retrofit retrofit;
        public final Method method;
        public final Annotation[] methodAnnotations;
        public final Type[] parameterTypes;
        public final Annotation[][] parameterAnnotationsArray;
        public CallAdapter<?> callAdapter;
        public Type responseType;
        public Converter<ResponseBody, ?> responseConverter;
        public String httpMethod;
        public boolean hasBody, isFormEncoded, isMultipart;
        public Headers headers;
        public MediaType contentType;
        public String relativeUrl;
        public boolean gotUrl, gotBody, gotField, gotPart;
        public ParameterHandler<?>[] parameterHandlers;

        public Builder(Retrofit retrofit, Method method) {
            this.retrofit = retrofit;
            this.method = method;
            methodAnnotations = method.getAnnotations();
            parameterTypes = method.getGenericParameterTypes();
            parameterAnnotationsArray = method.getParameterAnnotations();
        }

        public CallAdapter<?> createCallAdapter() {
            try {
                return retrofit.callAdapter(method.getGenericReturnType(), methodAnnotations);
            } catch (RuntimeException e) {
                throw methodError(e, "Unable to create call adapter for %s", method.getGenericReturnType());
            }
        }

        public Converter<ResponseBody, ?> createResponseConverter() {
            try {
                return retrofit.responseBodyConverter(responseType, methodAnnotations);
            } catch (RuntimeException e) {
                throw methodError(e, "Unable to create converter for %s", responseType);
            }
        }

        /** The annotations of a plain multipart upload: @POST, @Headers and @Multipart. */
        public void parseMethodAnnotation(Annotation annotation) {
            if (annotation instanceof POST) {
                parseHttpMethodAndPath("POST", ((POST) annotation).value(), true);
            } else if (annotation instanceof com.alibaba.mbg.maga.android.core.retrofit.http.Headers) {
                headers = parseHeaders(((com.alibaba.mbg.maga.android.core.retrofit.http.Headers) annotation).value());
            } else if (annotation instanceof Multipart) {
                isMultipart = true;
            }
        }

        public void parseHttpMethodAndPath(String httpMethod, String value, boolean hasBody) {
            if (this.httpMethod != null) {
                throw methodError("Only one HTTP method is allowed. Found: %s and %s.", this.httpMethod, httpMethod);
            }
            this.httpMethod = httpMethod;
            this.hasBody = hasBody;
            if (!value.isEmpty()) {
                relativeUrl = value;
            }
        }

        public Headers parseHeaders(String[] headers) {
            Headers.Builder builder = new Headers.Builder();
            for (String header : headers) {
                int colon = header.indexOf(':');
                if (colon <= 0 || colon == header.length() - 1) {
                    throw methodError("@Headers value must be in the form \"Name: Value\". Found: \"%s\"", header);
                }
                String name = header.substring(0, colon).trim();
                String value = header.substring(colon + 1).trim();
                if ("Content-Type".equalsIgnoreCase(name)) {
                    contentType = MediaType.parse(value);
                } else {
                    builder.add(name, value);
                }
            }
            return builder.build();
        }

        public ParameterHandler<?> parseParameter(int p, Type parameterType, Annotation[] annotations) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Body) {
                    if (gotBody) {
                        throw parameterError(p, "Multiple @Body method annotations found.");
                    }
                    gotBody = true;
                    return new ParameterHandler.Body<>();
                }
                if (annotation instanceof Part) {
                    gotPart = true;
                    return new ParameterHandler.Part<>(((Part) annotation).value());
                }
            }
            throw parameterError(p, "No Retrofit annotation found.");
        }

        public ServiceMethod<T> build() {
            callAdapter = createCallAdapter();
            responseType = callAdapter.responseType();
            responseConverter = createResponseConverter();
            for (Annotation annotation : methodAnnotations) {
                parseMethodAnnotation(annotation);
            }
            if (httpMethod == null) {
                throw methodError("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
            }
            parameterHandlers = new ParameterHandler<?>[parameterAnnotationsArray.length];
            for (int p = 0; p < parameterHandlers.length; p++) {
                parameterHandlers[p] = parseParameter(p, parameterTypes[p], parameterAnnotationsArray[p]);
            }
            return new ServiceMethod<>(this);
        }

        public RuntimeException methodError(String message, Object... args) {
            return methodError(null, message, args);
        }

        public RuntimeException methodError(Throwable cause, String message, Object... args) {
            return new IllegalArgumentException(String.format(message, args) + "\n    for method "
                    + method.getDeclaringClass().getSimpleName() + "." + method.getName(), cause);
        }

        public RuntimeException parameterError(int p, String message, Object... args) {
            return methodError(message + " (parameter #" + (p + 1) + ")", args);
        }
    }
}
