/*
 * Wraps the TagService interface in a single enum instance. Its proxy is created once, from the
 * shared NGService retrofit instance, when the enum is first used. Each method builds the matching
 * request, copies the ids into the request's data and returns the call cast to NGCall for the
 * caller to run.
 */
package com.selberix.wegame.user.tagging.api.service.wegame_user.user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.GetStateRequest;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.GetStateResponse;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.ListRequest;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.ListResponse;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.MakeTagRequest;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.MakeTagResponse;

/**
 * Enum singleton over TagService, as ImpressionServiceImpl is over its service.
 */
public enum TagServiceImpl {
    INSTANCE;

    private TagService service = NGService.INSTANCE.retrofit.create(TagService.class);

    public NGCall<GetStateResponse> fetchState(long uid) {
        GetStateRequest request = new GetStateRequest();
        request.data.targetUid = uid;
        return (NGCall<GetStateResponse>) service.getState(request);
    }

    /**
     * Takes the tag id first and the target user id second; both are boxed into the request's
     * Integer and Long fields.
     */
    public NGCall<MakeTagResponse> createTag(int id, long uid) {
        MakeTagRequest request = new MakeTagRequest();
        request.data.tagId = id;
        request.data.targetUid = uid;
        return (NGCall<MakeTagResponse>) service.makeTag(request);
    }

    public NGCall<ListResponse> fetchTagList(long uid) {
        ListRequest request = new ListRequest();
        request.data.targetUid = uid;
        return (NGCall<ListResponse>) service.list(request);
    }
}
