package com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * The request of wegame-user.user.tag.list (path assumed after the other wegame-user APIs).
 */
@ModelRef
public class ListRequest extends NGRequest<ListRequest.Data> {

    public ListRequest() {
        data = new Data();
    }

    @ModelRef
    public static class Data {
        public Long targetUid;
    }
}
