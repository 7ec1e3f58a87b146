package com.alibaba.mbg.maga.android.core.base.model.page.cursor;

/**
 * One item of a cursor-paged reply.
 */
public class CursorPageResponse {
    public String pageFlag;
}
