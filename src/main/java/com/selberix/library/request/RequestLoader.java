/*
 * Source of results for the dispatcher; both methods are called on the main thread, and a null
 * from loadFromCache counts as a miss.
 */
package com.selberix.library.request;

/**
 * Loader 可以控制资源的请求方式
 */
public interface RequestLoader<PARAM, RESULT> {

    RESULT loadFromCache(PARAM param, RequestDispatcher<PARAM, RESULT> dispatcher);

    /**
     * 请求资源；响应可以是同步或者是异步
     *    获取资源后调用 dispatcher 执行渲染任务
     */
    void loadAsync(PARAM param, RequestDispatcher<PARAM, RESULT> dispatcher);
}
