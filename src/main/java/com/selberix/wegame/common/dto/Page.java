/*
 * Carries three paging request values across a Parcel, size, page and a totalRequired flag, each
 * as an int.
 */
package com.selberix.wegame.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class Page implements Parcelable {
    public int size;
    public int page;
    public boolean totalRequired;

    public Page() {

    }

    /**
     * Reads size, page and the flag in the order writeToParcel writes them.
     */
    private Page(Parcel in) {
        size = in.readInt();
        page = in.readInt();
        // The flag is stored as 1 or 0; reading treats any non-zero int as true.
        totalRequired = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size);
        dest.writeInt(page);
        dest.writeInt(totalRequired ? 1 : 0);
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
