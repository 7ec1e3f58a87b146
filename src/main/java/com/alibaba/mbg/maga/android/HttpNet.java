/*
 * Adapts the SDK's own Request and Response model to the HttpClient layer, either blocking or
 * through a callback. Both performRequest variants first convert the request in getRequest, which
 * sets the URL, headers, content type and an optionally gzipped body. They then send it through
 * one static call factory shared by all instances. The reply's status, body stream and headers are
 * wrapped into a Response that carries the matching decompression coder and crypt types. The
 * constructor must run before any request, since it creates that shared factory on first use.
 */
package com.alibaba.mbg.maga.android;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.http.Call;
import com.alibaba.mbg.maga.android.core.http.Callback;
import com.alibaba.mbg.maga.android.core.http.Headers;
import com.alibaba.mbg.maga.android.core.http.HttpClient;
import com.alibaba.mbg.maga.android.core.http.HttpRequest;
import com.alibaba.mbg.maga.android.core.http.HttpResponse;
import com.alibaba.mbg.maga.android.core.http.HttpUrl;
import com.alibaba.mbg.maga.android.core.http.MediaType;
import com.alibaba.mbg.maga.android.core.http.RequestBody;
import com.alibaba.mbg.maga.android.core.network.net.ICallback;
import com.alibaba.mbg.maga.android.core.network.net.INet;
import com.alibaba.mbg.maga.android.core.network.net.Request;
import com.alibaba.mbg.maga.android.core.network.net.Response;
import com.alibaba.mbg.maga.android.core.network.net.coder.Coder;
import com.alibaba.mbg.maga.android.core.network.net.coder.GzipCoder;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpNet implements INet{
    /**
     * Shared by every instance; it is assigned once, under the class lock in the constructor, and
     * read without locking afterward.
     */
    private static Call.CallFactory mClient;
    public HttpNet() {
        // Locking on the class stops two threads constructing at the same time from each building
        // a factory.
        synchronized (HttpNet.class) {
            if (null == mClient) {
                // The factory comes from the registered service only when that service is present
                // and is an HttpClient; otherwise a client with default builder settings is used.
                if(MagaManager.INSTANCE.magaService != null && MagaManager.INSTANCE.magaService instanceof HttpClient){
                    mClient = MagaManager.INSTANCE.magaService.createCallFactory();
                } else {
                    mClient = new HttpClient.Builder().build();
                }
            }
        }

    }
    @Override
    public Response performRequest(Request request) {
        // Stays null when the request is null, the call throws IOException, or the reply has no
        // body, so callers must check for null.
        Response response = null;
        if(request != null) {
            HttpRequest clientRequest = getRequest(request);
            Call call = mClient.newCall(clientRequest);
            HttpResponse clientResponse = null;
            try {
                clientResponse = call.execute();
            } catch (IOException e) {
                // The failure is only printed; the caller sees it as a null return, not as an
                // exception.
                e.printStackTrace();
            }

            if (clientResponse != null && clientResponse.body() != null) {
                Coder responseCoder = null;
                // A gzip coder is attached only when the request itself asked for gzip, so the
                // reply is read as compressed the same way the request body was.
                if (request.compressType() == Coder.CompressType.GZIP) {
                    responseCoder = new GzipCoder();
                }
                // The crypt types are copied from the request so the Response can undo the same
                // steps on the stream.
                response = new Response.Builder().compressCoder(responseCoder).cryptTypes(request.cryptTypes()).code(clientResponse.code()).inputStream
                        (clientResponse.body().byteStream()).build();
                // 添加header
                Headers clientHeaders = clientResponse.headers();
                if (clientHeaders != null) {
                    int size = clientHeaders.size();
                    // Each pair is appended with addHeader on a rebuilt Response, so repeated
                    // header names are all kept, in their original order.
                    for (int i = 0; i < size; i++) {
                        String key = clientHeaders.name(i);
                        String value = clientHeaders.value(i);
                        response = response.newBuilder().addHeader(key, value).build();
                    }
                }
            }
        }
        return response;
    }

    @Override
    public void performRequest(final Request request, final ICallback callback) {
        // A null request returns without ever calling the callback.
        if(request != null) {
            final HttpRequest clientRequest = getRequest(request);
            ((HttpClient)mClient).newCall(clientRequest);
            // This call is enqueued at the end; the methods below run on whatever thread the
            // client uses to deliver results.
            Call call = mClient.newCall(clientRequest);
            //调用请求，并把返回的结果转换成自己的Response

            Callback clientCallback = new Callback() {
                @Override
                public void onFailure(Call clientCall, final IOException e) {
                    // Transport errors are passed to the caller's callback unchanged.
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(Call call, final HttpResponse clientResponse) throws
                        IOException {
                    Response response = null;
                    // A missing response becomes an IOException on onFailure, whereas a response
                    // without a body still reaches onResponse, but with a null Response.
                    if (clientResponse != null) {
                        if(clientResponse.body() != null) {
                            Coder responseCoder = null;
                            if (request.compressType() == Coder.CompressType.GZIP) {
                                responseCoder = new GzipCoder();
                            }
                            response = new Response.Builder().compressCoder(responseCoder).cryptTypes(request.cryptTypes()).code(clientResponse.code())
                                    .inputStream(clientResponse.body().byteStream()).build();
                            // 添加header
                            Headers clientHeaders = clientResponse.headers();
                            if (clientHeaders != null) {
                                int size = clientHeaders.size();
                                for (int i = 0; i < size; i++) {
                                    String key = clientHeaders.name(i);
                                    String value = clientHeaders.value(i);
                                    response = response.newBuilder().addHeader(key, value).build();
                                }
                            }
                        }
                        callback.onResponse(response);
                    }else{
                        IOException e = new IOException("No response data");
                        callback.onFailure(e);
                    }

                }
            };
            call.enqueue(clientCallback);
        }

    }

    /**
     * A full URL on the request wins; otherwise the URL is built from scheme, host and port, with
     * path segments and query parameters added on top. For example, segments ["x","y"] give the
     * path /x/y.
     */
    private HttpRequest getRequest(Request request) {
        HttpRequest clientRequest;
        if(request.url() != null){
            clientRequest = new HttpRequest.Builder().url(request
                    .url()).build();
        }else {
            HttpUrl.Builder httpBuilder = new HttpUrl.Builder().scheme(request
                    .scheme()).host(request.host()).port(request
                    .port());
            HttpUrl url = httpBuilder.build();
            if (request.pathSegments() != null) {
                for (int i = 0; i < request.pathSegments().size(); i++) {
                    // Segments are added one per rebuilt URL, in list order, and each is cast to
                    // String, so an element of another type throws ClassCastException.
                    url = url.newBuilder().addPathSegment((String) request.pathSegments().get(i)).build();
                }
            }
            if (request.queryNamesAndValues() != null) {
                Iterator iter = request.queryNamesAndValues().entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    // Keys and values are turned into text with toString, so a null key or value
                    // throws NullPointerException; the parameter order follows the map's iteration
                    // order.
                    url = url.newBuilder().addQueryParameter(key.toString(), value.toString()).build();
                }
            }
            clientRequest = new HttpRequest.Builder().url(url).build();
        }

        // Default body type, used unless a Content-Type header supplies its first value instead.
        MediaType mediaType = MediaType.parse("text/x-markdown; charset=utf-8");

        if (request.headers() != null) {
            Iterator iter = request.headers().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<String>> entry = (Map.Entry<String, List<String>>) iter
                        .next();
                String key = entry.getKey();
                List<String> valueList = entry.getValue();
                // A null or empty value list is skipped, so that header is not sent at all.
                if (valueList != null) {
                    int valueCount = valueList.size();
                    if (valueCount > 0) {
                        // The match is exact and case-sensitive, so "content-type" is still sent
                        // as a header but does not change the body type.
                        if (key.equals("Content-Type")) {
                            mediaType = MediaType.parse(valueList.get(0));
                        }

                        // A single value replaces any header of that name, while several values
                        // are each appended; for example, Accept with [a, b] yields two Accept
                        // headers.
                        if (valueCount == 1) {
                            clientRequest = clientRequest.newBuilder().header(key, valueList.get(0)).build();
                        } else {
                            for (int i = 0; i < valueCount; i++) {
                                clientRequest = clientRequest.newBuilder().addHeader(key, valueList.get
                                        (i)).build();
                            }
                        }
                    }
                }
            }
        }
        Coder requestCoder = null;

        // Gzip runs before the crypt steps, so the body is compressed first.
        if (request.compressType() == Coder.CompressType.GZIP) {
            requestCoder = new GzipCoder();
        }

        if (request.body() != null) {
            byte[] body = request.body();
            if (requestCoder != null) {
                body = requestCoder.encode(body);
            }
            for (Coder.CryptType type : request.cryptTypes()) {
                Coder encoder = null;
                switch (type) {
                    default:
                        break;
                }
                if (encoder != null) {
                    body = encoder.encode(body);

                    if (body == null) {
                        break;
                    }
                }
            }

            // If encoding yields null, no body is attached and the request is not made a POST.
            if (body != null) {
                RequestBody clientBody = RequestBody.create(mediaType, body);
                // Attaching a body makes the request a POST, whatever request.method() says.
                clientRequest = clientRequest.newBuilder().post(clientBody).build();
            }
        }else{
            // With no body, only an explicit "POST" gets an empty body so the method stays POST;
            // any other method value is not applied here.
            if(request.method() != null && request.method().equals("POST")){
                RequestBody clientBody = RequestBody.create(mediaType, new byte[0]);
                clientRequest = clientRequest.newBuilder().post(clientBody).build();
            }
        }
        return clientRequest;
    }
}
