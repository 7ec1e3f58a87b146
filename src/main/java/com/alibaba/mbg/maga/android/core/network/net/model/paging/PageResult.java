/*
 * Pairs one page of Parcelable items with the PageInfo that describes that page. Both are plain
 * mutable references, set through the constructor or the setters.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class PageResult<T extends Parcelable> {
    private ArrayList<T> items;
    private PageInfo pageInfo;

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageResult(ArrayList<T> items, PageInfo pageInfo) {
        this.items = items;
        this.pageInfo = pageInfo;
    }
}
