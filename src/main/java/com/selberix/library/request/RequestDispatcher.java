/*
 * Tracks requests per view and groups them by parameter, so equal parameters share one
 * RequestHunter and one load. enqueue() may run on any thread: it tries the cache when on the main
 * thread, replaces any earlier request for the same view, and queues the request under this
 * object's lock. A main-looper Handler does the rest: submitBatch() attaches queued requests to
 * hunters and starts loads, and results or failures posted by the notify methods are drawn or
 * reported. It also detaches canceled requests and runs a delayed cleanup that drops requests
 * whose views are gone.
 */
package com.selberix.library.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.selberix.library.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * notify 系列方法可在任意线程调用，结果经主线程 Handler 分发
 */
public class RequestDispatcher<PARAM, RESULT> {

    // 清理间隔
    private static final int CLEANUP_DELAY_MS = 10 * 1000;

    /**
     * Message codes handled on the main thread. Notify and cancel paths post these rather than
     * touching hunters, which only the handler reads or changes.
     */
    private static final int MSG_SUBMIT = 1;
    private static final int MSG_RENDER_COMPLETE = 2;
    private static final int MSG_CANCEL = 3;
    private static final int MSG_RENDER_INIT = 4;
    private static final int MSG_FAIL = 5;

    /**
     * Posted 10 s after a submit if none is already pending; cleanup does not re-post it, so
     * sweeps follow only new submissions.
     */
    private static final int MSG_CLEANUP = 99;

    // Loader 可以控制资源的请求方式
    private RequestLoader<PARAM, RESULT> loader;

    /**
     * Keyed by request parameter, so keys need consistent equals/hashCode. A hunter is removed
     * once no requests stay attached.
     */
    private Map<PARAM, RequestHunter<PARAM, RESULT>> hunters;
    /**
     * Latest request per view. The weak keys let an entry vanish when its view is collected. It is
     * guarded by this object's lock, like pendingRequests.
     */
    private Map<Object, Request2<Object, RESULT, PARAM>> requestsByTarget;
    /**
     * Requests waiting for the next MSG_SUBMIT batch.
     */
    private List<Request2<Object, RESULT, PARAM>> pendingRequests;

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT: {
                    submitBatch();
                    if (!hasMessages(MSG_CLEANUP)) {
                        sendEmptyMessageDelayed(MSG_CLEANUP, CLEANUP_DELAY_MS);
                    }
                    break;
                }
                case MSG_FAIL: {
                    Pair<PARAM, Throwable> pair = (Pair<PARAM, Throwable>) msg.obj;
                    handleFailure(pair.first, pair.second);
                    break;
                }
                case MSG_RENDER_INIT: {
                    Pair<PARAM, RESULT> pair = (Pair<PARAM, RESULT>) msg.obj;
                    // Flagged as init so renderResult can drop it while a load is in flight.
                    renderResult(pair.first, pair.second, true);
                    break;
                }
                case MSG_RENDER_COMPLETE:
                    Pair<PARAM, RESULT> pair = (Pair<PARAM, RESULT>) msg.obj;
                    renderResult(pair.first, pair.second, false);
                    break;
                case MSG_CANCEL:
                    Request2<Object, RESULT, PARAM> request = (Request2<Object, RESULT, PARAM>) msg.obj;
                    performCancel(request);
                    break;
                case MSG_CLEANUP:
                    cleanup();
                    break;
            }
        }
    };

    public RequestDispatcher(RequestLoader<PARAM, RESULT> loader) {
        this.loader = loader;
        this.hunters = new LinkedHashMap<>();
        this.requestsByTarget = new WeakHashMap<>();
        this.pendingRequests = new ArrayList<>(4);
    }

    public RequestLoader<PARAM, RESULT> getLoader() {
        return loader;
    }

    /**
     * Enqueue an action to be performed for a given request.
     */
    public void enqueue(Request2<Object, RESULT, PARAM> request) {
        Logger.info("enqueue >> begin: %s", request);

        // A collected view ends the request here, before it is registered or queued.
        Object target = request.getView();
        if (target == null) {
            Logger.warn("enqueue >> stop: the target view is lost!");
            return;
        }

        final int mode = request.getMode();
        // 读缓存
        if (mode != Request2.MODE_SKIP_CACHE && isOnMainThread() && tryLoadFromCache(request)) {
            // A MODE_DEFAULT hit is finished here. Any other request still registered for this
            // view is canceled, so its later result cannot replace the cached one, and this
            // request is neither registered nor attached. A MODE_NO_STORE hit falls through and is
            // queued as well.
            if (mode == Request2.MODE_DEFAULT) {
                synchronized (this) {
                    Request2<Object, RESULT, PARAM> stale = requestsByTarget.get(target);
                    if (stale != null && stale != request) {
                        requestsByTarget.remove(target);
                        scheduleCancel(stale);
                    }
                }
                Logger.info("enqueue >> done with cache: %s", request);
                return;
            }
        }

        synchronized (this) {
            Request2<Object, RESULT, PARAM> older = requestsByTarget.get(target);
            if (older != null) {
                // The same request object enqueued twice is ignored.
                if (older == request) {
                    Logger.warn("enqueue >> stop: duplicate request: %s", request);
                    return;
                }

                Logger.warn("enqueue >> cancel conflict request: %s", older);
                // One request per view: the older one is canceled, so only the newest result
                // reaches the view.
                scheduleCancel(older);
            }

            requestsByTarget.put(target, request);
            pendingRequests.add(request);
        }

        // Enqueues made before the handler runs share one MSG_SUBMIT and are handled as a single
        // batch.
        if (!handler.hasMessages(MSG_SUBMIT)) {
            handler.sendEmptyMessage(MSG_SUBMIT);
        }
    }

    /**
     * Cancel the request if any.
     */
    public synchronized void cancel(Object target) {
        Logger.info("cancel >> begin: %s", target);

        Request2<Object, RESULT, PARAM> request = requestsByTarget.get(target);
        if (request != null) {
            Logger.info("cancel >> begin: %s", request);
            requestsByTarget.remove(target);
            scheduleCancel(request);
        }
    }

    // 主线程读缓存，回调为 show result
    private boolean tryLoadFromCache(Request2<Object, RESULT, PARAM> request) {
        boolean hit = false;

        if (request.isCanceled()) {
            Logger.warn("cache >> abort: request already canceled!");
            return hit;
        }

        RESULT cached = loader.loadFromCache(request.getParam(), this);
        request.setCacheable(false);

        if (cached != null) {
            request.getViewUpdater().showResult(request.getView(), cached);

            request.setPlaceholderSet(true);
            hit = true;
        }

        return hit;
    }

    /**
     * Marks the request canceled at once on the calling thread, which clears its view, then posts
     * the hunter detach to the main thread. A request still in pendingRequests is skipped by
     * submitBatch, because its view now reads null.
     */
    private void scheduleCancel(Request2<Object, RESULT, PARAM> request) {
        request.cancel();
        handler.sendMessage(handler.obtainMessage(MSG_CANCEL, request));
    }

    /**
     * Detaching sends onCancel. The hunter is dropped when empty, so a later result for that
     * parameter finds no hunter and is discarded.
     */
    private void performCancel(Request2<Object, RESULT, PARAM> request) {
        Logger.info("perform cancel >> %s", request);
        RequestHunter<PARAM, RESULT> hunter = hunters.get(request.getParam());
        if (hunter != null) {
            hunter.detach(request);
            if (!hunter.hasRequests()) {
                hunters.remove(request.getParam());
                Logger.info("perform cancel >> hunter gone: ", hunter);
            }
        }
    }

    /**
     * May be called from any thread. A null parameter or result is dropped with a warning;
     * otherwise the result is drawn on the main thread.
     */
    public void notifyComplete(PARAM param, RESULT result) {
        Logger.info("notify complete >> param=%s, result=%s", param, result);

        if (param == null) {
            Logger.warn("notify complete >> no param.");
            return;
        }

        if (result == null) {
            Logger.warn("notify complete >> no result");
            return;
        }

        handler.sendMessage(handler.obtainMessage(MSG_RENDER_COMPLETE, new Pair<>(param, result)));
    }

    /**
     * Like notifyComplete, except that renderResult discards this result if the hunter is still
     * loading when the message runs.
     */
    public void notifyInit(PARAM param, RESULT result) {
        Logger.info("notify init >> param=%s, result=%s", param, result);

        if (param == null) {
            Logger.warn("notify init >> no param.");
            return;
        }

        if (result == null) {
            Logger.warn("notify init >> no result");
            return;
        }

        handler.sendMessage(handler.obtainMessage(MSG_RENDER_INIT, new Pair<>(param, result)));
    }

    /**
     * Unlike the other two notify methods, a null throwable is passed on as is.
     */
    public void notifyFailed(PARAM param, Throwable throwable) {
        Logger.info("notify failed >> param=%s, throwable=%s", param, throwable);

        if (param == null) {
            Logger.warn("notify failed >> no param.");
            return;
        }

        handler.sendMessage(handler.obtainMessage(MSG_FAIL, new Pair<>(param, throwable)));
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // 主线程批量处理新增请求
    private synchronized void submitBatch() {
        Logger.info("submit >> begin: batch size=%d", pendingRequests.size());

        for (Request2<Object, RESULT, PARAM> request : pendingRequests) {
            if (request.getView() == null) {
                Logger.warn("submit >> view lost, skip: %s", request);
                continue;
            }

            int mode = request.getMode();
            // The cache read happens here only for requests that enqueue handled off the main
            // thread and that are not MODE_SKIP_CACHE, since any other path has already skipped or
            // done the read.
            if (request.isCacheable() &&  mode !=Request2.MODE_SKIP_CACHE && tryLoadFromCache(request)) {
                // A MODE_NO_STORE hit goes on to attach and load, like a miss.
                if (mode == Request2.MODE_DEFAULT) {
                    Logger.info("submit >> done with cache: %s", request);
                    continue;
                }
            }

            PARAM param = request.getParam();
            RequestHunter<PARAM, RESULT> hunter = hunters.get(param);
            if (hunter == null) {
                hunter = new RequestHunter<>(this);
                hunters.put(param, hunter);
            }
            hunter.attach(request);

            if (!request.isPlaceholderSet() && request.getTag() != null) {
                request.getViewUpdater().showPlaceholder(request.getView(), request.getTag());
            }

            // 没有正在进行中或者已经完成
            if (request.getMode() != Request2.MODE_SKIP_CACHE
                    && !hunter.isHunting() && !hunter.isComplete()) {
                // Every non-canceled request on the hunter receives onStart, including ones
                // attached earlier. hunt() then checks again that at least one request is not
                // MODE_SKIP_CACHE.
                hunter.notifyStarted();
                hunter.hunt();
            }
        }

        Logger.info("submit >> end: batch size=%d", pendingRequests.size());
        // Cleared only after the loop. Enqueues from other threads wait on the lock and post a
        // fresh MSG_SUBMIT for the next batch.
        pendingRequests.clear();
    }

    // 主线程渲染资源
    private void renderResult(PARAM param, RESULT result, boolean init) {
        RequestHunter<PARAM, RESULT> hunter = hunters.get(param);

        if (hunter == null) {
            Logger.warn("render >> hunter not found!");
            return;
        }

        // An init result never replaces a load that is in flight.
        if (init && hunter.isHunting()) {
            Logger.warn("render >> wanna init but hunting.");
            return;
        }

        hunter.deliverResult(result);
        if (!hunter.hasRequests()) {
            hunters.remove(param);
        }
    }

    // 主线程回收 view
    private void cleanup() {
        Logger.info("cleanup >> start");
        Logger.debug(describeHunters());

        List<RequestHunter<PARAM, RESULT>> deadHunters = new ArrayList<>(hunters.values());
        for (RequestHunter<PARAM, RESULT> hunter : deadHunters) {
            int before = hunter.getRequestCount();

            hunter.removeLostViews();

            int after = hunter.getRequestCount();
            Logger.debug("cleanup >> hunter: param=%s, recycle=%d", hunter.getParam(), after-before);
            if (after == 0) {
                hunters.remove(hunter.getParam());
                Logger.debug("cleanup >> hunter gone.");
            }
        }
        Logger.info("cleanup >> end");
    }

    /**
     * The hunter is kept even if deliverError leaves it empty; a later cleanup removes it.
     */
    private void handleFailure(PARAM param, Throwable throwable) {
        Logger.info("failed >> param=%s, throwable=%s", param, throwable);

        RequestHunter<PARAM, RESULT> hunter = hunters.get(param);
        if (hunter == null) {
            Logger.warn("failed >> hunter not found!");
            return;
        }

        hunter.deliverError(throwable);
    }

    /**
     * Debug dump written to the log by cleanup().
     */
    private String describeHunters() {
        StringBuilder sb = new StringBuilder("===============================================\n");
        for (RequestHunter<PARAM, RESULT> hunter : hunters.values()) {
            sb.append(hunter.describe()).append('\n');
        }
        sb.append("===============================================");
        return sb.toString();
    }
}
