/*
 * Parcelable holder for one ad material entry: name, type, content, id, subhead, target URL and
 * the id of the ad it belongs to, all plain strings and ints.
 */
package com.selberix.wegame.ad.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 广告素材信息（二楼广告）
 */
@TypeKeepRef
public class AdMaterialBriefDTO implements Parcelable {

    /**
     * 素材名称
     */
    public String name;

    /**
     * 素材类型
     */
    public int type;

    /**
     * 素材内容
     */
    public String content;

    /**
     * 素材ID
     */
    public int id;

    /**
     * 二级标题
     */
    public String subhead;

    /**
     * 跳转地址
     */
    public String targetUrl;

    /**
     * 广告ID
     */
    public int adId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. The Parcel constructor reads the same
        // seven values in the same order, so adding or moving a field means changing both.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeString(this.subhead);
        dest.writeString(this.targetUrl);
        dest.writeInt(this.adId);
    }

    public AdMaterialBriefDTO() {
    }

    /**
     * Strings that were written as null read back as null; ints cannot be null and come back as
     * written.
     */
    private AdMaterialBriefDTO(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.id = in.readInt();
        this.subhead = in.readString();
        this.targetUrl = in.readString();
        this.adId = in.readInt();
    }

    public static final Parcelable.Creator<AdMaterialBriefDTO> CREATOR = new Parcelable.Creator<AdMaterialBriefDTO>() {
        @Override
        public AdMaterialBriefDTO createFromParcel(Parcel source) {
            return new AdMaterialBriefDTO(source);
        }

        @Override
        public AdMaterialBriefDTO[] newArray(int size) {
            return new AdMaterialBriefDTO[size];
        }
    };
}
