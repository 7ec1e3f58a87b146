/*
 * Parcelable holder for one navigation entry: its image URL, target page name and id, and jump
 * URL, written and read in declaration order.
 */
package com.selberix.wegame.ad.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;

/**
 * 导航入口信息
 */
@TypeKeepRef
public class ZFBModuleDTO implements Parcelable {

    /**
     * 图片地址
     */
    public String moduleImageUrl;

    /**
     * 目标页面名称
     */
    public String moduleName;

    /**
     * 目标页面ID
     */
    public int moduleId;

    /**
     * 跳转地址
     */
    public String moduleUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout and must stay in step with the Parcel constructor
        // below. Moving moduleId, the only int, would shift every later read.
        dest.writeString(this.moduleImageUrl);
        dest.writeString(this.moduleName);
        dest.writeInt(this.moduleId);
        dest.writeString(this.moduleUrl);
    }

    public ZFBModuleDTO() {
    }

    private ZFBModuleDTO(Parcel in) {
        this.moduleImageUrl = in.readString();
        this.moduleName = in.readString();
        this.moduleId = in.readInt();
        this.moduleUrl = in.readString();
    }

    public static final Parcelable.Creator<ZFBModuleDTO> CREATOR = new Parcelable.Creator<ZFBModuleDTO>() {
        @Override
        public ZFBModuleDTO createFromParcel(Parcel source) {
            return new ZFBModuleDTO(source);
        }

        @Override
        public ZFBModuleDTO[] newArray(int size) {
            return new ZFBModuleDTO[size];
        }
    };
}
