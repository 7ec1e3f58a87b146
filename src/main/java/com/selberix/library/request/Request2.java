/*
 * Describes one request to load a result into a view: the parameter, the updater that draws into
 * the view, an optional tag used for the placeholder, a listener and a mode. The view is held
 * weakly, and cancel() clears that reference, so a lost view and a canceled request both read as
 * null through getView(). RequestBuilder assembles a request and hands it straight to a
 * RequestDispatcher, which later drives the package-private notify and deliver methods.
 */
package com.selberix.library.request;

import java.lang.ref.WeakReference;

public class Request2<VIEW, RESULT, PARAM> {

    /**
     * How the dispatcher and hunter use each mode. MODE_DEFAULT is finished by a cache hit or by
     * its first result or error. MODE_SKIP_CACHE skips the cache read, never starts a load by
     * itself and is not drawn with the result of a running load. MODE_NO_STORE still loads after a
     * cache hit and stays attached after results and errors.
     */
    static final int MODE_DEFAULT = 0;
    static final int MODE_SKIP_CACHE = 1;
    static final int MODE_NO_STORE = 2;

    private ViewUpdater<VIEW, RESULT, PARAM> viewUpdater;
    // 请求参数，相同参数的请求共用一个 hunter
    private PARAM param;
    /**
     * Weak, so a queued request does not keep its view alive; set to null by cancel().
     */
    private WeakReference<VIEW> viewRef;
    private RequestListener<VIEW, RESULT, PARAM> listener;

    private Object tag;
    /**
     * Cleared once the cache has been read, so the dispatcher's batch step does not read it a
     * second time.
     */
    private boolean cacheable = true;
    /**
     * True once a cached result has been drawn, which stops the placeholder from being drawn over
     * it.
     */
    private boolean placeholderSet = false;
    private boolean canceled = false;

    // 请求模式：MODE_DEFAULT / MODE_SKIP_CACHE / MODE_NO_STORE
    private int mode = MODE_DEFAULT;

    public Request2(ViewUpdater<VIEW, RESULT, PARAM> viewUpdater, PARAM param, VIEW view, Object tag, int mode) {
        this.viewUpdater = viewUpdater;
        this.param = param;
        this.viewRef = new WeakReference<>(view);
        this.mode = mode;
        this.tag = tag;
    }

    public ViewUpdater<VIEW, RESULT, PARAM> getViewUpdater() {
        return viewUpdater;
    }

    public PARAM getParam() {
        return param;
    }

    public VIEW getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public Object getTag() {
        return tag;
    }

    public int getMode() {
        return mode;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isPlaceholderSet() {
        return placeholderSet;
    }

    public void setPlaceholderSet(boolean placeholderSet) {
        this.placeholderSet = placeholderSet;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setListener(RequestListener<VIEW, RESULT, PARAM> listener) {
        this.listener = listener;
    }

    /**
     * May run on any thread, because the dispatcher calls it before posting the cancel message.
     * Clearing the view makes later render and submit steps skip this request.
     */
    public void cancel() {
        canceled = true;
        viewRef = null;
    }

    void deliverResult(RESULT result) {
        if (listener != null) {
            listener.onSuccess(this, result);
        }
    }

    /**
     * Reports onCancel at most once. The listener is dropped afterwards, so later start, success
     * and error callbacks on this request do nothing.
     */
    void notifyCancelled() {
        if (listener != null) {
            listener.onCancel(this);
            listener = null;
        }
    }

    void notifyStart() {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    void deliverError(Throwable throwable) {
        if (listener != null) {
            listener.onError(this, throwable);
        }
    }

    @Override
    public String toString() {
        return "Request{ from [" + param + "] " + "of [" + viewUpdater + "] " + "to ["
                + getView() + "] on mode[" + mode + "]}";
    }

    public static class RequestBuilder<VIEW, RESULT, PARAM> {

        private RequestDispatcher<PARAM, RESULT> dispatcher;

        private ViewUpdater<VIEW, RESULT, PARAM> viewUpdater;
        private PARAM param;
        private Object tag;
        /**
         * Defaults to 0, so a builder with no mode call produces MODE_DEFAULT.
         */
        private int mode;
        private RequestListener<VIEW, RESULT, PARAM> listener;

        public RequestBuilder(RequestDispatcher<PARAM, RESULT> dispatcher, ViewUpdater<VIEW, RESULT, PARAM> viewUpdater) {
            this.dispatcher = dispatcher;
            this.viewUpdater = viewUpdater;
        }

        public RequestBuilder<VIEW, RESULT, PARAM> withParam(PARAM param) {
            this.param = param;
            return this;
        }

        public RequestBuilder<VIEW, RESULT, PARAM> withDefaultMode() {
            this.mode = MODE_DEFAULT;
            return this;
        }

        public RequestBuilder<VIEW, RESULT, PARAM> withSkipCache() {
            this.mode = MODE_SKIP_CACHE;
            return this;
        }

        public RequestBuilder<VIEW, RESULT, PARAM> withNoStore() {
            this.mode = MODE_NO_STORE;
            return this;
        }

        public RequestBuilder<VIEW, RESULT, PARAM> withTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder<VIEW, RESULT, PARAM> withListener(RequestListener<VIEW, RESULT, PARAM> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Enqueues before returning; on the main thread, a cache hit may already be drawn into the
         * view when this returns.
         */
        public Request2<VIEW, RESULT, PARAM> into(VIEW view) {
            Request2<VIEW, RESULT, PARAM> request = new Request2<>(viewUpdater, param, view, tag, mode);
            request.setListener(listener);
            // The raw cast lets one dispatcher hold requests of any view type.
            dispatcher.enqueue((Request2) request);
            return request;
        }
    }

}
