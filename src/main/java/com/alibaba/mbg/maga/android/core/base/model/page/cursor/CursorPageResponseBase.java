package com.alibaba.mbg.maga.android.core.base.model.page.cursor;

import java.util.List;

/**
 * The reply of a call paged by cursor.
 */
public class CursorPageResponseBase {
    public Data data;

    public static class Data {
        public List<CursorPageResponse> list;
    }
}
