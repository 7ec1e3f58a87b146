/*
 * Carries six int paging values across a Parcel, with no nested objects. The values are not
 * checked, so any int, including a negative one, passes through unchanged.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class Pagination implements Parcelable {
    public int start;
    public int currPage;
    public int pageCount;
    public int total;
    public int totalPage;
    public int size;

    public Pagination() {

    }

    /**
     * Reads start, currPage, pageCount, total, totalPage and size in the order writeToParcel
     * writes them. All six are ints, so a mismatched order would not fail; it would quietly put
     * values in the wrong fields.
     */
    private Pagination(Parcel in) {
        start = in.readInt();
        currPage = in.readInt();
        pageCount = in.readInt();
        total = in.readInt();
        totalPage = in.readInt();
        size = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(currPage);
        dest.writeInt(pageCount);
        dest.writeInt(total);
        dest.writeInt(totalPage);
        dest.writeInt(size);
    }

    public static final Creator<Pagination> CREATOR = new Creator<Pagination>() {
        public Pagination createFromParcel(Parcel source) {
            return new Pagination(source);
        }

        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };
}
