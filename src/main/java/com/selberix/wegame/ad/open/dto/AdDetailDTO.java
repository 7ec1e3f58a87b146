/*
 * Parcelable holder for one ad: its brief and its list of material entries. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, brief first and materials second.
 */
package com.selberix.wegame.ad.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告信息
 */
@TypeKeepRef
public class AdDetailDTO implements Parcelable {

    /**
     * 广告的基本信息
     */
    public AdBriefDTO           adBrief;

    /**
     * 广告素材列表
     */
    public List<AdMaterialBriefDTO> materials = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.adBrief, flags);
        dest.writeList(this.materials);
    }

    public AdDetailDTO() {
    }

    /**
     * Items are appended to the empty list created at field initialisation, so materials is never
     * null after unparcelling. A null adBrief that was written out reads back as null.
     */
    private AdDetailDTO(Parcel in) {
        this.adBrief = in.readParcelable(AdBriefDTO.class.getClassLoader());
        in.readList(this.materials, AdMaterialBriefDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<AdDetailDTO> CREATOR = new Parcelable.Creator<AdDetailDTO>() {
        @Override
        public AdDetailDTO createFromParcel(Parcel source) {
            return new AdDetailDTO(source);
        }

        @Override
        public AdDetailDTO[] newArray(int size) {
            return new AdDetailDTO[size];
        }
    };
}
