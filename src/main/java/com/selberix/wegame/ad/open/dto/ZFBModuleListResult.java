/*
 * Parcelable page of navigation entries, with the system state and pagination info that came with
 * it.
 */
package com.selberix.wegame.ad.open.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mbg.maga.android.core.TypeKeepRef;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航入口信息
 */
@TypeKeepRef
public class ZFBModuleListResult implements Parcelable {

    // 系统状态
    public State        state;

    // 分页信息
    public Pagination   page;

    // 导航入口信息列表
    public List<ZFBModuleDTO> list = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is page, list, state, which is not the order in which the fields are
        // declared. The Parcel constructor reads in that same order, and both sides must change
        // together.
        dest.writeParcelable(this.page, flags);
        dest.writeList(this.list);
        dest.writeParcelable(this.state, flags);
    }

    public ZFBModuleListResult() {
    }

    private ZFBModuleListResult(Parcel in) {
        this.page = in.readParcelable(Pagination.class.getClassLoader());
        // Entries are appended to the list created at field initialisation, so list stays non-null
        // when the parcel carries none.
        in.readList(this.list, ZFBModuleDTO.class.getClassLoader());
        this.state = in.readParcelable(State.class.getClassLoader());
    }

    public static final Parcelable.Creator<ZFBModuleListResult> CREATOR = new Parcelable.Creator<ZFBModuleListResult>() {
        @Override
        public ZFBModuleListResult createFromParcel(Parcel source) {
            return new ZFBModuleListResult(source);
        }

        @Override
        public ZFBModuleListResult[] newArray(int size) {
            return new ZFBModuleListResult[size];
        }
    };
}
