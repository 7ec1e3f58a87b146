/*
 * Tracks every request that shares one parameter and starts one load for them through the loader.
 * Requests are held in a single field while there is one and in a list once there are more.
 * hunting is set when a load starts and cleared when its result or error arrives; a result that
 * arrives while not hunting is treated as an init result. Results are drawn into each live,
 * non-canceled request's view. MODE_DEFAULT requests then leave, and the others stay for later
 * results.
 */
package com.selberix.library.request;

import com.selberix.library.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪参数相同的请求，负责请求的回调与视图的渲染
 *
 */
class RequestHunter<PARAM, RESULT> {

    /**
     * attach and detach keep singleRequest null while the list holds entries. deliverResult and
     * deliverError can leave the list with one or zero entries, so every reader checks size() > 0
     * first.
     */
    private Request2<?, RESULT, PARAM> singleRequest;  // 只有一个请求时使用，多个请求时放入 requests
    private List<Request2<?, RESULT, PARAM>> requests;
    /**
     * Taken from the first attached request. The dispatcher attaches only requests whose parameter
     * is this hunter's key in its map.
     */
    private PARAM param;

    private boolean hunting;
    /**
     * Set by deliverResult and reset by every attach.
     */
    private boolean complete;

    private final RequestDispatcher<PARAM, RESULT> dispatcher;
    private final RequestLoader<PARAM, RESULT> loader;

    RequestHunter(RequestDispatcher<PARAM, RESULT> dispatcher) {
        this.hunting = false;
        this.complete = false;
        this.dispatcher = dispatcher;
        this.loader = dispatcher.getLoader();
    }

    boolean isHunting() {
        return hunting;
    }

    boolean isComplete() {
        return complete;
    }

    public PARAM getParam() {
        return param;
    }

    /**
     * Example: with singleRequest A, attaching B moves A into a new list and appends B, leaving
     * singleRequest null.
     */
    void attach(Request2<?, RESULT, PARAM> request) {
        Logger.debug("attach >> %s", request);

        if ((singleRequest == null && (requests == null || requests.size() == 0))) {
            singleRequest = request;
        } else {
            if (requests == null) {
                requests = new ArrayList<>(4);
            }
            if (singleRequest != null) {
                requests.add(singleRequest);
                singleRequest = null;
            }
            requests.add(request);
        }

        if (param == null) {
            param = request.getParam();
        }

        complete = false;
    }

    /**
     * Example: removing A from the list [A, B] collapses it back to singleRequest B. The removed
     * request receives onCancel.
     */
    void detach(Request2<?, RESULT, PARAM> request) {
        Logger.debug("detach >> %s", request);

        if (requests != null && requests.size() > 0) {
            requests.remove(request);
            request.notifyCancelled();
            if (requests.size() == 1) {
                singleRequest = requests.get(0);
                requests = null;
            }
        } else if (singleRequest == request) {
            singleRequest = null;
            request.notifyCancelled();
        }
    }

    // 执行
    void hunt() {
        Logger.info("hunt >> start, %s", this);
        if (!canHunt()) {
            Logger.warn("hunt >> abort: no need to hunt.");
            return;
        }

        hunting = true;
        loader.loadAsync(param, dispatcher);
    }

    // 存在非 MODE_SKIP_CACHE 的请求时才需要加载
    private boolean canHunt() {
        if (requests != null && requests.size() > 0) {
            for (Request2<?, RESULT, PARAM> request : requests) {
                if (request.getMode() != Request2.MODE_SKIP_CACHE) {
                    return true;
                }
            }
            return false;
        } else {
            return singleRequest != null && singleRequest.getMode() != Request2.MODE_SKIP_CACHE;
        }
    }

    // 渲染图片
    void deliverResult(RESULT result) {
        boolean asInit = !hunting;
        hunting = false;

        if (requests != null && requests.size() > 0) {
            // Holds the requests to drop: those not drawn, plus drawn MODE_DEFAULT ones. Removal
            // waits until after the loop so the list is not changed while it is being iterated.
            ArrayList<Request2<?, RESULT, PARAM>> renderedRequests = new ArrayList<>(requests.size());
            for (Request2<?, RESULT, PARAM> request : requests) {

                boolean rendered;
                if (!asInit && request.getMode() == Request2.MODE_SKIP_CACHE) {
                    rendered = true;
                } else {
                    rendered = renderTo(request, result);
                    if (!rendered) {
                        request.notifyCancelled();
                    }
                }

                if (rendered && request.getMode() != Request2.MODE_DEFAULT) {
                    continue;
                }
                renderedRequests.add(request);
            }
            for (Request2<?, RESULT, PARAM> request : renderedRequests) {
                requests.remove(request);
            }
        } else if (singleRequest != null) {
            boolean rendered;
            if (!asInit && singleRequest.getMode() == Request2.MODE_SKIP_CACHE) {
                rendered = true;
            } else {
                rendered = renderTo(singleRequest, result);
                if (!rendered) {
                    singleRequest.notifyCancelled();
                }
            }
            // The single request stays only if it was drawn or skipped and is not MODE_DEFAULT.
            if (!rendered || singleRequest.getMode() == Request2.MODE_DEFAULT) {
                singleRequest = null;
            }
        }

        // Set even when no request was drawn.
        complete = true;
    }

    boolean hasRequests() {
        return singleRequest != null || (requests != null && requests.size() > 0);
    }

    /**
     * Lost requests are collected first and then detached, because detach edits or replaces the
     * list; each one receives onCancel.
     */
    void removeLostViews() {
        if (requests != null && requests.size() > 0) {
            ArrayList<Request2<?, RESULT, PARAM>> lostRequests = new ArrayList<>(requests.size());
            for (Request2<?, RESULT, PARAM> request : requests) {
                if (request.getView() == null) {
                    lostRequests.add(request);
                }
            }
            for (Request2<?, RESULT, PARAM> request : lostRequests) {
                detach(request);
            }
        } else if (singleRequest != null && singleRequest.getView() == null) {
            detach(singleRequest);
        }
    }

    /**
     * onStart can reach the same request again each time this hunter starts a load.
     */
    void notifyStarted() {
        if (requests != null && requests.size() > 0) {
            for (Request2<?, RESULT, PARAM> request : requests) {
                if (request.isCanceled()) {
                    continue;
                }
                request.notifyStart();
            }
        } else if (singleRequest != null && !singleRequest.isCanceled()) {
            singleRequest.notifyStart();
        }
    }

    /**
     * Canceled and MODE_SKIP_CACHE requests get no callback and stay attached. The others get
     * onError, and only MODE_DEFAULT ones are removed afterwards. complete is left unchanged.
     */
    void deliverError(Throwable throwable) {
        Logger.info("hunt >> fail, %s", this);

        hunting = false;

        if (requests != null && requests.size() > 0) {
            ArrayList<Request2<?, RESULT, PARAM>> removed = new ArrayList<>(requests.size());
            for (Request2<?, RESULT, PARAM> request : requests) {
                if (request.isCanceled()) {
                    continue;
                }

                if (request.getMode() == Request2.MODE_SKIP_CACHE) {
                    continue;
                }

                request.deliverError(throwable);

                if (request.getMode() == Request2.MODE_DEFAULT) {
                    removed.add(request);
                }
            }
            for (Request2<?, RESULT, PARAM> request : removed) {
                requests.remove(request);
            }
        } else if (singleRequest != null) {
            if (singleRequest.isCanceled()) {
                return;
            }

            if (singleRequest.getMode() == Request2.MODE_SKIP_CACHE) {
                return;
            }

            singleRequest.deliverError(throwable);

            if (singleRequest.getMode() == Request2.MODE_DEFAULT) {
                singleRequest = null;
            }
        }
    }

    /**
     * Draws the result, then reports onSuccess. If the view is gone or the request was canceled,
     * it returns false without doing either, and the caller sends onCancel. The updater is cast to
     * take Object because requests here are held with a wildcard view type.
     */
    private boolean renderTo(Request2<?, RESULT, PARAM> request, RESULT result) {
        boolean rendered = false;

        Object view = request.getView();
        if (view == null) {
            Logger.warn("render >> abort: cannot find target view!");
            return rendered;
        }

        if (request.isCanceled()) {
            Logger.warn("render >> abort: request already canceled!");
            return rendered;
        }

        ViewUpdater<Object, RESULT, PARAM> updater =
                (ViewUpdater<Object, RESULT, PARAM>) request.getViewUpdater();
        updater.showResult(view, result);
        Logger.debug("render >> set: view=%s, result=%s", view, result);

        request.deliverResult(result);

        rendered = true;

        return rendered;
    }

    @Override
    public String toString() {
        return "RequestHunter{" +
                "param=" + param +
                ", hunting=" + hunting +
                ", complete=" + complete +
                ", reqCount=" + getRequestCount() +
                '}';
    }

    int getRequestCount() {
        // An empty but non-null list counts as 0, so singleRequest is counted instead.
        return requests != null && requests.size() > 0 ? requests.size() : (singleRequest != null ? 1 : 0);
    }

    // 仅用于调试
    String describe() {
        StringBuilder sb = new StringBuilder("-- ").append(this).append(" ------ \n");
        if (requests != null && requests.size() > 0) {
            for (Request2<?, RESULT, PARAM> request : requests) {
                sb.append("    ").append(request.toString()).append('\n');
            }
        } else if (singleRequest != null) {
            sb.append("    ").append(singleRequest.toString()).append('\n');
        }
        sb.append("--------------------------------");
        return sb.toString();
    }
}
