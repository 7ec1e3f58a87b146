/*
 * Wraps the notice endpoint in an enum singleton that builds the request for callers, so they only
 * pass the time range and page.
 */
package com.selberix.wegame.im.notice.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.im.notice.api.model.wegame_im.notice.FetchRequest;
import com.selberix.wegame.im.notice.api.model.wegame_im.notice.FetchResponse;

public enum NoticeServiceImpl {
    INSTANCE;

    /**
     * The proxy is created once, when the enum is first initialised, from the shared NGService
     * retrofit instance.
     */
    private NoticeService service = NGService.INSTANCE.retrofit.create(NoticeService.class);

    public NGCall<FetchResponse> fetch(Long beginTime, Long requestTime, Page page) {
        FetchRequest request = new FetchRequest();
        request.data.beginTime = beginTime;
        request.data.requestTime = requestTime;
        request.data.page = page;
        // The raw cast succeeds only if that retrofit instance returns NGCall objects; otherwise
        // it throws ClassCastException.
        return (NGCall) this.service.fetch(request);
    }
}
