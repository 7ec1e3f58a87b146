package com.alibaba.mbg.maga.android.core.base.model.page.cursor;

/**
 * The request data of a call paged by cursor.
 */
public class CursorPageRequest {
    public String maxPageFlag;
}
