/*
 * Lifecycle callbacks for one request, all called on the main thread; onCancel is called at most
 * once.
 */
package com.selberix.library.request;

public interface RequestListener<VIEW, RESULT, PARAM> {
    void onStart(Request2<VIEW, RESULT, PARAM> request);
    void onSuccess(Request2<VIEW, RESULT, PARAM> request, RESULT result);
    void onError(Request2<VIEW, RESULT, PARAM> request, Throwable throwable);
    void onCancel(Request2<VIEW, RESULT, PARAM> request);
}
