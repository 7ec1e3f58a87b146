/*
 * Holds page metadata for one response: item size, current and next page, totals and page count.
 * parse fills it from a JSON object, and hasNext decides whether another page can be requested.
 * The Parcelable methods write and read the six ints in one fixed order, so the object can travel
 * in a Parcel.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PageInfo implements Parcelable {
    /**
     * Number of the first page; PagePaging also treats page 1 as the first page.
     */
    public static final int FIRST_PAGE = 1;
    public int size;
    public int currPage;
    public int totalPage;
    public int total;
    public int pageCount;
    public int nextPage;

    /**
     * Keys that are missing or not numeric become 0 through optInt, and a null input gives null
     * instead of an empty PageInfo.
     */
    public static PageInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        PageInfo pageInfo = new PageInfo();
        pageInfo.size = json.optInt("size");
        pageInfo.currPage = json.optInt("currPage");
        pageInfo.totalPage = json.optInt("totalPage");
        pageInfo.total = json.optInt("total");
        pageInfo.pageCount = json.optInt("pageCount");
        pageInfo.nextPage = json.optInt("nextPage");
        return pageInfo;
    }

    /**
     * Another page exists only when nextPage is not -1, pageCount is at least size, and size is
     * above 0. Example: size 10, pageCount 10 and nextPage 3 give true, and pageCount 7 gives
     * false. A fresh PageInfo with all zeros gives false because size is 0.
     */
    public static boolean hasNext(PageInfo pageInfo) {
        boolean hasNext = true;

        if (pageInfo == null) {
            hasNext = false;
        } else {
            hasNext = pageInfo.nextPage != -1;
            if (hasNext) {
                hasNext = pageInfo.pageCount >= pageInfo.size;
            }
            if (hasNext){
                hasNext = pageInfo.size > 0;
            }
        }

        return hasNext;
    }

    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        // Reads in the same order writeToParcel writes; changing one order without the other would
        // shift every field.
        public PageInfo readPageInfo(Parcel source) {
            PageInfo pageInfo = new PageInfo();
            pageInfo.size = source.readInt();
            pageInfo.currPage = source.readInt();
            pageInfo.totalPage = source.readInt();
            pageInfo.total = source.readInt();
            pageInfo.pageCount = source.readInt();
            pageInfo.nextPage = source.readInt();
            return pageInfo;
        }

        public PageInfo[] newPageInfoArray(int size) {
            return new PageInfo[size];
        }

        @Override
        public PageInfo createFromParcel(Parcel source) {
            return readPageInfo(source);
        }

        @Override
        public PageInfo[] newArray(int size) {
            return newPageInfoArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size);
        dest.writeInt(currPage);
        dest.writeInt(totalPage);
        dest.writeInt(total);
        dest.writeInt(pageCount);
        dest.writeInt(nextPage);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        PageInfo pageInfo = (PageInfo) other;

        // All six instance fields take part; the static FIRST_PAGE does not.
        return  currPage == pageInfo.currPage &&
                totalPage == pageInfo.totalPage &&
                total == pageInfo.total &&
                pageCount == pageInfo.pageCount &&
                size == pageInfo.size &&
                nextPage == pageInfo.nextPage;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals with the multiply-by-31 scheme, so equal objects hash
        // alike; int overflow simply wraps.
        int result = currPage;
        result = 31 * result + totalPage;
        result = 31 * result + total;
        result = 31 * result + pageCount;
        result = 31 * result + size;
        result = 31 * result + nextPage;
        return result;
    }
}
