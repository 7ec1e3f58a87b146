/*
 * Tracks cursor-style paging keys taken from the items of a loaded list. onResult receives a page
 * of results and, when it is a non-empty ArrayList, reads the pageFlag field of its first and last
 * items by reflection; the last item's value becomes the next cursor. getNextKey hands that cursor
 * out, and applyCursor writes a cursor into the TaskParams given at construction.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CursorPaging implements PageKeys{
    private String nextCursor;
    private String firstCursor;
    /**
     * Null when built with the no-argument constructor; applyCursor, hashCode and describeParams
     * all dereference it and need the TaskParams constructor.
     */
    private TaskParams params;


    @Override
    public Object getNextKey() {
        return getNextCursor();
    }

    @Override
    public Object getFirstKey() {
        return getFirstCursor();
    }

    public CursorPaging() {
    }

    public CursorPaging(@NonNull TaskParams params) {
        this.params = params;
    }

    /**
     * Replaces the cursor params on the shared TaskParams and returns it, with the "cursor" page
     * type. This requires the TaskParams constructor, since params is null otherwise.
     */
    public TaskParams applyCursor(String cursor) {
        return params.withCursorParams(TaskParams.cursorPageFactory().newInstance("cursor", cursor));
    }

    public void onResult(Object arr) {
        // Any other type, and an empty list, leave both cursors unchanged.
        if (arr instanceof ArrayList) {
            final ArrayList<Object> list = (ArrayList<Object>) arr;
            final int len = list.size();
            if (len > 0) {
                // Example: for items whose pageFlag values are a, b and c, firstCursor becomes a
                // and nextCursor becomes c; a one-item list sets both to the same value.
                saveCursors(list.get(0), list.get(len - 1));
            }
        }
    }

    private void saveCursors(Object start, Object end) {
        if (start != null) {
            firstCursor = extractPageFlag(start);
        }
        if (end != null) {
            nextCursor = extractPageFlag(end);
        }
    }

    public String getNextCursor() {
        // A null or empty cursor, as before any result or after a failed extraction, is reported
        // as an empty string.
        return TextUtils.isEmpty(nextCursor) ? "" : nextCursor;
    }

    public String getFirstCursor() {
        return "";
    }

    // Reads the "pageFlag" field of a list item by reflection.
    private static String extractPageFlag(Object object) {
        String pageFlag = null;
        try {
            Field field = object.getClass().getDeclaredField("pageFlag");
            field.setAccessible(true);
            // A missing field, a failed access or a null field value throws inside the try, so the
            // method then returns null after a warning.
            pageFlag = field.get(object).toString();
        } catch (Exception e) {
            Log.w("", "PageCursorPaging#getId  pageFlag == null");
        }
        return pageFlag;
    }

    @Override
    public int hashCode() {
        // Objects with the same url and params text get equal hashes, since TaskParams.hashCode
        // hashes exactly that string.
        return params.hashCode();
    }

    public String describeParams() {
        return params.toString();
    }
}
