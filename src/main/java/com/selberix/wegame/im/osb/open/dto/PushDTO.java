/*
 * Carries three string fields of a push across Android Parcels. writeToParcel and the private
 * Parcel constructor must write and read the same fields in the same order. CREATOR is what
 * Android uses to rebuild instances.
 */
package com.selberix.wegame.im.osb.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

@TypeKeepRef
public class PushDTO implements Parcelable {
    public String name;
    public String module;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is name, module, content, and the constructor below reads in that order,
        // so a new field must be added at the same position in both.
        dest.writeString(this.name);
        dest.writeString(this.module);
        dest.writeString(this.content);
    }

    public PushDTO() {
    }

    private PushDTO(Parcel in) {
        this.name = in.readString();
        this.module = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<PushDTO> CREATOR = new Parcelable.Creator<PushDTO>() {

        @Override
        public PushDTO createFromParcel(Parcel in) {
            return new PushDTO(in);
        }

        @Override
        public PushDTO[] newArray(int size) {
            return new PushDTO[size];
        }

    };
}
