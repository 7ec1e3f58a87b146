/*
 * Parcelable page of second-floor promotions, together with its pagination info and system state.
 * Both nested objects are written with writeParcelable and the list with writeList, in the order
 * page, state, list; the Parcel constructor mirrors that order.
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
 * 推广信息（二楼广告）
 */
@TypeKeepRef
public class SecondFloorListResult implements Parcelable {

    // 分页信息
    public Pagination page;

    // 系统状态
    public State      state;

    // 推广信息列表
    public List<SecondFloorDTO> list = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null page or state survives the round trip as null, since writeParcelable records the
        // null and readParcelable returns it.
        dest.writeParcelable(this.page, flags);
        dest.writeParcelable(this.state, flags);
        dest.writeList(this.list);
    }

    public SecondFloorListResult() {
    }

    private SecondFloorListResult(Parcel in) {
        this.page = in.readParcelable(Pagination.class.getClassLoader());
        this.state = in.readParcelable(State.class.getClassLoader());
        // Filling the pre-created list keeps list non-null even when the parcel holds no entries.
        in.readList(this.list, SecondFloorDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<SecondFloorListResult> CREATOR = new Parcelable.Creator<SecondFloorListResult>() {
        @Override
        public SecondFloorListResult createFromParcel(Parcel source) {
            return new SecondFloorListResult(source);
        }

        @Override
        public SecondFloorListResult[] newArray(int size) {
            return new SecondFloorListResult[size];
        }
    };
}
