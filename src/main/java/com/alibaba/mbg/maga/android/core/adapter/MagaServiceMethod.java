/*
 * Turns an annotated interface method into gateway requests. The Builder validates HTTP-method,
 * encoding and parameter annotations like a Retrofit service method, reads @BusinessType,
 * @PageType and the debug annotations, and adds gateway headers drawn from the MagaManager
 * singleton. The built MagaServiceMethod keeps those headers. In toRequest it serializes the first
 * argument to JSON, then either encrypts it through SecurityUtils or signs it with fresh sign and
 * nonce headers, and builds the request with businessType passed as relative URL. The constructor
 * casts the builder and its retrofit, so instances must come from this Builder on an NGRetrofit.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.annotation.MagaDebugAttach;
import com.alibaba.mbg.maga.android.core.annotation.MagaDebugMock;
import com.alibaba.mbg.maga.android.core.annotation.PageType;
import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.gateway.SecurityGuard;
import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.Request;
import com.alibaba.mbg.maga.android.core.http.RequestBody;
import com.alibaba.mbg.maga.android.core.callback.ResponseListener;
import com.alibaba.mbg.maga.android.core.network.datadroid.cache.DroidCacheManager;
import com.alibaba.mbg.maga.android.core.retrofit.ParameterHandler;
import com.alibaba.mbg.maga.android.core.http.RequestBuilder;
import com.alibaba.mbg.maga.android.core.retrofit.Response;
import com.alibaba.mbg.maga.android.core.retrofit.Retrofit;
import com.alibaba.mbg.maga.android.core.retrofit.ServiceMethod;
import com.alibaba.mbg.maga.android.core.retrofit.Utils;
import com.alibaba.mbg.maga.android.core.retrofit.http.DELETE;
import com.alibaba.mbg.maga.android.core.retrofit.http.FormUrlEncoded;
import com.alibaba.mbg.maga.android.core.retrofit.http.GET;
import com.alibaba.mbg.maga.android.core.retrofit.http.HEAD;
import com.alibaba.mbg.maga.android.core.retrofit.http.HTTP;
import com.alibaba.mbg.maga.android.core.retrofit.http.Headers;
import com.alibaba.mbg.maga.android.core.retrofit.http.Multipart;
import com.alibaba.mbg.maga.android.core.retrofit.http.OPTIONS;
import com.alibaba.mbg.maga.android.core.retrofit.http.PATCH;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.alibaba.mbg.maga.android.core.retrofit.http.PUT;
import com.alibaba.mbg.maga.android.core.security.SecurityUtils;
import com.alibaba.mbg.maga.android.core.util.DataCodec;
import com.alibaba.mbg.maga.android.core.util.MagaUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.List;

public class MagaServiceMethod<T> extends ServiceMethod<T> {

    /**
     * Shared by all instances to draw a fresh nonce for every signed request.
     */
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    /**
     * Set during build to the first gateway id registered for the business type; otherwise it
     * keeps the builder's value, and setServiceName can still replace it.
     */
    public String serviceName;
    public final List<ResponseListener> interceptors;
    public final DroidCacheManager cacheManager;
    public String businessType;
    public final String pageType;

    /**
     * Copies interceptors and cacheManager from the NGRetrofit that owns the builder, plus the
     * gateway fields resolved in Builder.build.
     */
    public MagaServiceMethod(ServiceMethod.Builder<T> builder) {
        super(builder);
        interceptors = ((NGRetrofit) builder.retrofit).interceptors;
        cacheManager = ((NGRetrofit) builder.retrofit).cacheManager;
        this.pageType = ((Builder<T>) builder).pageType;
        this.businessType = ((Builder<T>) builder).businessType;
        this.serviceName = ((Builder<T>) builder).serviceName;
    }


    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Collects the gateway-specific annotation values; mockId and attachHost are recorded only
     * while MagaManager is in debug mode.
     */
    public static class Builder<T> extends ServiceMethod.Builder<T> {
        public String businessType;
        private String mockId;
        private String attachHost;
        public String pageType;
        public  String serviceName;
        public Builder(Retrofit retrofit, Method method) {
            super(retrofit, method);
        }

        @Override
        public ServiceMethod<T> build() {
            // The call adapter and response type must exist before method annotations are parsed,
            // because the HEAD branch of parseMethodAnnotation checks responseType.
            callAdapter = createCallAdapter();
            responseType = callAdapter.responseType();
            // Rejects the raw response wrappers of both the retrofit and the http package as body
            // types.
            if (responseType == Response.class
                    || responseType == com.alibaba.mbg.maga.android.core.http.Response.class) {
                throw methodError("'"
                        + Utils.getRawType(responseType).getName()
                        + "' is not a valid response body type. Did you mean ResponseBody?");
            }
            responseConverter = createResponseConverter();

            for (Annotation annotation : methodAnnotations) {
                parseMethodAnnotation(annotation);
            }

            if (httpMethod == null) {
                throw methodError("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
            }

            // Body-less methods (GET, DELETE, HEAD, OPTIONS, or @HTTP with hasBody false) cannot
            // carry multipart or form encoding.
            if (!hasBody) {
                if (isMultipart) {
                    throw methodError(
                            "Multipart can only be specified on HTTP methods with request body (e.g., @POST).");
                }
                if (isFormEncoded) {
                    throw methodError("FormUrlEncoded can only be specified on HTTP methods with "
                            + "request body (e.g., @POST).");
                }
            }

            // One handler per parameter, parsed in order; toRequest checks the argument count
            // against this array but encodes the first argument itself.
            int parameterCount = parameterAnnotationsArray.length;
            parameterHandlers = new ParameterHandler[parameterCount];
            for (int p = 0; p < parameterCount; p++) {
                Type parameterType = parameterTypes[p];
                if (Utils.hasUnresolvableType(parameterType)) {
                    throw parameterError(p, "Parameter type must not include a type variable or wildcard: %s",
                            parameterType);
                }

                Annotation[] parameterAnnotations = parameterAnnotationsArray[p];
                if (parameterAnnotations == null) {
                    throw parameterError(p, "No Retrofit annotation found.");
                }

                parameterHandlers[p] = parseParameter(p, parameterType, parameterAnnotations);
            }

            // These consistency checks need both the method and the parameter annotations, so they
            // run after the loop.
            if (relativeUrl == null && !gotUrl) {
                throw methodError("Missing either @%s URL or @Url parameter.", httpMethod);
            }
            if (!isFormEncoded && !isMultipart && !hasBody && gotBody) {
                throw methodError("Non-body HTTP method cannot contain @Body.");
            }
            if (isFormEncoded && !gotField) {
                throw methodError("Form-encoded method must contain at least one @Field.");
            }
            if (isMultipart && !gotPart) {
                throw methodError("Multipart method must contain at least one @Part.");
            }


            if (TextUtils.isEmpty(MagaManager.INSTANCE.uid)) {
            }
            if (TextUtils.isEmpty(MagaManager.INSTANCE.ast)) {
            }

            // x-mg-vid belongs to the first gateway registered for the business type
            String vid = "";

            // Gateways are looked up by the @BusinessType value. A missing entry leaves vid empty
            // and serviceName unchanged, and a null vid becomes empty so the x-mg-vid header is
            // still added.
            List<MagaManager.GatewayRank> gatewayRanks = MagaManager.INSTANCE.backendGateways.get(this.businessType);
            if (gatewayRanks != null) {
                serviceName = gatewayRanks.get(0).gatewayId;
                vid = MagaManager.INSTANCE.getVid(serviceName);
                if (vid == null) {
                    vid = "";
                }
            }

            // In debug mode x-mg-debug is added. For example, mockId m1 with attachHost h gives
            // mock-enabled=true;mock-id=m1;attach-enabled=true;attach-host=h, and with neither set
            // the header is empty.
            if (MagaManager.INSTANCE.debug) {
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(mockId)) {
                    sb.append("mock-enabled=true;");
                    sb.append("mock-id=");
                    sb.append(mockId);
                    sb.append(";");
                }
                if (!TextUtils.isEmpty(attachHost)) {
                    sb.append("attach-enabled=true;");
                    sb.append("attach-host=");
                    sb.append(attachHost);
                }

                // Headers parsed from @Headers, when present, are extended rather than replaced.
                // The x-mg-traceid value is taken once here, so every request made from this
                // method object carries the same one.
                if (headers == null) {
                    headers = new com.alibaba.mbg.maga.android.core.http.Headers.Builder()
                            .add("user-agent", MagaManager.INSTANCE.userAgent)
                            .add("x-mg-agent", MagaManager.INSTANCE.agentName)
                            .add("x-mg-alg", MagaManager.INSTANCE.algorithm)
                            .add("x-mg-appkey", MagaManager.INSTANCE.signAppKey)
                            .add("x-mg-uid", MagaManager.INSTANCE.uid)
                            .add("x-mg-vid", vid)
                            .add("x-mg-traceid", String.valueOf(System.currentTimeMillis()))
                            .add("x-mg-ast", MagaManager.INSTANCE.ast)
                            .add("x-mg-debug", sb.toString())
                            .build();
                } else {
                    headers = headers.newBuilder().add("user-agent", MagaManager.INSTANCE.userAgent)
                            .add("x-mg-agent", MagaManager.INSTANCE.agentName)
                            .add("x-mg-alg", MagaManager.INSTANCE.algorithm)
                            .add("x-mg-appkey", MagaManager.INSTANCE.signAppKey)
                            .add("x-mg-uid", MagaManager.INSTANCE.uid)
                            .add("x-mg-vid", vid)
                            .add("x-mg-traceid", String.valueOf(System.currentTimeMillis()))
                            .add("x-mg-ast", MagaManager.INSTANCE.ast)
                            .add("x-mg-debug", sb.toString())
                            .build();
                }
            } else {
                if (headers == null) {
                    headers = new com.alibaba.mbg.maga.android.core.http.Headers.Builder()
                            .add("user-agent", MagaManager.INSTANCE.userAgent)
                            .add("x-mg-agent", MagaManager.INSTANCE.agentName)
                            .add("x-mg-alg", MagaManager.INSTANCE.algorithm)
                            .add("x-mg-appkey", MagaManager.INSTANCE.signAppKey)
                            .add("x-mg-uid", MagaManager.INSTANCE.uid)
                            .add("x-mg-vid", vid)
                            .add("x-mg-traceid", String.valueOf(System.currentTimeMillis()))
                            .add("x-mg-ast", MagaManager.INSTANCE.ast)
                            .build();
                } else {
                    headers = headers.newBuilder().add("user-agent", MagaManager.INSTANCE.userAgent)
                            .add("x-mg-agent", MagaManager.INSTANCE.agentName)
                            .add("x-mg-alg", MagaManager.INSTANCE.algorithm)
                            .add("x-mg-appkey", MagaManager.INSTANCE.signAppKey)
                            .add("x-mg-uid", MagaManager.INSTANCE.uid)
                            .add("x-mg-vid", vid)
                            .add("x-mg-traceid", String.valueOf(System.currentTimeMillis()))
                            .add("x-mg-ast", MagaManager.INSTANCE.ast)
                            .build();
                }
            }
            // x-mg-client carries the full client info when there is no vid and only the
            // extension-properties JSON when there is one; set is used when a value already exists
            // so the header keeps a single value.
            if (TextUtils.isEmpty(vid)) {
                if (TextUtils.isEmpty(headers.get("x-mg-client"))) {
                    headers = headers.newBuilder().add("x-mg-client", MagaManager.INSTANCE.getClientInfoWithExt()).build();
                } else {
                    headers = headers.newBuilder().set("x-mg-client", MagaManager.INSTANCE.getClientInfoWithExt()).build();
                }
            } else {
                if (!TextUtils.isEmpty(headers.get("x-mg-client"))) {
                    headers = headers.newBuilder().set("x-mg-client", MagaManager.INSTANCE.getExtPropertiesJson()).build();
                } else {
                    headers = headers.newBuilder().add("x-mg-client", MagaManager.INSTANCE.getExtPropertiesJson()).build();
                }
            }

            return new MagaServiceMethod<>(this);
        }

        /**
         * Handles one method annotation per call, and build feeds it every annotation in
         * declaration order. PATCH, POST and PUT are marked as having a body.
         */
        @Override
        public void parseMethodAnnotation(Annotation annotation) {
            if (annotation instanceof DELETE) {
                parseHttpMethodAndPath("DELETE", ((DELETE) annotation).value(), false);
            } else if (annotation instanceof GET) {
                parseHttpMethodAndPath("GET", ((GET) annotation).value(), false);
            } else if (annotation instanceof HEAD) {
                parseHttpMethodAndPath("HEAD", ((HEAD) annotation).value(), false);
                if (!Void.class.equals(responseType)) {
                    throw methodError("HEAD method must use Void as response type.");
                }
            } else if (annotation instanceof PATCH) {
                parseHttpMethodAndPath("PATCH", ((PATCH) annotation).value(), true);
            } else if (annotation instanceof POST) {
                parseHttpMethodAndPath("POST", ((POST) annotation).value(), true);
            } else if (annotation instanceof PUT) {
                parseHttpMethodAndPath("PUT", ((PUT) annotation).value(), true);
            } else if (annotation instanceof OPTIONS) {
                parseHttpMethodAndPath("OPTIONS", ((OPTIONS) annotation).value(), false);
            } else if (annotation instanceof HTTP) {
                HTTP http = (HTTP) annotation;
                parseHttpMethodAndPath(http.method(), http.path(), http.hasBody());
            } else if (annotation instanceof Headers) {
                // A later @Headers annotation replaces the headers parsed from an earlier one.
                String[] headersToParse = ((Headers) annotation).value();
                if (headersToParse.length == 0) {
                    throw methodError("@Headers annotation is empty.");
                }
                headers = parseHeaders(headersToParse);
            } else if (annotation instanceof Multipart) {
                // Multipart and FormUrlEncoded exclude each other, whichever is seen first.
                if (isFormEncoded) {
                    throw methodError("Only one encoding annotation is allowed.");
                }
                isMultipart = true;
            } else if (annotation instanceof FormUrlEncoded) {
                if (isMultipart) {
                    throw methodError("Only one encoding annotation is allowed.");
                }
                isFormEncoded = true;
            } else if (annotation instanceof PageType) {
                this.pageType = ((PageType) annotation).value();
            } else if (annotation instanceof BusinessType) {
                this.businessType = ((BusinessType) annotation).value();
            }else if (annotation instanceof MagaDebugMock && MagaManager.INSTANCE.debug) {
                this.mockId = ((MagaDebugMock) annotation).value();
            } else if (annotation instanceof MagaDebugAttach && MagaManager.INSTANCE.debug) {
                this.attachHost = ((MagaDebugAttach) annotation).value();
            }
        }
    }

    /**
     * Builds one request from the prebuilt headers; only a local copy of them is changed here,
     * never the shared headers field.
     */
    @Override
    public Request toRequest(Object... args) throws IOException {
        RequestBody body = null;
        com.alibaba.mbg.maga.android.core.http.Headers requestHeaders = headers;
        @SuppressWarnings("unchecked")
                ParameterHandler<Object>[] handlers = (ParameterHandler<Object>[]) parameterHandlers;

        // Null args count as zero arguments, and zero arguments produce a request with no body.
        int argumentCount = args != null ? args.length : 0;
        if (argumentCount != handlers.length) {
            throw new IllegalArgumentException("Argument count (" + argumentCount
                    + ") doesn't match expected count (" + handlers.length + ")");
        }

        try {
            if (argumentCount > 0) {
                // Only the first argument is serialized, and it must be non-null.
                Object arg = args[0];

                if (arg == null) {
                    throw new java.lang.IllegalArgumentException("Body parameter value must not be null.");
                }

                boolean encoded = false;

                MagaLog.debug("NGDecode", "Request JSON.toJSONString");
                String content = JSON.toJSONString(arg);
                if (content != null) {

                    MagaLog.debug("NGDecode", "Request End JSON.toJSONString");
                    byte[] value = content.getBytes("UTF-8");
                    // Encryption needs a non-empty DataCodec encoding and an enabled
                    // SecurityGuard; otherwise the body stays the plain UTF-8 JSON and the signing
                    // branch runs. An empty encryption result throws.
                    byte[] raw = DataCodec.encode(value);
                    // Encrypt with WirelessGuard when enabled, otherwise sign the plain body
                    if (raw != null && raw.length > 0 && SecurityGuard.getInstance().isEnabled()) {
                        encoded = true;
                        MagaLog.debug("NGDecode", "WirelessGuard\u52a0\u5bc6 with AppKey:" + MagaManager.INSTANCE.signAppKey);
                        value = SecurityUtils.encrypt(raw, MagaManager.INSTANCE.signAppKey);
                        if (value != null && value.length > 0) {
                            MagaLog.debug("NGDecode", "\u52a0\u5bc6 Base64:" + Base64.encodeToString(value, Base64.DEFAULT));
                        } else {
                            MagaLog.debug("NGDecode", "WirelessGuard\u52a0\u5bc6\u5931\u8d25");
                            throw new RuntimeException("Unable to convert " + args[0] + " to RequestBody" +
                                    ",WirelessGuard\u52a0\u5bc6\u5931\u8d25");
                        }
                    }
                    if (!encoded) {
                        MagaLog.debug("NGDecode Request", "采用加签的方式");
                        // The signing path requires the first argument to be an NGRequest; the
                        // signature covers only its data field, while the body holds the whole
                        // argument as JSON.
                        NGRequest ngRequest = (NGRequest) args[0];
                        String requestParamJson = JSON.toJSONString(ngRequest.data);
                        // The nonce is a decimal number from 0 to 9999999. The sign text joins
                        // appKey, nonce, data JSON and appSignValue in that order; for example,
                        // key K, nonce 42, data {} and value V give K42{}V.
                        String nonce = String.valueOf(NONCE_RANDOM.nextInt(10000000));
                        String signText = new StringBuffer().append(MagaManager.INSTANCE.appKey)
                                .append(nonce)
                                .append(requestParamJson)
                                .append(MagaManager.INSTANCE.appSignValue)
                                .toString();
                        String sign = MagaUtils.sign(signText);
                        // Headers are copied per request from this shared method object. A copy
                        // without a sign gets sign and nonce added; otherwise set overwrites them
                        // so that each header holds a single value.
                        if (requestHeaders.get("x-mg-sign") == null) {
                            requestHeaders = requestHeaders.newBuilder()
                                    .set("x-mg-uid", MagaManager.INSTANCE.rawUid)
                                    .set("x-mg-alg", MagaManager.INSTANCE.algorithm)
                                    .set("x-mg-appkey", MagaManager.INSTANCE.appKey)
                                    .add("x-mg-sign", sign)
                                    .add("x-mg-nonce", nonce)
                                    .build();
                        } else {
                            requestHeaders = requestHeaders.newBuilder().set("x-mg-uid", MagaManager.INSTANCE.rawUid)
                                    .set("x-mg-alg", MagaManager.INSTANCE.algorithm)
                                    .set("x-mg-appkey", MagaManager.INSTANCE.appKey)
                                    .set("x-mg-sign", sign)
                                    .set("x-mg-nonce", nonce)
                                    .build();
                        }
                    }

                    MagaLog.debug("NGDecode Request", content);
                    // Encrypted or plain, the body bytes are sent with the text/x-markdown media
                    // type.
                    body = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), value);
                } else {
                    // A null JSON serialization makes toRequest return null instead of a request.
                    return null;
                }


            }
            RequestBuilder requestFactory = new RequestBuilder(httpMethod, baseUrl, relativeUrl, requestHeaders,
                    contentType, hasBody, isFormEncoded, isMultipart);
            if (body != null) {
                requestFactory.setBody(body);
            }
            // businessType is handed to setRelativeUrl after the builder was created with the
            // annotation's relativeUrl.
            requestFactory.setRelativeUrl(businessType);
            return requestFactory.build();
        } catch (IOException e) {
            throw new RuntimeException("Unable to convert " + args[0] + " to RequestBody", e);
        }
    }
}
