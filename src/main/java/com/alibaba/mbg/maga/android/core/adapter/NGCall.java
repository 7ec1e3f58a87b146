/*
 * Wraps a call delegate and offers blocking and callback-based ways to run it. The cache, paging,
 * async and error paths all cast the delegate to NGMagaHttpCall, so it must be one. The blocking
 * methods get a RetrofitContext from the delegate, take its body, and mark that body as cached
 * when the context says so. When the delegate throws, they log the stack trace and build an empty
 * instance of the declared response type by reflection. They fill in its code and message, so the
 * caller gets an NGResponse instead of an exception. The asyn methods pass a callback and a
 * boolean straight to the delegate, and the CallbackOnUI variants pass true for that boolean.
 */
package com.alibaba.mbg.maga.android.core.adapter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.ExecutorCallAdapterFactory;
import com.alibaba.mbg.maga.android.core.retrofit.RetrofitContext;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.concurrent.Executor;

public class NGCall<T> extends ExecutorCallAdapterFactory.ExecutorCallbackCall<T>  {

    /**
     * Package-private, so instances are made by code in this package. The executor and the
     * delegate go to the superclass, which holds the delegate field used throughout.
     */
    NGCall(Executor callbackExecutor, Call<T> delegate) {
        super(callbackExecutor, delegate);
    }

    /**
     * Passes the cache lifetime in seconds straight to the delegate. If the delegate is not an
     * NGMagaHttpCall, this cast throws ClassCastException, as do the other casts here.
     */
    public void cacheTime(int seconds) {
        ((NGMagaHttpCall<T>)this.delegate).cacheTime(seconds);
    }


    public void cacheControl(NGMagaHttpCall.CacheControl level) {
        ((NGMagaHttpCall<T>)this.delegate).cacheControl(level);
    }

    /**
     * Runs the call synchronously and returns the response serialized by fastjson to a JSON
     * string, for callers that want text rather than an object. Failures become an error response
     * of the declared type, which is serialized in the same way.
     */
    public String syncWeex() {
        String cbResp = null;
        boolean isCached = false;
        T responseObj = null;
        try {
            // execute() blocks until the delegate produces a context. A null context returns a
            // null string without any serialization.
            RetrofitContext<T> retrofitContext = this.delegate.execute();
            if (null == retrofitContext) {
                return cbResp;
            }
            isCached = retrofitContext.isCached();
            responseObj = retrofitContext.getBody();
            // Only a cached result writes the flag. For a fresh result, the field keeps whatever
            // value the parsed body already holds.
            if (isCached) {
                ((NGResponse)responseObj).isCached = isCached;
            }
        } catch (ConnectException e) {
            // ConnectException is a subclass of IOException, so it must be caught first or the
            // compiler rejects the later catch. It gets its own code, 6000003, while every other
            // failure gets 6000000.
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                // Builds a blank response by reflection from the declared response type, so that
                // type must be a concrete class with a no-argument constructor. For example, a
                // ConnectException with message m gives a new instance with code 6000003, message
                // m and isCached false, because the flag is read only after execute returns.
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).isCached = isCached;
                ((NGResponse)responseObj).code = 6000003;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                // If the instance cannot be made, responseObj stays null and only the log records
                // the problem.
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }catch(IOException e){
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                // Any other IOException, such as a socket timeout, gets code 6000000 and the
                // exception's message.
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).isCached = isCached;
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        } catch (Exception e) {
            // This catch-all also covers runtime failures after execute, such as the NGResponse
            // cast, so isCached may already be true here.
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).isCached = isCached;
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }
        // Reached after success and after every handled failure, so the serialized object is
        // either the real body, an error instance or null.
        cbResp = JSON.toJSONString(responseObj);
        return cbResp;
    }
    /**
     * Same flow as syncWeex but returns the typed object. Both a null context and a failed
     * reflective construction give null.
     */
    public T synExec(){
        boolean isCached = false;
        T responseObj = null;
        try {
            RetrofitContext<T> retrofitContext = this.delegate.execute();
            if (null != retrofitContext) {
                isCached = retrofitContext.isCached();//如果isCached表示从缓存数据返回的,如果未从缓存获取isCached一定为false
                responseObj = retrofitContext.getBody();
                if (isCached) {
                    ((NGResponse)responseObj).isCached = isCached;
                }
            }
        } catch (ConnectException e) {
            // The error branches match syncWeex: 6000003 for ConnectException and 6000000
            // otherwise, with isCached carried over from before the failure.
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).isCached = isCached;
                ((NGResponse)responseObj).code = 6000003;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }catch(IOException e){
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).isCached = isCached;
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        } catch(Exception e){
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).isCached = isCached;
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }
        return responseObj;
    }

    /**
     * Hands the callback to the delegate's asynExecute with false and a null third argument.
     * asynExecCallbackOnUI differs only in passing true.
     */
    public void asynExec(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynExecute(callback, false,null);
    }

    public void asynExecCallbackOnUI(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynExecute(callback, true,null);
    }

    /**
     * Blocking refresh through the delegate's refresh(). Unlike synExec, it catches only
     * ConnectException and IOException, so any other exception reaches the caller.
     */
    public T synRefresh() {
        T responseObj = null;
        try {
            RetrofitContext<T> retrofitContext = ((NGMagaHttpCall<T>)this.delegate).refresh();
            if (null != retrofitContext) {
                boolean isCached = retrofitContext.isCached();//如果isCached表示从缓存数据返回的,如果未从缓存获取isCached一定为false
                responseObj = retrofitContext.getBody();
                if (isCached) {
                    ((NGResponse)responseObj).isCached = isCached;
                }
            }
        } catch (ConnectException e) {
            // The error response here never sets isCached, so the field keeps the default from its
            // no-argument constructor.
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000003;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }catch(IOException e){
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }
        return responseObj;
    }

    /**
     * Blocking fetch of the next page. It is handled exactly like synRefresh, with the delegate's
     * nextPage() as the source.
     */
    public T synNextPage(){
        T responseObj = null;
        try {
            RetrofitContext<T> retrofitContext = ((NGMagaHttpCall<T>)this.delegate).nextPage();
            if (null != retrofitContext) {
                boolean isCached = retrofitContext.isCached();//如果isCached表示从缓存数据返回的,如果未从缓存获取isCached一定为false
                responseObj = retrofitContext.getBody();
                if (isCached) {
                    ((NGResponse)responseObj).isCached = isCached;
                }
            }
        } catch (ConnectException e) {
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000003;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }catch(IOException e){
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }
        return responseObj;
    }

    /**
     * Blocking fetch of the current page, with the same handling as synRefresh but using the
     * delegate's currentPage().
     */
    public T synCurrentPage(){
        T responseObj = null;
        try {
            RetrofitContext<T> retrofitContext = ((NGMagaHttpCall<T>)this.delegate).currentPage();
            if (null != retrofitContext) {
                boolean isCached = retrofitContext.isCached();//如果isCached表示从缓存数据返回的,如果未从缓存获取isCached一定为false
                responseObj = retrofitContext.getBody();
                if (isCached) {
                    ((NGResponse)responseObj).isCached = isCached;
                }
            }
        } catch (ConnectException e) {
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000003;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }catch(IOException e){
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }
        return responseObj;
    }

    /**
     * Takes the body of prePage() directly, with no check on the context and no cached test, so
     * this path never writes the isCached flag.
     */
    public T synPrePage(){
        T responseObj = null;
        try {
            responseObj = ((NGMagaHttpCall<T>)this.delegate).prePage().getBody();
        } catch (ConnectException e) {
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000003;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }catch(IOException e){
            Log.e("MagaManager", Log.getStackTraceString(e));
            try {
                Type type = ((NGMagaHttpCall) this.delegate).serviceMethod.responseType.getType();
                responseObj = ((Class<T>)type).newInstance();
                ((NGResponse)responseObj).code = 6000000;
                ((NGResponse)responseObj).message = e.getMessage();
            } catch (InstantiationException ie) {
                Log.e("MagaManager", Log.getStackTraceString(ie));
            } catch (IllegalAccessException iae) {
                Log.e("MagaManager", Log.getStackTraceString(iae));
            }
        }
        return responseObj;
    }

    /**
     * The answer comes entirely from the delegate's paging state.
     */
    public boolean hasNext(){
        return ((NGMagaHttpCall<T>)this.delegate).hasNext();
    }

    /**
     * The non-blocking paging calls pass false as the flag. The matching CallbackOnUI methods
     * below pass true to the same delegate methods.
     */
    public void asynRefresh(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynRefresh(callback, false);
    }

    public void asynNextPage(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynNextPage(callback, false);
    }

    public void asynCurrentPage(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynCurrentPage(callback, false);
    }

    public void asynPrePage(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynPrePage(callback, false);
    }

    /**
     * Same as asynRefresh except for the true flag, which it shares with the three methods after
     * it.
     */
    public void asynRefreshCallbackOnUI(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynRefresh(callback, true);
    }

    public void asynNextPageCallbackOnUI(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynNextPage(callback, true);
    }

    public void asynCurrentPageCallbackOnUI(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynCurrentPage(callback, true);
    }

    public void asynPrePageCallbackOnUI(NGCallback<T> callback){
        ((NGMagaHttpCall<T>)this.delegate).asynPrePage(callback, true);
    }
}
