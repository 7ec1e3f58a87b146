/*
 * Parcels four string fields (icon, desc, title, url), written and read in that same order.
 * CREATOR is the entry point Android uses to rebuild the object.
 */
package com.selberix.wegame.battle.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class ShareDTO implements Parcelable {

    public static final Creator<ShareDTO> CREATOR = new Creator<ShareDTO>() {
        @Override
        public ShareDTO createFromParcel(Parcel source) {
            return new ShareDTO(source);
        }

        @Override
        public ShareDTO[] newArray(int size) {
            return new ShareDTO[size];
        }
    };

    public String icon;
    public String desc;
    public String title;
    public String url;

    public ShareDTO() {

    }

    /**
     * All four slots are strings, so a one-sided reorder fails silently by swapping values. A
     * field written as null survives the round trip as null, not as an empty string.
     */
    private ShareDTO(Parcel in) {
        icon = in.readString();
        desc = in.readString();
        title = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(desc);
        dest.writeString(title);
        dest.writeString(url);
    }
}
