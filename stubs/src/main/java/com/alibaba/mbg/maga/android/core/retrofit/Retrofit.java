// Stand-in for the maga gateway SDK (outside, not served): part of its Retrofit-style service layer.
package com.alibaba.mbg.maga.android.core.retrofit;

import com.alibaba.mbg.maga.android.core.http.Call;
import com.alibaba.mbg.maga.android.core.http.HttpUrl;
import com.alibaba.mbg.maga.android.core.http.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** Makes service interfaces into calls over the HTTP client. */
public class Retrofit {
    public final Map<Method, ServiceMethod> serviceMethodCache = new LinkedHashMap<>();
    public final Call.CallFactory callFactory;
    public final HttpUrl baseUrl;
    public final List<Converter.Factory> converterFactories;
    public final List<CallAdapter.Factory> adapterFactories;
    public final Executor callbackExecutor;
    public final boolean validateEagerly;

    protected Retrofit(Call.CallFactory callFactory, HttpUrl baseUrl, List<Converter.Factory> converterFactories,
            List<CallAdapter.Factory> adapterFactories, Executor callbackExecutor, boolean validateEagerly) {
        this.callFactory = callFactory;
        this.baseUrl = baseUrl;
        this.converterFactories = converterFactories;
        this.adapterFactories = adapterFactories;
        this.callbackExecutor = callbackExecutor;
        this.validateEagerly = validateEagerly;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        Utils.validateServiceInterface(service);
        if (validateEagerly) {
            eagerlyValidateMethods(service);
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod serviceMethod = loadServiceMethod(method);
                return serviceMethod.callAdapter.adapt(new MagaHttpCall<>(serviceMethod, args));
            }
        });
    }

    protected void eagerlyValidateMethods(Class<?> service) {
        for (Method method : service.getDeclaredMethods()) {
            if (!Platform.get().isDefaultMethod(method)) {
                loadServiceMethod(method);
            }
        }
    }

    public ServiceMethod loadServiceMethod(Method method) {
        synchronized (serviceMethodCache) {
            ServiceMethod result = serviceMethodCache.get(method);
            if (result == null) {
                result = new ServiceMethod.Builder<>(this, method).build();
                serviceMethodCache.put(method, result);
            }
            return result;
        }
    }

    public CallAdapter<?> callAdapter(Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter<?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    public static class Builder {
        public HttpUrl baseUrl;
        public Executor callbackExecutor;
        public Call.CallFactory callFactory;
        public final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        public final List<Converter.Factory> converterFactories = new ArrayList<>();
        public boolean validateEagerly;

        public Builder baseUrl(HttpUrl baseUrl) {
            this.baseUrl = Utils.checkNotNull(baseUrl, "baseUrl == null");
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            HttpUrl url = HttpUrl.parse(Utils.checkNotNull(baseUrl, "baseUrl == null"));
            if (url == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            return baseUrl(url);
        }

        public Builder callFactory(Call.CallFactory factory) {
            this.callFactory = Utils.checkNotNull(factory, "factory == null");
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = Utils.checkNotNull(executor, "executor == null");
            return this;
        }

        public Retrofit build() {
            if (baseUrl == null || callFactory == null) {
                throw new IllegalStateException("Base URL and call factory required.");
            }
            List<CallAdapter.Factory> adapters = new ArrayList<>(adapterFactories);
            adapters.add(new ExecutorCallAdapterFactory(callbackExecutor));
            List<Converter.Factory> converters = new ArrayList<>();
            // built in: a ResponseBody reply is handed over as read
            converters.add(new Converter.Factory() {
                @Override
                public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                        Retrofit retrofit) {
                    return type != ResponseBody.class ? null : new Converter<ResponseBody, ResponseBody>() {
                        @Override
                        public ResponseBody convert(ResponseBody value) {
                            return value;
                        }
                    };
                }
            });
            converters.addAll(converterFactories);
            return new Retrofit(callFactory, baseUrl, converters, adapters, callbackExecutor, validateEagerly);
        }
    }
}
